package com.galnetia.zigbee.utils;

/**
 * IPv4 conversions. Byte arrays hold the octets in reading order ("a.b.c.d" -> {a, b, c, d}).
 */
public class IpUtils {

    public static byte[] ip2byte(String ip) {
        String[] parts = ip.split("\\.");
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i].trim());
        }
        return bytes;
    }

    public static String ip2String(byte[] ip) {
        return (ip[0] & 0xFF) + "." + (ip[1] & 0xFF) + "." + (ip[2] & 0xFF) + "." + (ip[3] & 0xFF);
    }

    /**
     * For WifiInfo/DhcpInfo values, which keep the first octet in the low byte.
     */
    public static String ip2String(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
