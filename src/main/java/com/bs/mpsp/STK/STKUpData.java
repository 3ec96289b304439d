/*
 * Builds and parses an upstream message made of a fixed-width header (service item, access type,
 * command, version, option, card, cipher info, counter, special field) followed by an encrypted
 * body. The setters pad each header field to its width, and the setData_* methods lay out the
 * business data. encode() draws a fresh counter and derives a session key from
 * GfSTKParameter.stkKey and that counter. It then computes a MAC over the header, serverKey and
 * data, triple-DES encrypts serverKey, data, padding and MAC, and appends the ciphertext to the
 * header. decode() reads back only the header fields.
 */
package com.bs.mpsp.STK;

import com.bs.mpsp.util.ByteUtil;
import com.bs.mpsp.util.RandomUtil;
import com.bs.mpsp.util.SequenceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The header widths add up to 4+8+1+1+2+12+6+8+20 = 62 bytes, which genMac and encode both write
 * in this same order.
 */
public class STKUpData {
	// 向上数据内容摘要
	private SequenceUtil su = SequenceUtil.getInstance();
	private byte[] serviceItem = new byte[4]; //   证通业务ID
	private byte[] frontType = new byte[8]; // 接入类型
	private byte command = 0; //   命令
	private byte version = 0; //   版本
	private short option = 0; //   保留域
	private byte[] card = new byte[12]; //  卡信息（包括供应商，卡号头、年份）
	private byte[] cipherInfo = new byte[6]; //   加密信息（算法、密钥号、包头标识）(hex)
	private byte[] synCount = new byte[8]; //  计数器
	private byte[] specialField = new byte[20]; // 特殊处理
	
	/**
	 * Written into the MAC input and the encrypted body, but never into the clear header.
	 */
	private byte[] serverKey = new byte[8]; // 去除密钥因子
	private byte[] data = new byte[0]; //    数据
	/**
	 * Set by genMac on each call and then reused by encryptData, so encryptData depends on genMac
	 * having run first.
	 */
	private byte[] padding = new byte[0];   //  填充
	/**
	 * Ciphertext from the most recent encode call.
	 */
	private byte[] encData = new byte[0];
	private byte[] mac = new byte[8]; //   数据校验
	
