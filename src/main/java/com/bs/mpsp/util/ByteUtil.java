/*
 * Static byte-array helpers used to build and print packets: fixed-width copies that truncate from
 * one end, concatenation, and uppercase hex conversion in both directions.
 */
package com.bs.mpsp.util;

public class ByteUtil {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static void FillByteArray(byte[] b, byte v) {
		for (int i = 0; i < b.length; i++)
			b[i] = v;
	}
	// 右对齐复制，src 较长时保留其末尾 dest.length 个字节
	public static void ArrayCopyRight(byte[] src, byte[] dest) {
		int n = Math.min(src.length, dest.length);
		// With src of 5 bytes and dest of 3, n is 3 and src[2..4] lands in dest[0..2]; with src of
		// 2 and dest of 4, only dest[2..3] is written, so the other bytes keep whatever was there
		// before.
		System.arraycopy(src, src.length - n, dest, dest.length - n, n);
	}
	// 左对齐复制，src 较长时保留其开头 dest.length 个字节
	public static void ArrayCopyLeft(byte[] src, byte[] dest) {
		System.arraycopy(src, 0, dest, 0, Math.min(src.length, dest.length));
	}
	public static byte[] append(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
	public static String ByteArrayToHexString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			sb.append(HEX[(b[i] >> 4) & 0x0F]).append(HEX[b[i] & 0x0F]);
		return sb.toString();
	}
	public static byte[] HexStringToByteArray(String hex) {
		// An odd-length string loses its last character; lowercase digits parse too, and a non-hex
		// pair throws NumberFormatException.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}
}
