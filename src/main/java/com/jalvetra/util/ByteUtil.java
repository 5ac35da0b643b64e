/*
 * Static helpers that read and write big-endian integers at fixed or given offsets in byte arrays,
 * turn bytes into hex text and back, and split or join the 4-bit halves of bytes. The writers that
 * return an int give the number of bytes written, so a caller can add it to a running offset while
 * packing fields in order. The caller must make sure the array covers the offset plus the field
 * size; an index past the end throws ArrayIndexOutOfBoundsException.
 */
package com.jalvetra.util;

/**
 * 字节操作的类
 */
public class ByteUtil
{
	public static final int twoBytesToInt_2(byte[] b)
	{
		// Masking with 0xff00 and 0xff drops each byte's sign extension, so bytes 0xFF, 0x10 give
		// 65296 and never a negative value.
		int t = (b[2] << 8) & 0xff00;
		t |= b[3] & 0xff;
		return t;
	}
	
	public static final int twoBytesToInt_4(byte[] b)
	{
		int t = (b[4] << 8) & 0xff00;
		t |= b[5] & 0xff;
		return t;
	}
	
	public static final int twoBytesToInt_offset(byte[] b, int offset)
	{
		int t = (b[offset + 0] << 8) & 0xff00;
		t |= b[offset + 1] & 0xff;
		return t;
	}

	/**
	 * int转4个byte
	 * @param result
	 * @param output
	 */
	public static final void intToBytes_0(int result,byte[] output)//高字节在前 低字节在后
	{
		// Writes the highest byte first, and each cast keeps only the low 8 bits of its shift;
		// 0x12345678 becomes 12 34 56 78.
		output[0]= (byte) (result>>24);
		output[1]= (byte) (result>>16);
		output[2]= (byte) (result>>8);
		output[3]= (byte) (result);
	}
	public static final void intToBytes_4(int result,byte[] output)//高字节在前 低字节在后
	{
		output[4]= (byte) (result>>24);
		output[5]= (byte) (result>>16);
		output[6]= (byte) (result>>8);
		output[7]= (byte) (result);
	}
	public static final void intToBytes_8(int result,byte[] output)//高字节在前 低字节在后
	{
		output[8]= (byte) (result>>24);
		output[9]= (byte) (result>>16);
		output[10]= (byte) (result>>8);
		output[11]= (byte) (result);
	}
	public static final void intToBytes_offset(int result,byte[] output, int offset)
	{
		output[offset + 0]= (byte) (result>>24);
		output[offset + 1]= (byte) (result>>16);
		output[offset + 2]= (byte) (result>>8);
		output[offset + 3]= (byte) (result);
	}
	
	/**
	 * int转4个byte
	 * @param output
	 * @param offset
	 * @param value
	 * @return 写入的字节数
	 */
	public static final int intToBytes_offset(byte[] output, int offset, int value)
	{
		// Returns 4 so a caller can write offset += intToBytes_offset(buf, offset, v).
		output[offset + 0]= (byte) (value>>24);
		output[offset + 1]= (byte) (value>>16);
		output[offset + 2]= (byte) (value>>8);
		output[offset + 3]= (byte) (value);
		return 4;
	}
	
	/**
	 * byte[] 转byte[], 一般不用这个来做，直接就用arrayCopy
	 * @param output
	 * @param offset
	 * @param value
	 * @return 
	 */
	public static final int bytesToBytes_offset(byte[] output, int offset, byte[] value)
	{
		// Returns value.length, the number of bytes copied, for the same running-offset pattern.
		System.arraycopy(value, 0, output, offset, value.length);
		return value.length;
	}
	
	/**
	 * 字节转出字节, 方便记录长度
	 * @param output
	 * @param offset
	 * @param value
	 * @return
	 */
	public static final int byteToBytes_offset(byte[] output, int offset, byte value)
	{
		output[offset + 0]= value;
		return 1;
	}
	
	/**
	 * 按指定长度复制字节数组
	 * @param output
	 * @param offset
	 * @param value
	 * @param lenth
	 * @return
	 */
	public static final int bytesToBytes_offset(byte[] output, int offset, byte[] value, int lenth)
	{
		System.arraycopy(value, 0, output, offset, lenth);
		return lenth;
	}
	public static final void joinBytes(byte[] output, byte[]... strAry)
	{
		// Concatenates the arrays in argument order starting at index 0 of output, so output must
		// hold their total length.
		int i = 0;
		for (byte[] str : strAry)
		{
			System.arraycopy(str, 0, output, i, str.length);
			i += str.length;
		}
	}
	
