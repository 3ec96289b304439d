/*
 * Pins BankGF2SMS's mapping of the five input codes shown onto SMS format values.
 */
package com.bs.mpsp.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SMSFormatTypeTest {
	@Test
	public void mapsBankFormatToSMS() {
		assertEquals("15", SMSFormatType.BankGF2SMS("1"));
		assertEquals("0", SMSFormatType.BankGF2SMS("2"));
		assertEquals("4", SMSFormatType.BankGF2SMS("3"));
		assertEquals("3", SMSFormatType.BankGF2SMS("4"));
		assertEquals("1", SMSFormatType.BankGF2SMS("9"));
	}
}