	public String getServiceItem() {
		return new String(serviceItem);
	}
	public void setServiceItem(String serviceItem) {
		// Pre-filling with ASCII '0' (0x30) leaves any position the copy does not reach as '0';
		// setFrontType uses the same scheme.
		ByteUtil.FillByteArray(this.serviceItem, (byte)0x30);
		ByteUtil.ArrayCopyRight(serviceItem.getBytes(), this.serviceItem);
	}
	public String getFrontType() {
		return new String(frontType);
	}
	public void setFrontType(String frontType) {
		ByteUtil.FillByteArray(this.frontType, (byte)0x30);
		ByteUtil.ArrayCopyRight(frontType.getBytes(), this.frontType);
	}
	public byte getCommand() {
		return command;
	}
	public void setCommand(byte command) {
		this.command = command;
	}
	public byte getVersion() {
		return version;
	}
	public void setVersion(byte version) {
		this.version = version;
	}
	public short getOption() {
		return option;
	}
	public void setOption(short option) {
		this.option = option;
	}
	public byte[] getCard() {
		return card;
	}
	public void setCard(byte[] card) {
		// Binary header fields (card, cipherInfo, synCount, mac) are zero-filled before the copy
		// instead of '0'-filled.
		ByteUtil.FillByteArray(this.card, (byte)0x00);
		ByteUtil.ArrayCopyRight(card, this.card);
	}
	public byte[] getCipherInfo() {
		return cipherInfo;
	}
	public void setCipherInfo(byte[] cipherInfo) {
		ByteUtil.FillByteArray(this.cipherInfo, (byte)0x00);
		ByteUtil.ArrayCopyRight(cipherInfo, this.cipherInfo);
	}
	public byte[] getSynCount() {
		return synCount;
	}
	public void setSynCount(byte[] synCount) {
		ByteUtil.FillByteArray(this.synCount, (byte)0x00);
		ByteUtil.ArrayCopyRight(synCount, this.synCount);
	}
    /**
     * Builds the 8-byte counter: 5 ASCII bytes from the "gfsyncount" sequence formatted to width
     * 5, then 3 random digit characters. The method is synchronized on this instance.
     */
    public synchronized byte[] genSynCount() {
        byte[] sync = new byte[5];
        byte[] rd = new byte[3];
        ByteUtil.FillByteArray(sync, (byte)0x30);
        ByteUtil.FillByteArray(rd, (byte)0x00);

    	long syncTail = su.getSequence("gfsyncount");
    	String ff = SequenceUtil.formatSequence(syncTail, 5);
    	ByteUtil.ArrayCopyRight(ff.getBytes(), sync);
    	
    	String tmp = RandomUtil.genRandomNumString(3);
    	
    	ByteUtil.ArrayCopyRight(tmp.getBytes(), rd);
    	
        return ByteUtil.append(sync, rd);
    }
	public byte[] getSpecialField() {
		return specialField;
	}
	public void setSpecialField(byte[] specialField) {
		// Text-like fields (specialField, serverKey) are space-filled and copied left-aligned, so
		// short input leaves trailing spaces.
		ByteUtil.FillByteArray(this.specialField, (byte)0x20);
		ByteUtil.ArrayCopyLeft(specialField, this.specialField);
	}
	public byte[] getServerKey() {
		return serverKey;
	}
	public void setServerKey(byte[] serverKey) {
		ByteUtil.FillByteArray(this.serverKey, (byte)0x20);
		ByteUtil.ArrayCopyLeft(serverKey, this.serverKey);
	}
	public byte[] getData() {
		return data;
	}
    public void setData(byte[] data) {
        // Unlike the setData_* helpers, the buffer is sized to the input exactly, so no padding or
        // truncation happens here.
        this.data = new byte[data.length];
        ByteUtil.FillByteArray(this.data, (byte)0x00);
        ByteUtil.ArrayCopyRight(data, this.data);
    }
	/**
	 * An empty body makes the MAC input 62 + 8 = 70 bytes, which genMac pads with 2 spaces to 72.
	 */
	public void setData_Query(){
		this.data = new byte[0];
	}
    public void setData_DirectPay(String sid, String amt, String tmn){
    	setData_Transfer(sid, amt, tmn);
    }
	public void setData_Transfer(String in, String amt, String ref){
		// Layout of the 50-byte body: bytes 0-19 hold in, bytes 20-31 hold amt and bytes 32-49
		// hold ref. Each value is left-aligned, space-padded and cut at its width. For example,
		// amt "100" fills bytes 20-22 and leaves 23-31 as spaces.
		byte[] tmpData = new byte[50];
		ByteUtil.FillByteArray(tmpData, (byte)0x20);
		if(in.length() < 20) {
			System.arraycopy(in.getBytes(), 0, tmpData, 0, in.length());
		} else {
			System.arraycopy(in.getBytes(), 0, tmpData, 0, 20);
		}
		if(amt.length() < 12) {
			System.arraycopy(amt.getBytes(), 0, tmpData, 20, amt.length());
		} else {
			System.arraycopy(amt.getBytes(), 0, tmpData, 20, 12);
		}
		if(ref.length() < 18) {
			System.arraycopy(ref.getBytes(), 0, tmpData, 32, ref.length());
		} else {
			System.arraycopy(ref.getBytes(), 0, tmpData, 32, 18);
		}
		this.data = tmpData;
	}
	public void setData_PaySPConfirm(String in, String amt){
		// Layout of the 32-byte body: in at bytes 0-19 and amt at bytes 20-31, both space-padded
		// and cut at their widths.
		byte[] tmpData = new byte[32];
		ByteUtil.FillByteArray(tmpData, (byte)0x20);
		if(in.length() < 20) {
			System.arraycopy(in.getBytes(), 0, tmpData, 0, in.length());
		} else {
			System.arraycopy(in.getBytes(), 0, tmpData, 0, 20);
		}
		if(amt.length() < 12) {
			System.arraycopy(amt.getBytes(), 0, tmpData, 20, amt.length());
		} else {
			System.arraycopy(amt.getBytes(), 0, tmpData, 20, 12);
		}
		this.data = tmpData;
	}

