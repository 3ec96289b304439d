/*
 * Checks STKUpData against its wire format by redoing the cryptography directly on javax.crypto,
 * not through GfDesUtil. The expected packet is a 62-byte clear header followed by a body
 * encrypted under a key derived from the header's sync counter and the GfSTKParameter master key.
 * The CapturedOut rule collects what main and show print so the tests can search it. The last test
 * covers how each setter pads with spaces, left-pads with zeros or cuts to its fixed width.
 */
package com.bs.mpsp.STK;

import static org.junit.Assert.*;

import com.bs.mpsp.util.ByteUtil;
import com.bs.mpsp.util.CapturedOut;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;

public class STKUpDataTest {
	@Rule
	public CapturedOut out = new CapturedOut();

	// 3DES with a double-length key K1 K2 K1, straight on javax.crypto
	private static byte[] des(String transformation, int mode, byte[] key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance(transformation);
		// Appending the first 8 key bytes turns the 16-byte key into the 24-byte K1 K2 K1 form.
		SecretKeySpec k = new SecretKeySpec(ByteUtil.append(key, java.util.Arrays.copyOf(key, 8)), "DESede");
		// indexOf > 0 is enough because "CBC" never starts a transformation name; CBC runs with a
		// zero IV.
		if (transformation.indexOf("CBC") > 0)
			c.init(mode, k, new IvParameterSpec(new byte[8]));
		else
			c.init(mode, k);
		return c.doFinal(data);
	}
	// PBOC key: the sync counter and its inverse under the master key
	private static byte[] pbocKey(byte[] sync) throws Exception {
		// Only the first 8 bytes of sync are used, so it must be at least 8 long.
		byte[] inv = new byte[8];
		for (int i = 0; i < 8; i++)
			inv[i] = (byte)~sync[i];
		return ByteUtil.append(des("DESede/ECB/NoPadding", Cipher.ENCRYPT_MODE, GfSTKParameter.stkKey, sync),
				des("DESede/ECB/NoPadding", Cipher.ENCRYPT_MODE, GfSTKParameter.stkKey, inv));
	}
	// last CBC block over the 62-byte header and the first n bytes of the body
	private static byte[] macOver(byte[] key, byte[] packet, byte[] body, int n) throws Exception {
		byte[] cbc = des("DESede/CBC/NoPadding", Cipher.ENCRYPT_MODE, key, ByteUtil.append(range(packet, 0, 62), range(body, 0, n)));
		return range(cbc, cbc.length - 8, cbc.length);
	}
	private static byte[] range(byte[] b, int from, int to) {
		return java.util.Arrays.copyOfRange(b, from, to);
	}

	@Test
	public void mainDecodesSamplePacket() throws Exception {
		// 0x32 is expected to print as 50, so show writes the command and version bytes in
		// decimal, and the ASCII cipher info "013501" prints as its hex bytes.
		STKUpData.main(new String[0]);
		String s = out.text();
		assertTrue(s, s.contains("ServiceItem = 0101\n"));
		assertTrue(s, s.contains("FrontType = 06080000\n"));
		assertTrue(s, s.contains("Command = 50\nVersion = 50\n"));
		assertTrue(s, s.contains("Card = 0228010201010200143F0C1E\n"));
		assertTrue(s, s.contains("CipherInfo = 303133353031\n"));
		assertTrue(s, s.contains("SynCount = 00000000203F5628\n"));
	}

