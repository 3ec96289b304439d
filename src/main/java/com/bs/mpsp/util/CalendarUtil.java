/*
 * Holds one calendar date as a Calendar plus year, month, day, an eight-digit yyyyMMdd string and
 * a flag saying whether the last parse succeeded. The constructors, setByCalendar, setByDate6 and
 * setByDate8 load that state. The shift and deadline methods then read it and write back into cal,
 * so each call works on whatever the previous call left. Parsed dates are checked by setting them
 * into cal and reading the fields back, and callers should test isDateValid or a null result
 * before using a date.
 */
package com.bs.mpsp.util;

import java.util.Calendar;

public class CalendarUtil {
	/**
	 * Not null once either constructor has run; every parse and shift below reads and rewrites it.
	 */
	private Calendar cal=null;
	private boolean bIsDateValid=true;
	/**
	 * Once set it is always yyyyMMdd, including after setByDate6 widens the year.
	 */
	private String strDate=null;
	private int year=0;
	private int month=0;
	private int day=0;
	private static final String THISCENTURY="20";
	private static final String LASTCENTURY="19";
    public CalendarUtil() {
    	setByCalendar(null);
    }
    
	public CalendarUtil(String date8) {
		if (cal==null)
			cal=Calendar.getInstance();
		setByDate8(date8);
	}
	/**
	 * Returns null rather than the last stored string when the last parse failed.
	 */
	public String getDate() {
		if (bIsDateValid)
			return strDate;
		else
			return null;
	}
	public boolean isDateValid() {
		return bIsDateValid;
	}
	public void setByCalendar(Calendar cl) {
		if (cl!=null)
			cal=cl;
		else
			cal=Calendar.getInstance();
		// Calendar months count from 0, so one is added to keep month in 1..12; the fields are
		// then zero-padded, e.g. 2005, 3, 7 becomes 20050307.
		year=cal.get(Calendar.YEAR);
		month=cal.get(Calendar.MONTH)+1;
		day=cal.get(Calendar.DAY_OF_MONTH);
		strDate=new StringBuffer()									
					.append(toString(year,4))
					.append(toString(month,2))
					.append(toString(day,2)) 
					.toString();		
	}

	/**
	 * Widens a two-digit year by comparing it with the last two digits of the current year: a
	 * larger value means the 1900s, otherwise the 2000s. With a current year of 2024, 99 gives
	 * 1999 and 24 gives 2024. Null, a length other than two or non-digit input gives null.
	 */
	private String getYear4ByYear2(String strYear2) {
	 	String strYear4=null;	 	
	 	if (strYear2==null||2!=strYear2.length())
	 		return strYear4;  
	 	if (!StringUtil.isDigitalString(strYear2))
	 		return null;
		Calendar currentCal=Calendar.getInstance();
		int Year2=Integer.parseInt(Integer.toString(currentCal.get(Calendar.YEAR)).substring(2,4));
		int destYear2=Integer.parseInt(strYear2);	 				
		if (destYear2>Year2)
			strYear4=new StringBuffer().append(LASTCENTURY).append(strYear2).toString();
		else
			strYear4=new StringBuffer().append(THISCENTURY).append(strYear2).toString();
	 	return strYear4;
	}
	/**
	 * Parses yyMMdd. A non-null string of the wrong length or with non-digits only clears the
	 * validity flag, while null loads today's date.
	 */
	public void setByDate6(String date6) {
		if (date6!=null && 6!=date6.length()){
			bIsDateValid=false;
		}else{
			if (date6!=null) {
				if (!StringUtil.isDigitalString(date6)){
					bIsDateValid=false;
					return;
				}
				strDate=date6;
				year=Integer.parseInt(strDate.substring(0,2));
				month=Integer.parseInt(strDate.substring(2,4));
				day=Integer.parseInt(strDate.substring(4,6));
				// year was read as a number, so it is padded back to two digits, e.g. 5 to 05,
				// before widening.
				String strYear=getYear4ByYear2(toString(year,2));
				if (strYear==null) {
					bIsDateValid=false;
					return;
				}
				year=Integer.parseInt(strYear);
				// Puts the original month and day digits after the widened year, giving yyyyMMdd.
				strDate=new StringBuffer().append(strYear).append(date6.substring(2)).toString();
				 cal.set(year, month-1, day, 0, 0, 0);
				 if (year!=cal.get(Calendar.YEAR)) {
				 	bIsDateValid=false;
				 	return;
				 }
				 if (month!=cal.get(Calendar.MONTH)+1) {
				 	bIsDateValid=false;
				 	return;
				 }
				 if (day!=cal.get(Calendar.DAY_OF_MONTH)) {
				 	bIsDateValid=false;
				 	return;
				 }			 
				 
				 bIsDateValid=true;			
			}else{
				cal=Calendar.getInstance();	
				setByCalendar(null);
			}
		}
	}	
	
