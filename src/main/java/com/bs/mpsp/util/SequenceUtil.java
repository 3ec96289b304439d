/*
 * A single process-wide instance owns the map. getSequence is synchronized, so concurrent callers
 * using one name never receive the same value. The counts live only in memory.
 */
package com.bs.mpsp.util;

import java.util.HashMap;
import java.util.Map;

// 内存中的命名计数器，每个名称各自从 1 开始递增
public class SequenceUtil {
	private static SequenceUtil instance = new SequenceUtil();
	private Map sequences = new HashMap();

	private SequenceUtil() {
	}
	public static SequenceUtil getInstance() {
		return instance;
	}
	public synchronized long getSequence(String name) {
		Long last = (Long)sequences.get(name);
		long next = (last == null) ? 1 : last.longValue() + 1;
		sequences.put(name, Long.valueOf(next));
		return next;
	}
	// 左补 0 至 width 位，超长时保留末尾 width 位
	public static String formatSequence(long value, int width) {
		String str = Long.toString(value);
		while (str.length() < width)
			str = "0" + str;
		// value 42 with width 5 gives "00042"; value 1234567 with width 5 gives "34567".
		return str.substring(str.length() - width);
	}
}
