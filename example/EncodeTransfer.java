/*
 * Runs one encode and decode round trip through STKUpData: fields are set, encode() yields the
 * packet bytes shown as hex, and a second, empty instance rebuilds its fields from those same
 * bytes and prints them with show().
 */
import com.bs.mpsp.STK.STKUpData;
import com.bs.mpsp.util.ByteUtil;

// 构造一个转账上行包，编码后打印，再解码并显示包头
public class EncodeTransfer {
	public static void main(String[] args) {
		STKUpData up = new STKUpData();
		up.setServiceItem("0101");
		up.setFrontType("06080000");
		up.setCommand((byte)0x32);
		up.setVersion((byte)0x32);
		up.setCard(ByteUtil.HexStringToByteArray("0228010201010200143F0C1E"));
		up.setCipherInfo("013501".getBytes());
		up.setData_Transfer("6225880012345678", "100.00", "REF0001");
		byte[] packet = up.encode();
		System.out.println("Packet = " + ByteUtil.ByteArrayToHexString(packet));

		STKUpData down = new STKUpData();
		down.decode(packet);
		down.show();
	}
}
