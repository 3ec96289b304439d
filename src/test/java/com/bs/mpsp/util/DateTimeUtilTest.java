/*
 * Checks DateTimeUtil's string formats and its next-month rule on fixed dates parsed in the
 * default time zone.
 */
package com.bs.mpsp.util;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class DateTimeUtilTest {
	private static String nextMonth(String date8) throws Exception {
		long dt = new SimpleDateFormat("yyyyMMdd").parse(date8).getTime();
		return DateTimeUtil.getDateString(DateTimeUtil.getSpNextMonth(dt));
	}

	@Test
	public void spNextMonthKeepsMonthEnd() throws Exception {
		// 31 January goes to 28 February, and 28 February, itself a month end, goes to 31 March,
		// while 30 December keeps its day.
		assertEquals("20050228", nextMonth("20050131"));
		assertEquals("20050331", nextMonth("20050228"));
		assertEquals("20050130", nextMonth("20041230"));
	}

	@Test
	public void formatsDateTime() throws Exception {
		// One instant yields the 14-character date-time and the 6-character time, with hours on
		// the 24-hour clock.
		long dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2005-01-31 23:05:09").getTime();
		assertEquals("20050131230509", DateTimeUtil.getDateTimeString(dt));
		assertEquals("230509", DateTimeUtil.getTimeString(dt));
	}
}
