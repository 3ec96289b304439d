/*
 * Checks that both converters turn a 15-digit identity number into 18 digits by inserting 19 after
 * the first six digits and appending a check character, which can be X.
 */
package com.bs.mpsp.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class IdentifyCardTest {
	@Test
	public void converts15To18Digits() {
		assertEquals("430221197704060015", IdentifyCard.convert("430221770406001"));
		assertEquals("110106198206030041", IdentifyCard.convert("110106820603004"));
		assertEquals("11010619820603005X", IdentifyCard.convert("110106820603005"));
		assertEquals("11010619820603005X", IdentifyCard.convert1("110106820603005"));
		assertEquals("430221197704060015", IdentifyCard.convert1("430221770406001"));
	}

	@Test
	public void refusesNullOrWrongLength() {
		// Null or any length other than 15 gives an empty string, so convert1 also refuses an
		// 18-digit number.
		assertEquals("", IdentifyCard.convert(null));
		assertEquals("", IdentifyCard.convert("43022177040600"));
		assertEquals("", IdentifyCard.convert1(null));
		assertEquals("", IdentifyCard.convert1("430221197704060015"));
	}
}
