/*
 * True only for a non-empty string made entirely of the characters 0 to 9; null gives false.
 */
package com.bs.mpsp.util;

public class StringUtil {
	public static boolean isDigitalString(String s) {
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				return false;
		}
		return true;
	}
}
