/*
 * JUnit rule that swaps System.out for a UTF-8 in-memory stream in before() and puts the saved
 * stream back in after(), so text() returns everything printed during the test.
 */
package com.bs.mpsp.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.rules.ExternalResource;

// Captures System.out for the length of a test
public class CapturedOut extends ExternalResource {
	private PrintStream stdout;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	protected void before() throws Exception {
		stdout = System.out;
		// Autoflush makes each println reach the buffer at once, so text() sees it without an
		// explicit flush.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}
	protected void after() {
		System.setOut(stdout);
	}
	public String text() throws Exception {
		return out.toString("UTF-8");
	}
}
