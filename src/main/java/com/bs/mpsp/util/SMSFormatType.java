/*
 * Maps message format codes 1 to 4 onto the four SMS format constants below, and returns 1 for any
 * other code.
 */
package com.bs.mpsp.util;

public class SMSFormatType {
	public static String SMS_CHINESE="15";
	public static String SMS_ASCII="0";
	public static String SMS_BINARY="4";
	public static String SMS_WRITECARD="3";
	public static String BankGF2SMS(String msgFormat) {
		// msgFormat must not be null, since equals is called on it.
		if (msgFormat.equals("1"))
			return SMS_CHINESE;
		else if (msgFormat.equals("2"))
			return SMS_ASCII;
		else if (msgFormat.equals("3"))
			return SMS_BINARY;
		else if (msgFormat.equals("4"))
			return SMS_WRITECARD;
		else
			return "1";						//default 
	}
}
