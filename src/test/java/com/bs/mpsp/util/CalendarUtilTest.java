/*
 * Exercises CalendarUtil's parsing of 8- and 6-digit dates, its day shifting and its deadline
 * check. daysFromToday builds comparison dates from a fresh object, and the two-digit year comes
 * from the clock, so the assertions hold on any day the tests run.
 */
package com.bs.mpsp.util;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

public class CalendarUtilTest {
	private static String daysFromToday(int days) {
		CalendarUtil cu = new CalendarUtil();
		return cu.getDateInDeadLine(days);
	}

	@Test
	public void validatesDate8AndDate6() {
		CalendarUtil cu = new CalendarUtil("20040229");
		assertTrue(cu.isDateValid());
		assertEquals("20040229", cu.getDate());
		// Seven digits, a letter and 30 February must each be rejected, and an invalid date makes
		// getDate return null.
		cu.setByDate8("2005021");
		assertFalse(cu.isDateValid());
		cu.setByDate8("2005A201");
		assertFalse(cu.isDateValid());
		cu.setByDate8("20050230");
		assertFalse(cu.isDateValid());
		assertNull(cu.getDate());

		// A two-digit year equal to this year's is expected to land in the 2000s, while 99 lands
		// in the 1900s.
		String yy = cu.toString(Calendar.getInstance().get(Calendar.YEAR) % 100, 2);
		cu.setByDate6(yy + "0101");
		assertTrue(cu.isDateValid());
		assertEquals("20" + yy + "0101", cu.getDate());
		cu.setByDate6("990101");
		assertEquals("19990101", cu.getDate());
		cu.setByDate6("990230");
		assertFalse(cu.isDateValid());
	}

	@Test
	public void shiftsDateAndChecksDeadLine() {
		CalendarUtil cu = new CalendarUtil();
		// 27 February 2005 plus 2 days crosses the month end to 1 March in a non-leap year.
		assertEquals("20050301", cu.getDateInDeadLine("20050227", 2));
		assertEquals("20041231", cu.getDateInDeadLine("20050101", -1));
		// The one-argument form is expected to count from 20041231, the date the previous call
		// left in cu, not from today.
		assertEquals("20050101", cu.getDateInDeadLine(1));
		assertNull(cu.getDateInDeadLine("20051301", 1));

		// A date three days ahead lies within a 5-day deadline.
		assertTrue(cu.checkDateInDeadLine(true, daysFromToday(3), 5));
		// today, with milliseconds left in the stored time that differ from now's
		Calendar past = Calendar.getInstance();
		past.add(Calendar.MILLISECOND, -500);
		cu.setByCalendar(past);
		// With the flag true a date equal to the stored day passes, with false it fails; 8 days
		// ahead is past the 5-day limit and 3 days back comes before the stored date.
		assertTrue(cu.checkDateInDeadLine(true, daysFromToday(0), 5));
		assertFalse(cu.checkDateInDeadLine(false, daysFromToday(0), 5));
		assertFalse(cu.checkDateInDeadLine(true, daysFromToday(8), 5));
		assertFalse(cu.checkDateInDeadLine(true, daysFromToday(-3), 5));
		assertFalse(cu.checkDateInDeadLine(true, "2026131", 5));
	}
}
