/*
 * Builds n random decimal digits from one shared SecureRandom; zeros may lead, and an n of 0 or
 * less yields an empty string.
 */
package com.bs.mpsp.util;

import java.security.SecureRandom;

public class RandomUtil {
	private static SecureRandom random = new SecureRandom();

	public static String genRandomNumString(int n) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++)
			sb.append(random.nextInt(10));
		return sb.toString();
	}
}
