/*
 * Writes debug messages to standard output, each prefixed with a yyyyMMddHHmmss timestamp from
 * DateTimeUtil, when bDebug is set.
 */
package com.bs.mpsp.util;

public class Stdout {
	private static boolean bDebug=true ;
    public static void debug(String s) {
    	if (!bDebug)
    		return;
    	long curTime=DateTimeUtil.currentDateTime();
    	System.out.println(DateTimeUtil.getDateTimeString(curTime)+"[Debug] "+s);
    }
    
    public static void debug(Object obj) {
    	if (!bDebug)
    		return;
    	// obj must not be null; its class name goes before its toString text, and the result goes
    	// through the String overload.
    	String s=obj.getClass().getName()+".toString() = "+obj.toString();
    	debug(s);
    }    
}
