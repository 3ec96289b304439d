/*
 * Captures standard output to check two printers: MapUtil.ShowMap numbers entries from 1 in the
 * map's iteration order, and Stdout.debug prefixes each line with 14 digits and [Debug].
 */
package com.bs.mpsp.util;

import static org.junit.Assert.*;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

public class ShowMapDebugTest {
	@Rule
	public CapturedOut out = new CapturedOut();

	@Test
	public void showMapNumbersEntries() throws Exception {
		// LinkedHashMap keeps insertion order, so the expected output is fixed.
		Map map = new LinkedHashMap();
		map.put("a", "1");
		map.put("b", Integer.valueOf(2));
		MapUtil.ShowMap(map);
		assertEquals("[1] a = 1\n[2] b = 2\n", out.text());
	}

	@Test
	public void debugPrintsTimestampedLine() throws Exception {
		Stdout.debug("hello");
		Stdout.debug(Integer.valueOf(7));
		String[] lines = out.text().split("\n");
		assertTrue(lines[0], lines[0].matches("\\d{14}\\[Debug\\] hello"));
		// A non-String argument is printed as its class name with .toString() = and the value.
		assertTrue(lines[1], lines[1].matches("\\d{14}\\[Debug\\] java.lang.Integer.toString\\(\\) = 7"));
	}
}
