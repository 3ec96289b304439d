/*
 * Every cipher here is built from desKey, so each key must hold at least 16 bytes. PBOC runs
 * TripleDesEnc twice and joins the halves. MAC chains the blocks in CBC mode. Both return null
 * when the cipher cannot be set up or rejects the data, for example a length that is not a
 * multiple of 8 under NoPadding.
 */
package com.bs.mpsp.STK;

import com.bs.mpsp.util.ByteUtil;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// 双倍长 3DES 密钥 K1 K2，按 K1 K2 K1 使用；加密失败返回 null
public class GfDesUtil {
	/**
	 * Copies bytes 0-15 and then bytes 0-7 again to form the 24-byte K1 K2 K1 key; a shorter key
	 * makes arraycopy throw, and bytes past 16 are ignored.
	 */
	private static SecretKeySpec desKey(byte[] key) {
		byte[] k = new byte[24];
		System.arraycopy(key, 0, k, 0, 16);
		System.arraycopy(key, 0, k, 16, 8);
		return new SecretKeySpec(k, "DESede");
	}
	// 3DES ECB，数据长度须为 8 的倍数
	public static byte[] TripleDesEnc(byte[] key, byte[] data) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, desKey(key));
			return c.doFinal(data);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}
	// PBOC 密钥分散：左半为 data 的密文，右半为 data 取反的密文
	public static byte[] PBOC(byte[] key, byte[] data) {
		// inv takes the bitwise complement of each byte, e.g. 0x00 becomes 0xFF and 0x5A becomes
		// 0xA5.
		byte[] inv = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			inv[i] = (byte)~data[i];
		byte[] left = TripleDesEnc(key, data);
		byte[] right = TripleDesEnc(key, inv);
		if (left == null || right == null)
			return null;
		// An 8-byte data block gives two 8-byte ciphertexts, so the derived key is 16 bytes, the
		// same double length the other methods expect.
		return ByteUtil.append(left, right);
	}
	// 3DES CBC-MAC，初始向量为 0，取最后一个密文块
	public static byte[] MAC(byte[] key, byte[] data) {
		try {
			Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, desKey(key), new IvParameterSpec(new byte[8]));
			byte[] enc = c.doFinal(data);
			byte[] mac = new byte[8];
			// data must be a non-empty multiple of 8 bytes; the MAC is the last 8 bytes of the CBC
			// output.
			System.arraycopy(enc, enc.length - 8, mac, 0, 8);
			return mac;
		} catch (GeneralSecurityException e) {
			return null;
		}
	}
}