	/**
	 * 根据ACC帧里面的帧头计算帧长
	 * @param header
	 * @return
	 */
	public static final short commputeACCFrameLenth(byte[] header)
	{
		// Gathers the low 2 bits of header[3], all of header[4] and header[5] into an 18-bit
		// value. The shift then drops the low 5 bits of header[5], leaving 13 bits. For example,
		// 0x01, 0x02, 0x20 give 66080 >> 5 = 2065. The largest result, 8191, fits in a short.
		int len = ((header[3] & 0x03)<<16)|((header[4]&0xFF)<<8)|(header[5]&0xFF);
		len >>= 5;
		return (short)len;
	}
	
	
	/**
	 * 4个字节转Int
	 * @param bytes
	 * @return
	 */
	public static final int bytes2Int_0(byte[] bytes)
	{
		// bytes[0] needs no mask because its sign bits are shifted past bit 31. The result is
		// signed, so FF FF FF FE reads as -2.
		int addr = bytes[0] << 24 | (bytes[1] << 16) & 0xFF0000 | (bytes[2] << 8) & 0xFF00 | (bytes[3] & 0xFF);  
		return addr;
	}

	public static final int bytes2Int_4(byte[] bytes)
	{
		int addr = bytes[4] << 24 | (bytes[5] << 16) & 0xFF0000 | (bytes[6] << 8) & 0xFF00 | (bytes[7] & 0xFF);
		return addr;
	}
	
	public static final int bytes2Int_8(byte[] bytes)
	{
		int addr = bytes[8] << 24 | (bytes[9] << 16) & 0xFF0000 | (bytes[10] << 8) & 0xFF00 | (bytes[11] & 0xFF);  
		return addr;
	}
	
	
	public static final int bytes2Int_12(byte[] bytes)
	{
		int addr = bytes[12] << 24 | (bytes[13] << 16) & 0xFF0000 | (bytes[14] << 8) & 0xFF00 | (bytes[15] & 0xFF);
		return addr;
	}
	
	public static final int bytes2Int_16(byte[] bytes)
	{
		int addr = bytes[16] << 24 | (bytes[17] << 16) & 0xFF0000 | (bytes[18] << 8) & 0xFF00 | (bytes[19] & 0xFF);
		return addr;
	}
	
	public static final int bytes2Int_offset(byte[] bytes, int offset)
	{
		int addr = bytes[offset + 0] << 24 | (bytes[offset + 1] << 16) & 0xFF0000 | (bytes[offset + 2] << 8) & 0xFF00 | (bytes[offset + 3] & 0xFF);  
		return addr;
	}
	public static final boolean isEmptyInt_0(byte[] bytes)
	{
		// Any nonzero byte makes the OR nonzero, so this is true only when all four bytes are
		// zero.
		int isNull = bytes[0] | bytes[1] | bytes[2] | bytes[3];
		return isNull == 0;
	}
	public static final short bytes2Short_4(byte[] bytes)
	{
		// The cast keeps the value signed: 0xFF, 0xFE gives -2, which shortToInt turns into 65534.
		int addr = bytes[4] << 8 & 0xFF00 | bytes[5] & 0xFF;
		return (short) addr;
	}
	public static final short bytes2Short_offset(byte[] bytes, int offset)
	{
		int addr = bytes[offset + 0] << 8 & 0xFF00 | bytes[offset + 1] & 0xFF;
		return (short) addr;
	}
	
	public static final short bytes2Short_0(byte[] bytes)
	{
		int addr = bytes[0] << 8 & 0xFF00 | bytes[1] & 0xFF;
		return (short) addr;
	}
	public static final int shortToInt(short shortValue)
	{
		// Masking with 0xFFFF undoes sign extension, so (short)-2 gives 65534.
		return shortValue & 0xFFFF;
	}
	//short to byte
	public static final void shortToBytes_0(short value, byte[] output)//short 到byte转换  短整数转2个字节 高字节在前 低字节在后
	{
		output[0]= (byte) (value>>8);
		output[1]= (byte) (value);
	}
	
	
	public static final void shortToBytes_offset(short value, byte[] output, int offset)
	{
		output[0 + offset]= (byte) (value>>8);
		output[1 + offset]= (byte) (value);
	}
	
	/**
	 * short转2个byte
	 * @param output
	 * @param offset
	 * @param value
	 * @return
	 */
	public static final int shortToBytes_offset(byte[] output, int offset, short value)
	{
		output[offset + 0]= (byte) (value>>8);
		output[offset + 1]= (byte) (value);
		return 2;
	}

