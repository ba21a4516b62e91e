/*
 * Converts between int values and little-endian byte arrays, lowest byte first, treating each byte
 * as unsigned.
 */
package com.galnetia.zigbee.utils;

/**
 * 字节转化工具类
 */
public class ByteUtils {
	
	 /**
     * 将byte数组中的元素转换为int数值
     *@param bytes 原数组,需要进行转换的byte数组
     */
    public static int byteArray2Int(byte[] bytes){
        int value=0;

        if(bytes == null || bytes.length <= 0)
            return 0;

        for (int i = 0; i < bytes.length; i++) {
            int shift= i*8;
            // Each byte is masked to 0..255 and then shifted up by 8 bits per position: {0x34,
            // 0x12} gives 0x34 + (0x12 << 8) = 0x1234 = 4660.
            value += byte2UnsignedInt(bytes[i]) << (shift);//往高位游
        }
        return value;
  }

  /**
   * 将int转为低字节在前，高字节在后的byte数组 (4个字节)
   */
  public static byte[] int2ByteArray(int value){
      return int2ByteArray(value,4);
  }
  
  /**
   * 将int转为len个字节、低字节在前，高字节在后的byte数组
   */
  public static byte[] int2ByteArray(int value, int len){
      byte b[] =new byte[len];

      for (int i = 0; i < len; i++) {
          // With len 2, only the low two bytes survive: 0x1234 gives {0x34, 0x12}.
          b[i] =(byte)((value >> ( 8 * i)) & 0xFF);
      }
      return b;
  }
  
  /**
   * 将byte转为无符号int
   */
  public static int byte2UnsignedInt(byte b){
      // Masking removes sign extension: (byte) -1 gives 255.
      return b & 0xFF;
  }
}