	@Test
	public void encodeDecryptsToServerKeyDataAndMac() throws Exception {
		STKUpData up = new STKUpData();
		// Three digits are set so the test can check they come back zero-padded to "0101".
		up.setServiceItem("101");
		up.setFrontType("06080000");
		up.setCommand((byte)0x32);
		up.setVersion((byte)0x32);
		up.setCard(ByteUtil.HexStringToByteArray("0228010201010200143F0C1E"));
		up.setCipherInfo("013501".getBytes());
		// SpecialField is expected back space-padded to 20 bytes, and ServerKey shows up as the
		// first 8 body bytes.
		up.setSpecialField("SP".getBytes());
		up.setServerKey("K1".getBytes());
		up.setData_Transfer("6225880012345678", "100.00", "REF0001");
		byte[] packet = up.encode();

		STKUpData down = new STKUpData();
		assertTrue(down.decode(packet));
		assertEquals("0101", down.getServiceItem());
		assertEquals("06080000", down.getFrontType());
		assertEquals(50, down.getCommand());
		assertEquals("0228010201010200143F0C1E", ByteUtil.ByteArrayToHexString(down.getCard()));
		assertEquals("013501", new String(down.getCipherInfo()));
		assertEquals("SP                  ", new String(down.getSpecialField()));
		// The sync counter comes from the decoded header and is the only input besides the master
		// key needed to rebuild the body key.
		byte[] sync = down.getSynCount();
		down.show();
		assertTrue(out.text().contains("STKUpData.synCount = " + ByteUtil.ByteArrayToHexString(sync) + "\n"));

		byte[] key = pbocKey(sync);
		// Decrypting everything after byte 62 should give 72 bytes: server key 0-7, transfer data
		// 8-57, MAC 58-65, then six spaces to reach a multiple of 8 (8 + 50 + 8 + 6 = 72).
		byte[] body = des("DESede/ECB/NoPadding", Cipher.DECRYPT_MODE, key, range(packet, 62, packet.length));
		assertEquals(72, body.length);
		assertEquals("K1      ", new String(range(body, 0, 8)));
		// Card number, amount and reference are left-aligned and space-padded to 20, 12 and 18
		// bytes.
		assertEquals("6225880012345678    100.00      REF0001           ", new String(range(body, 8, 58)));
		// The MAC input is 62 header bytes plus 58 body bytes, 120 bytes or 15 blocks, so no MAC
		// padding is needed here.
		assertArrayEquals(macOver(key, packet, body, 58), range(body, 58, 66));
		assertEquals("      ", new String(range(body, 66, 72)));

		up.encode();
		// The first five sync characters parse as a decimal number, and another encode of the same
		// object is expected to raise it by one.
		int first = Integer.parseInt(new String(range(sync, 0, 5)));
		assertEquals(first + 1, Integer.parseInt(new String(range(up.getSynCount(), 0, 5))));

		// the same object again: data that needs MAC padding, then data that needs none
		up.setData("abc".getBytes());
		up.encode();
		// With "ab" the MAC input is 62 + 8 + 2 = 72 bytes, already nine blocks, so the MAC must
		// sit right after the data at body bytes 10-17 with no padding carried over from the "abc"
		// call.
		up.setData("ab".getBytes());
		packet = up.encode();
		key = pbocKey(up.getSynCount());
		body = des("DESede/ECB/NoPadding", Cipher.DECRYPT_MODE, key, range(packet, 62, packet.length));
		assertArrayEquals(macOver(key, packet, body, 10), range(body, 10, 18));
	}

	@Test
	public void dataFormsAndFieldsPadOrCut() {
		STKUpData up = new STKUpData();
		// Each argument is one character longer than its 20, 12 or 18-byte field, so each is
		// expected to lose its last character.
		up.setData_Transfer("123456789012345678901", "1234567890123", "1234567890123456789");
		assertEquals("12345678901234567890" + "123456789012" + "123456789012345678", new String(up.getData()));
		// Two fields of 20 and 12 bytes, each left-aligned and space-padded.
		up.setData_PaySPConfirm("IN", "9");
		assertEquals("IN                  9           ", new String(up.getData()));
		// The password is cut to 8 bytes and the key request padded to 8, while setData keeps raw
		// bytes unpadded.
		up.setData_ChangePwd("123456789");
		assertEquals("12345678", new String(up.getData()));
		up.setData_KeyRequest("SN1");
		assertEquals("SN1     ", new String(up.getData()));
		up.setData("abc".getBytes());
		assertEquals("abc", new String(up.getData()));

		// ServiceItem is a 4-character field: short values gain leading zeros and long ones keep
		// their last four characters.
		up.setServiceItem("12");
		assertEquals("0012", up.getServiceItem());
		up.setServiceItem("123456");
		assertEquals("3456", up.getServiceItem());
		// SpecialField keeps the first 20 bytes of a longer value.
		up.setSpecialField("123456789012345678901234".getBytes());
		assertEquals("12345678901234567890", new String(up.getSpecialField()));
	}
}