	/**
	 * 解析LV结构数据 主要用于V 结构的解析,但返回的是,V占用多少个字节
	 * lenth=low 7bit | lenth=next 7bit | ……
	 * 例如 0x7f
	 * lenth   127
	 * size    1
	 * 0xbf 0x1f
	 * lenth    8095
	 * size     2
	 * @return size=len原始有多长
	 */
	public static final LVLength takeVL_length(byte[] bytes, int offset)
	{
		LVLength len = new LVLength();
		// Each byte adds its low 7 bits below the bits gathered so far, and a set high bit means
		// another byte follows. For example, 0x81 0x00 gives (1 << 7) | 0 = 128 with size 2.
		while(true)
		{
			len.size += 1;
			len.length <<= 7;
			len.length |= (0x7f & bytes[offset]);
			offset += 1;
			if((0x80 & bytes[offset - 1]) != 0x80)
			{
				
				break;
			}
		}
		return len;
	}
	
	public static class LVLength {
		public int size = 0;
		/**
		 * Decoded value; size counts the bytes that held it.
		 */
		public int length;
	}
	/**
	 * 字节数组转成long
	 * @param bytes
	 * @param offset
	 * @return
	 */
	public static final long bytes2Long_offset(byte[] bytes, int offset)
	{
		// Bytes 1 to 4 are widened to long before shifting so bits above 31 are kept. Bytes 5 to 7
		// fit in an int and are masked to stay positive before widening.
		long addr = (long)bytes[offset + 0] << 56;
		long addr1 = ((long)bytes[offset + 1] << 48) & 0xFF000000000000L;
		long addr2 = ((long)bytes[offset + 2] << 40) & 0xFF0000000000L;
		long addr3 = ((long)bytes[offset + 3] << 32) & 0xFF00000000L;
		long addr4 = ((long)bytes[offset + 4] << 24) & 0xFF000000L;
		long addr5 = (bytes[offset + 5] << 16) & 0xFF0000;
		long addr6 = (bytes[offset + 6] << 8) & 0xFF00;
		long addr7 = (bytes[offset + 7] & 0xFF);
		addr = addr | addr1 | addr2 | addr3 | addr4 | addr5 | addr6 | addr7;
		return addr;
	}
	
	/**
	 * long to byte
	 * @param value
	 * @param output
	 * @param offset
	 */
	public static final void longToBytes_offset(long value, byte[] output, int offset)
	{
		output[0 + offset]= (byte) (value>>56);
		output[1 + offset]= (byte) (value>>48);
		output[2 + offset]= (byte) (value>>40);
		output[3 + offset]= (byte) (value>>32);

		output[4 + offset]= (byte) (value>>24);
		output[5 + offset]= (byte) (value>>16);
		output[6 + offset]= (byte) (value>>8);
		output[7 + offset]= (byte) (value);
	}
	
	/**
	 * long to byte
	 * @param output
	 * @param offset
	 * @param value
	 */
	public static final int longToBytes_offset(byte[] output, int offset, long value)
	{
		// Returns 8 for offset bookkeeping, like the int and short writers.
		output[0 + offset]= (byte) (value>>56);
		output[1 + offset]= (byte) (value>>48);
		output[2 + offset]= (byte) (value>>40);
		output[3 + offset]= (byte) (value>>32);

		output[4 + offset]= (byte) (value>>24);
		output[5 + offset]= (byte) (value>>16);
		output[6 + offset]= (byte) (value>>8);
		output[7 + offset]= (byte) (value);
		
		return 8;
	}
	
	
	public static String bytesToString(byte[] bs) {

		StringBuffer sb = new StringBuffer();

		for (int i = 0, size = bs.length; i < size; i++) {

			// Each byte prints as two lowercase hex digits and a space, so {0x0a, -1} gives '0a ff
			// ' with a trailing space.
			sb.append(String.format("%02x ", bs[i]));

		}

		return sb.toString();
	}
	
	/**
	 * IP地址解析
	 * @param i
	 * @return
	 */
	public static byte[] parseIP(byte[] ip, int i)
	{
		byte[] bs = new byte[4];
		bs[0] = ip[i + 0];
		bs[1] = ip[i + 1];
		bs[2] = ip[i + 2];
		bs[3] = ip[i + 3];
		return bs;
	}
	
	/**
	 * 把字节数组转换为 十六进制字符串 .<br>
	 *  
	 * @param b
	 *            字节数组.<br>
	 * @return byte to hex string .<br>
	 */
	public static String byteArrayToHexString(byte[] b) { 
		StringBuffer resultSb = new StringBuffer(); 
			for (int i = 0; i < b.length; i++) { 
			// No separators are added, so {0x0a, -1} gives '0aff'.
			resultSb.append(ByteUtil.byteToHexString(b[i])); 
			} 
		return resultSb.toString(); 
	} 