	public void setData_ChangePwd(String newPasswd){
		// Fixed 8-byte body: the value is space-padded on the right or cut at 8 characters;
		// setData_KeyRequest uses the same layout.
		byte[] tmpData = new byte[8];
		ByteUtil.FillByteArray(tmpData, (byte)0x20);
		if(newPasswd.length() < 8) {
			System.arraycopy(newPasswd.getBytes(), 0, tmpData, 0, newPasswd.length());
		} else {
			System.arraycopy(newPasswd.getBytes(), 0, tmpData, 0, 8);
		}
		this.data = tmpData;
	}
	
	public void setData_KeyRequest(String sn){
		byte[] tmpData = new byte[8];
		ByteUtil.FillByteArray(tmpData, (byte)0x20);
		if(sn.length() < 8) {
			System.arraycopy(sn.getBytes(), 0, tmpData, 0, sn.length());
		} else {
			System.arraycopy(sn.getBytes(), 0, tmpData, 0, 8);
		}
		this.data = tmpData;
	}
	
	public byte[] getMac() {
		return mac;
	}
	public void setMac(byte[] mac) {
		ByteUtil.FillByteArray(this.mac, (byte)0x00);
		ByteUtil.ArrayCopyRight(mac, this.mac);
	}
    /**
     * Returns the MAC and also stores it in mac and the padding in padding; on an IOException it
     * returns null.
     */
    public byte[] genMac(byte[] calKey) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        byte[] pl;
        try {
            // 证通业务ID
        	dos.write(this.serviceItem);

            // 接入类型
        	dos.write(this.frontType);

            // 命令
        	dos.writeByte(this.command);
            // 版本
        	dos.writeByte(this.version);

            // 保留域
        	dos.writeShort(this.option);
            // 卡信息（包括供应商，卡号头、年份）
        	dos.write(this.card);
            // 加密信息（算法、密钥号、包头标识）(hex)
        	dos.write(this.cipherInfo);
            // 计数器
        	dos.write(this.synCount);
            // 特殊处理
        	dos.write(this.specialField);
            // 去除密钥因子
        	dos.write(this.serverKey);
            // 数据
        	dos.write(this.data);
            // 填充
        	pl = baos.toByteArray();
        	// The MAC input is padded with spaces to a multiple of 8. With a 50-byte transfer body
        	// it is 62+8+50 = 120 bytes, residual 0, so no padding. With a 32-byte body it is 102
        	// bytes, residual 6, so 2 spaces are added.
        	int pLength = 0;
        	int residual = pl.length % 8;
        	// Reset first so a padding array left from an earlier call is not carried into
        	// encryptData when this input needs none.
        	padding = new byte[0];
        	if(residual > 0){
        		pLength = (8 - residual);
        		padding = new byte[pLength];
        		ByteUtil.FillByteArray(padding, (byte)0x20);
        		dos.write(padding);
        	}

            // 返回
            this.mac = GfDesUtil.MAC(calKey, baos.toByteArray());
            return this.mac;
        } catch (IOException e) {
            return null;
        }
    }
    
    /**
     * Plaintext is serverKey, data, the MAC padding and the MAC, then space-padded to a multiple
     * of 8. For a transfer body this is 8+50+0+8 = 66 bytes, residual 2, so 6 spaces are added for
     * 72 bytes.
     */
    public byte[] encryptData(byte[] calKey) {
        byte[] pl = null;
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
          	dos.write(serverKey);
          	dos.write(data);
          	dos.write(padding);
            // 数据校验
          	dos.write(mac);
            
            // 尾部填充
        	pl = baos.toByteArray();
        	int residual = pl.length % 8;
        	int pLength = 0;
        	if(residual > 0){
        		pLength = 8 - residual;
        	}
        	for(int i = 0; i < pLength; i++){
        		dos.writeByte(0x20);
        	}
        	pl = baos.toByteArray();
	
        } catch (IOException e) {
            return null;
        }

        // Encrypted with the same derived key that genMac used.
        return GfDesUtil.TripleDesEnc(calKey, pl);
    }
    
    public byte[] encode() {
        // 生成calSynCount
        byte[]  calSynCount = genSynCount();
        this.setSynCount(calSynCount);

        // 生成密钥
        byte[] calKey = GfDesUtil.PBOC(GfSTKParameter.stkKey, calSynCount);

        // 计算MAC
        this.mac = this.genMac(calKey);
        
        // Must follow genMac, because it reads the padding and mac that genMac has just set.
        this.encData = this.encryptData(calKey);
        
        // 构造整个数据包
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // 证通业务ID
        	dos.write(this.serviceItem);

            // 接入类型
        	dos.write(this.frontType);

            // 命令
        	dos.writeByte(this.command);
            // 版本
        	dos.writeByte(this.version);

            // 保留域
        	dos.writeShort(this.option);
            // 卡信息（包括供应商，卡号头、年份）
        	dos.write(this.card);
            // 加密信息（算法、密钥号、包头标识）(hex)
        	dos.write(this.cipherInfo);
            // 计数器
        	dos.write(this.synCount);
            // 特殊处理
        	dos.write(this.specialField);
        	
        	// Header followed by ciphertext; serverKey, data and mac travel only inside encData.
        	dos.write(this.encData);
        	
        	return baos.toByteArray();
        	
        } catch (IOException e) {
            return null;
        }
    }
    
    /**
     * Reads only the 62-byte header and leaves any encrypted body unread. readByte and readShort
     * throw EOFException on input that is too short, which is caught and reported as false.
     */
    public boolean decode(byte[] value) {
        ByteArrayInputStream bais = new ByteArrayInputStream(value);
        DataInputStream dis = new DataInputStream(bais);
        try {
            // 证通业务ID
        	dis.read(this.serviceItem);

            // 接入类型
        	dis.read(this.frontType);

            // 命令
        	this.command = dis.readByte();
            // 版本
        	this.version = dis.readByte();

            // 保留域
        	this.option = dis.readShort();
            // 卡信息（包括供应商，卡号头、年份）
        	dis.read(this.card);
            // 加密信息（算法、密钥号、包头标识）(hex)
        	dis.read(this.cipherInfo);
            // 计数器
        	dis.read(this.synCount);
            // 特殊处理
        	dis.read(this.specialField);
        	
        	return true;
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Text fields are printed as strings and binary fields as hex.
     */
    public void show(){
    	System.out.println(this.getClass().getName() + ".serviceItem = " + this.getServiceItem());
    	System.out.println(this.getClass().getName() + ".frontType = " + this.getFrontType());
    	System.out.println(this.getClass().getName() + ".command = " + this.getCommand());
    	System.out.println(this.getClass().getName() + ".version = " + this.getVersion());
    	System.out.println(this.getClass().getName() + ".option = " + this.getOption());
    	System.out.println(this.getClass().getName() + ".card = " + ByteUtil.ByteArrayToHexString(this.getCard()));
    	System.out.println(this.getClass().getName() + ".cipherInfo = " + ByteUtil.ByteArrayToHexString(this.getCipherInfo()));
    	System.out.println(this.getClass().getName() + ".synCount = " + ByteUtil.ByteArrayToHexString(this.getSynCount()));
    	System.out.println(this.getClass().getName() + ".specialField = " + ByteUtil.ByteArrayToHexString(this.getSpecialField()));
    }

	/**
	 * Decodes a hex-encoded sample message and prints its header fields.
	 */
	public static void main(String[] args) {
		byte retInfo[];
		retInfo = ByteUtil.HexStringToByteArray("3231303130363038303030300131f800012801000000002cecc0202030383335303401860897c6168b6e2020202020202020202020208821006398af7950985df967cc6439257cf9ed7ae5329d99");
		retInfo = ByteUtil.HexStringToByteArray("30313031303630383030303032323f000228010201010200143f0c1e30313335303100000000203f5628263f393f546f3f6a443f703f3f3f3f373d344b295d3f3f7a");
		
		STKUpData smg = new STKUpData();
		smg.decode(retInfo);
		System.out.println("ServiceItem = " + smg.getServiceItem());
		System.out.println("FrontType = " + smg.getFrontType());
		System.out.println("Command = " + smg.getCommand());
		System.out.println("Version = " + smg.getVersion());
		System.out.println("Option = " + smg.getOption());
		System.out.println("Card = " + ByteUtil.ByteArrayToHexString(smg.getCard()));
		System.out.println("CipherInfo = " + ByteUtil.ByteArrayToHexString(smg.getCipherInfo()));
		System.out.println("SynCount = " + ByteUtil.ByteArrayToHexString(smg.getSynCount()));
		System.out.println("SpecialField = " + ByteUtil.ByteArrayToHexString(smg.getSpecialField()));
		
	}
}
