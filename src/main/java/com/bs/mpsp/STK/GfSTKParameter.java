/*
 * Holds the master key, read once when the class first initializes; STKUpDataTest derives its PBOC
 * keys from stkKey.
 */
package com.bs.mpsp.STK;

import com.bs.mpsp.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// STK 主密钥 (16 字节)，类加载时从 classpath 上的 gfstk.properties 读取 (stkKey, 32 位十六进制)
public class GfSTKParameter {
	public static byte[] stkKey;

	static {
		Properties p = new Properties();
		try {
			InputStream in = GfSTKParameter.class.getResourceAsStream("/gfstk.properties");
			p.load(in);
			in.close();
		} catch (IOException e) {
			// Rethrowing this way fails class initialization, so any later use of GfSTKParameter
			// raises NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
		stkKey = ByteUtil.HexStringToByteArray(p.getProperty("stkKey").trim());
	}
}