	public void setByDate8(String date8) {		
		if (cal==null)
			cal=Calendar.getInstance();
		if (date8!=null && 8!=date8.length()){
			bIsDateValid=false;
		}else{
			if (date8!=null) {
				if (!StringUtil.isDigitalString(date8)){
					bIsDateValid=false;
					return;
				}
				strDate=date8;
				year=Integer.parseInt(strDate.substring(0,4));
				month=Integer.parseInt(strDate.substring(4,6));
				day=Integer.parseInt(strDate.substring(6,8));
				 // A lenient cal rolls an impossible date over, e.g. 20050230 becomes 2 March.
				 // Comparing each field read back with the parsed one catches this and marks the
				 // date invalid.
				 cal.set(year, month-1, day, 0, 0, 0);
				 if (year!=cal.get(Calendar.YEAR)) {
				 	bIsDateValid=false;
				 	return;
				 }
				 if (month!=cal.get(Calendar.MONTH)+1) {
				 	bIsDateValid=false;
				 	return;
				 }
				 if (day!=cal.get(Calendar.DAY_OF_MONTH)) {
				 	bIsDateValid=false;
				 	return;
				 }			 
				 
				 bIsDateValid=true;			
			}else{
				cal=Calendar.getInstance();	
				setByCalendar(null);	
			}
		}
	}	
	/**
	if deadline=3, then return date is 3 days after date
				  =0, return date
				 -2, return date is 2 days before date
	 */	
	public String getDateInDeadLine(int deadline) {
		// Moves the stored date itself, so repeated calls add up: from 20050130 a deadline of 3
		// gives 20050202, and a second call with 3 gives 20050205.
		if (!bIsDateValid)
			return null;
		cal.add( Calendar.DATE, deadline );
		setByCalendar(cal);
		return strDate;			
	}
	
	public String getDateInDeadLine(String destDate8,int deadline) {
		// Replaces the stored date with destDate8 before shifting, so a failed parse returns null
		// and leaves the flag cleared.
		setByDate8(destDate8);
		if (!bIsDateValid)
			return null;
		cal.add( Calendar.DATE, deadline );
		setByCalendar(cal);
		return strDate;			
	}	
	public boolean checkDateInDeadLine(boolean bInclude,String destDate8,int deadline) {
		setByDate8(destDate8);
		return checkInDeadLine(bInclude,deadline);
	}
	/**
	 * Returns true if the date lies between now and now plus deadline days.
	 */
	public boolean checkInDeadLine(boolean bInclude,int deadline) {
		if (!isDateValid())
			return false;
		Calendar cCal=Calendar.getInstance();	
		// Copies the current time of day onto the stored date so the comparisons below differ only
		// by date.
		cal.set(Calendar.HOUR_OF_DAY, cCal.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, cCal.get(Calendar.MINUTE));
		cal.set(Calendar.SECOND, cCal.get(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, cCal.get(Calendar.MILLISECOND));
		if (cal.before(cCal))
			return false;
		// Reached when the stored date is today; bInclude decides whether today counts.
		if (cal.equals(cCal)) {
			if (bInclude)
				return true;
			else
				return false;
		}
		// True when the date is no later than today plus deadline days: with today 20050101 and a
		// date of 20050104, a deadline of 3 gives true and 2 gives false.
		cCal.add(Calendar.DATE, deadline);
		if (cCal.before(cal))
			return false;
		else
			return true;
	}
	/**
	 * Left-pads with zeros to width, e.g. 7 with width 2 gives 07; a longer number is returned
	 * unchanged.
	 */
	public String toString(int n,int width) {
		String str=Integer.toString(n);
		if (str.length()<width) {
			while (str.length()<width) 
				str=new StringBuffer().append("0").append(str).toString();
			return str;
		}
		return str;
	}
}