	/**
	 * 把一个字节转换为 十六进制字符串 .<br>
	 * 
	 * @param b
	 *            字节.<br>
	 * @return hex byte to string  Notes: ["0","1",...]
	 */
	private static String byteToHexString(byte b) { 
			int n = b; 
			// Adding 256 maps negative bytes to 128..255; -1 becomes 255, which splits into digits
			// 15 and 15, 'ff'.
			if (n < 0) 
			n = 256 + n; 
			int d1 = n / 16; 
			int d2 = n % 16; 
				return hexDigits[d1] + hexDigits[d2]; 
	 }

	private static final String[] hexDigits = { "0", "1", "2", "3", "4","5", "6", "7", "8", "9", "a", "b","c", "d", "e", "f" };

	/**
	 * 把 十六进制字符串 转换为字节数组 
	 * @param hexString
	 * hex string to byte[]
	 *            十六进制字符串.<br>
	 * 
	 * @return 字节数组.<br>
	 */
	public static byte[] hexStringToByteArray(String hexString) { 

		//hexString的长度对2取整，作为bytes的长度 
		if(hexString==null || hexString.length()%2 !=0)
		return null;

		// An empty string passes the checks and yields an empty array.
		byte[] bytes = new byte[hexString.length() / 2]; 
		byte[] hBytes=new byte[2]; 
		byte[] lBytes=new byte[2]; 

		for (int i = 0; i < hexString.length(); i+=2) { 

			char h=hexString.charAt(i);
			char l=hexString.charAt(i+1);
			hBytes[0] = (byte) HexCharToByte(h); 
			lBytes[0] = (byte) HexCharToByte(l); 
			// Each character pair forms one byte with the first character as the high 4 bits, so
			// '1A' gives 0x1A.
			bytes[i/2]=ByteUtil.joinBytesMove(hBytes[0],lBytes[0]);
		} 

		return bytes; 
	} 

	/**
	 * 0-9, a-f and A-F are known; any other character gives 0 with no error.
	 */
	private static byte HexCharToByte(char c) { 
		byte b=0;
		switch(c){
			case  ('0'):
				b= 0x00;
				break;
			case  ('1'):
				b= 0x01;
				break;
			case  ('2'):
				b= 0x02;
				break;
			case  ('3'):
				b= 0x03;
				break;
			case  ('4'):
				b= 0x04;
				break;
			case  ('5'):
				b= 0x05;
				break;
			case  ('6'):
				b= 0x06;
				break;
			case  ('7'):
				b= 0x07;
				break;
			case  ('8'):
				b= 0x08;
				break;
			case  ('9'):
				b= 0x09;
				break;
			case  ('a'):
			case  ('A'):
				b= 0x0a;
				break;
			case  ('b'):
			case  ('B'):
				b= 0x0b;
				break;
			case  ('c'):
			case  ('C'):
				b= 0x0c;
				break;
			case  ('d'):
			case  ('D'):
				b= 0x0d;
				break;
			case  ('e'):
			case  ('E'):
				b= 0x0e;
				break;
			case  ('f'):
			case  ('F'):
				b= 0x0f;
				break;
				
		}
		
		return b;
	} 
	
/*******
 * b 隐式转换问题，
 *********/
	/**
	 * 取高四位
	 */
	public static final int getHight_4(byte b)
	{
		// Shifting a negative byte brings in sign bits, but the 0x0F mask removes them, so the
		// result is 0 to 15; 0xA5 gives 10.
		int tmp = (byte)((b >> 4) & 0x0F);
		return tmp;
	}
	
	/**
	 * 取高四位
	 */
	public static final byte getHight_4ToByte(byte b)
	{
		byte tmp = (byte)((b >> 4) & 0x0F);
		return tmp;
	}
	
	
	/**
	 * 取低四位
	 */
	public static final int getLow_4(byte b)
	{
		// Only the low 4 bits survive, so 0xA5 gives 5.
		int tmp = (byte)(b & 0x0F);
		return tmp;
	}
	
	/**
	 * 取低四位
	 */
	public static final byte getLow_4ToByte(byte b)
	{
		byte tmp = (byte)(b & 0x0F);
		return tmp;
	}
	
	/**
	 * 合并两个字节成1个 取h的高4位和l的低4位
	 */
	public static final byte joinBytes(byte h, byte l)
	{
		// Keeps the high 4 bits of h and the low 4 bits of l, so 0xA5 and 0x3C give 0xAC.
		byte tmp = (byte)(0xF0 & h | (0x0F & l));
		return tmp;
	}
	
	/**
	 * 合并两个字节成1个 移动且低4位到高四位
	 */
	public static final byte joinBytesMove(byte h, byte l)
	{
		// Takes the low 4 bits of both and moves h's up, so 0x0A and 0x0C give 0xAC;
		// hexStringToByteArray builds each byte this way.
		byte tmp = (byte)(((0x0F & h) << 4) | (0x0F & l));
		return tmp;
	}
}
