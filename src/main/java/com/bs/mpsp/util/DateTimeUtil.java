/*
 * Static helpers that read the clock and format epoch milliseconds as compact date, time or
 * date-time strings in the default time zone. getSpNextMonth moves a moment one month ahead and
 * keeps end-of-month dates on the last day of the month. The main method prints getSpNextMonth for
 * a set of month-end and leap-year dates.
 */
package com.bs.mpsp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
    public DateTimeUtil() {
    }
     public static long  currentDateTime() {
        return System.currentTimeMillis();
    }
    public static String getDateString(long dt) {
        // A new formatter is built on each call, so no formatter instance is shared between calls.
        SimpleDateFormat fm=new SimpleDateFormat("yyyyMMdd");
        return fm.format(new Date(dt));    	
    }
    public static String getTimeString(long dt){
        SimpleDateFormat fm=new SimpleDateFormat("HHmmss");
        return fm.format(new Date(dt));    	    	
    }
    public static String getDateTimeString(long dt){
        SimpleDateFormat fm=new SimpleDateFormat("yyyyMMddHHmmss");
        return fm.format(new Date(dt));    	    	
    }
    //dt is timeMills
    public static long getSpNextMonth(long dt){
        Date d=new Date(dt);
    	Calendar cal=Calendar.getInstance();
	    cal.setTime(d);
	    int curDay=cal.get( Calendar.DAY_OF_MONTH );
	    int lastDay=cal.getActualMaximum( Calendar.DAY_OF_MONTH );
	    	    
	    // On the last day of a month the result is the last day of the next month, e.g. 2005-02-28
	    // gives 2005-03-31 and 2008-02-29 gives 2008-03-31; the time of day is kept.
	    if (curDay==lastDay) {
	    	cal.add(Calendar.MONTH,1);
	    	// The maximum is read again after the month change because the new month may be
	    	// longer, as with February to March.
	    	lastDay=cal.getActualMaximum( Calendar.DAY_OF_MONTH );
	    	cal.set(Calendar.DAY_OF_MONTH,lastDay);
	    }else {
	    	// Calendar.add keeps the day and clamps it to the next month's length, so 2004-12-30
	    	// gives 2005-01-30 and 2005-01-30 gives 2005-02-28.
	    	cal.add(Calendar.MONTH,1);
	    }
        return cal.getTimeInMillis();
    }    
    
    /**
     * Prints each sample date with its result. A parse failure is ignored and ends the run with no
     * output for the remaining dates.
     */
    public static void main(String [] argv) {
    	SimpleDateFormat fm=new SimpleDateFormat("yyyy-MM-dd");  	
    	String curDate="2005-01-31";
    	long endDateMills;
    	try {
    		curDate="2004-12-30";
    		endDateMills=fm.parse(curDate).getTime();
    		System.out.println(curDate+" SpNextMonth="+getDateString(getSpNextMonth(endDateMills)));
    		curDate="2004-12-31";
    		endDateMills=fm.parse(curDate).getTime();
    		System.out.println(curDate+" SpNextMonth="+getDateString(getSpNextMonth(endDateMills)));
    		curDate="2005-01-01";
    		endDateMills=fm.parse(curDate).getTime();
    		System.out.println(curDate+" SpNextMonth="+getDateString(getSpNextMonth(endDateMills)));
    		curDate="2005-01-31";
    		endDateMills=fm.parse(curDate).getTime();
    		System.out.println(curDate+" SpNextMonth="+getDateString(getSpNextMonth(endDateMills)));    		
    		curDate="2005-01-30";
    		endDateMills=fm.parse(curDate).getTime();
    		System.out.println(curDate+" SpNextMonth="+getDateString(getSpNextMonth(endDateMills)));
    		curDate="2005-02-28";
    		endDateMills=fm.parse(curDate).getTime();
    		System.out.println(curDate+" SpNextMonth="+getDateString(getSpNextMonth(endDateMills)));
    		curDate="2008-01-31";
    		endDateMills=fm.parse(curDate).getTime();
    		System.out.println(curDate+" SpNextMonth="+getDateString(getSpNextMonth(endDateMills)));    		
    		curDate="2008-02-29";
    		endDateMills=fm.parse(curDate).getTime();
    		System.out.println(curDate+" SpNextMonth="+getDateString(getSpNextMonth(endDateMills)));
    	}catch(ParseException e) {
    		
    	}

    }
    
}
