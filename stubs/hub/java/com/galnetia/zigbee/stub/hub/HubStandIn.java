/*
 * Answers the app's UDP hub protocol on the given address, port 9860, replying only to commands it
 * knows. Each datagram's header length is 17 bytes plus 4 for each unit counted in byte 2. The
 * last two shorts of the header form the key that handle() dispatches on, and handle() writes the
 * payload. All replies come from fields kept in memory: configuration flags, the joined access
 * point, account data, the lamp table, lamps pending addition, XML snapshots for chunked reads and
 * the buffer for the type-list upload. Lamps join the table only in this order: START_ADD_LAMP,
 * then ADD_LAMP for each id, then END_ADD_LAMP.
 */
package com.galnetia.zigbee.stub.hub;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the Zigbee hub ("gateway") on the LAN: answers the app's UDP protocol on
 * ADDRESS:9860, each reply built from state kept in memory (discovery, attributes, AP scan and
 * join, configuration, account, lamp table, device-type list).
 * Args: ADDRESS [mac=CABLE_MAC] [bssid=WIFI_MAC] [sw=SW_VER] [mode=wired|wps]
 * [ap=SSID,BSSID,AUTH,ENCRYPTION,CHANNEL,ROUTER_PASSWORD]... (the APs its Wi-Fi scan sees).
 */
public class HubStandIn {

    static final int PORT = 9860;
    static final int CHUNK = 512; // XML bytes per sub-packet: the attributes take two

    String address;
    String cableMac = "b0:ce:18:a0:00:01";
    String wifiMac = "b0:ce:18:a0:00:02";
    String swVer = "V3.0.7";
    boolean wps;
    final List<String[]> aps = new ArrayList<>();

    boolean configured;
    boolean scanned;
    boolean adding;
    int authResult = 1;
    String[] joined;
    int userId;
    int domainPort;
    String token = "";
    String domain = "";
    final Map<String, String> lamps = new LinkedHashMap<>(); // MAC -> M/N code
    final Map<String, String> pending = new LinkedHashMap<>();
    final List<String> lastAdded = new ArrayList<>();
    int sessions;
    final Map<Integer, byte[]> reads = new HashMap<>();
    final Map<Integer, Integer> readSession = new HashMap<>();
    final ByteArrayOutputStream upload = new ByteArrayOutputStream();
    int uploadSession;
    int uploadNext = 1;
    String typeList = "";

    HubStandIn(String[] args) {
        address = args[0];
        for (int i = 1; i < args.length; i++) {
            String key = args[i].substring(0, args[i].indexOf('='));
            String value = args[i].substring(key.length() + 1);
            if (key.equals("mac")) {
                cableMac = value;
            } else if (key.equals("bssid")) {
                wifiMac = value;
            } else if (key.equals("sw")) {
                swVer = value;
            } else if (key.equals("mode")) {
                wps = value.equalsIgnoreCase("wps");
            } else if (key.equals("ap") && value.split(",", 6).length == 6) {
                aps.add(value.split(",", 6));
            } else {
                throw new IllegalArgumentException(args[i]);
            }
        }
        if (aps.isEmpty()) {
            // With no ap= arguments, these two fixed access points are all that its Wi-Fi scan
            // ever reports, rather than the networks that are actually in range.
            aps.add("GalnetiaHome,12:34:56:78:9a:bc,WPA2PSK,AES,6,router-pass".split(","));
            aps.add("Neighbour,66:55:44:33:22:11,WPA2PSK,TKIP,11,other-pass".split(","));
        }
    }

    public static void main(String[] args) throws Exception {
        HubStandIn hub = new HubStandIn(args);
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(hub.address), PORT));
        log("hub " + hub.cableMac + " " + hub.swVer + (hub.wps ? " WPS" : " wired") + " listening on " + hub.address + ":" + PORT);
        byte[] buf = new byte[10240];
        while (true) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            socket.receive(in);
            byte[] reply = hub.answer(Arrays.copyOf(in.getData(), in.getLength()));
            if (reply != null) {
                socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
            }
        }
    }

    static void log(String s) {
        System.out.println(s);
    }

    /** The reply: the request's header with the route flag set and src/dest swapped, then the payload. */
    byte[] answer(byte[] req) {
        int head = 17 + 4 * Math.max(req.length > 2 ? req[2] : 0, 0);
        if (req.length < head) {
            return null;
        }
        ByteBuffer in = ByteBuffer.wrap(req).order(ByteOrder.LITTLE_ENDIAN);
        int key = in.getShort(head - 4) << 8 | in.getShort(head - 2); // sub-system, command
        in = ByteBuffer.wrap(req, head, req.length - head).slice().order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer out = ByteBuffer.allocate(10240 - head).order(ByteOrder.LITTLE_ENDIAN);
        String name = handle(key, in, out);
        log(String.format("%04x %s", key, name == null ? "unknown, not answered" : name));
        if (name == null) {
            return null;
        }
        byte[] reply = new byte[Math.max(head + out.position(), 26)];
        System.arraycopy(req, 0, reply, 0, head);
        reply[3] = 1;
        System.arraycopy(req, head - 8, reply, head - 12, 4);
        System.arraycopy(req, head - 12, reply, head - 8, 4);
        System.arraycopy(out.array(), 0, reply, head, out.position());
        return reply;
    }

    String handle(int key, ByteBuffer in, ByteBuffer out) {
        switch (key) {
            case 0x0318: // SENIOR_DISCOVER_DEVICE
                out.put((byte) (configured ? 2 : !above(swVer, 0, 1, 5) ? 0 : wps ? 7 : 8));
                put(out, wifiMac, 18);
                return "SENIOR_DISCOVER_DEVICE";
            case 0x0301: // DISCOVER_DEVICE
                out.put((byte) (lamps.isEmpty() ? 0 : 1));
                return "DISCOVER_DEVICE";
            case 0x037F:
                subRead(key, in, out, gatewayXml());
                return "GET_GATEWAY_ATTRIBUTE";
            case 0x030C:
                scanned = true;
                out.put((byte) 0);
                return "START_SCAN_AP type " + in.get();
            case 0x030D:
                subRead(key, in, out, apXml());
                return "GET_APLIST_INFO";
            case 0x038A:
                return authAp(in, out);
            case 0x038B:
                out.put((byte) authResult).put((byte) 0);
                return "AUTH_AP_INFO_RESULT " + authResult;
            case 0x038C:
                out.put((byte) 0).put((byte) 0);
                return "SET_CAP_CONFIG_ON";
            case 0x0007:
                out.put((byte) 0);
                return "START_CONFIG type " + in.get();
            case 0x031A:
                out.put((byte) 0).put((byte) 0);
                return "SET_DEVICE_AUTOCONFIG";
            case 0x037E:
                userId = in.getInt();
                token = str(in, 34);
                domain = str(in, in.remaining() - 4);
                domainPort = in.getInt();
                out.put((byte) 0).put((byte) 0);
                return "SET_ACCOUNT user " + userId + " token " + token + " " + domain + " port " + domainPort;
            case 0x0008:
                out.put((byte) 0);
                return "END_CONFIG";
            case 0x0314:
                configured = true;
                out.put((byte) 0).put((byte) 0);
                return "COMMIT_CONFIGURE_NOT_REBOOT";
            case 0x030B:
                configured = scanned = adding = false;
                authResult = 1;
                joined = null;
                userId = domainPort = 0;
                token = domain = typeList = "";
                lamps.clear();
                pending.clear();
                lastAdded.clear();
                out.put((byte) 0).put((byte) 0);
                return "SET_DEFAULT_CONFIG: factory reset";
            case 0x0380:
                subRead(key, in, out, lampXml());
                return "GET_LAMP_LIST " + lamps.keySet();
            case 0x0390:
                adding = false;
                pending.clear();
                out.put((byte) 0).put((byte) 0);
                return "TERMINATE_ADD_LAMP";
            case 0x0385:
                adding = true;
                pending.clear();
                out.put((byte) 0).put((byte) 0);
                return "START_ADD_LAMP";
            case 0x037D:
                return addLamp(in, out);
            case 0x0386:
                lastAdded.clear();
                lastAdded.addAll(pending.keySet());
                lamps.putAll(pending);
                pending.clear();
                adding = false;
                out.put((byte) 0).put((byte) 0);
                return "END_ADD_LAMP, joined " + lastAdded;
            case 0x0387:
                out.put((byte) 0).put((byte) 0).put((byte) (adding ? 1 : 2)).putShort((short) lastAdded.size());
                for (String mac : lastAdded) {
                    put(out, mac, 18);
                }
                return "GET_ADD_LAMP_RESULT " + lastAdded;
            case 0x0389:
                out.put((byte) 0).put((byte) 0);
                return "COMMIT_ADD_LAMP";
            case 0x0192:
                String type = in.remaining() >= 34 ? str(in, 34) : "";
                out.put((byte) 0).put((byte) 0);
                put(out, type, 34);
                out.put((byte) 0);
                return "CHECK_LAMP_TYPE_SUPPORT " + type;
            case 0x0383:
                String mac = str(in, 18);
                boolean known = lamps.remove(mac) != null;
                out.put((byte) (known ? 0 : 1)).put((byte) 0);
                return "REMOVE_LAMP " + mac + (known ? "" : ": not in the table");
            case 0x0085:
                return uploadTypeList(in, out);
            case 0x0287:
                upload.reset();
                uploadNext = 1;
                out.put((byte) 0).put((byte) 0);
                return "RESET_UPDATE_ZIGBEE_TYPE_LIST";
            default:
                return null;
        }
    }

    String authAp(ByteBuffer in, ByteBuffer out) {
        String ssid = str(in, 34);
        str(in, 18);
        String pwd = str(in, 64);
        authResult = 1;
        joined = null;
        for (String[] ap : aps) {
            // Joining only compares the SSID and password with the configured list, and in WPS
            // mode it skips the password; no network is actually joined.
            if (ap[0].equals(ssid) && (wps || ap[3].equalsIgnoreCase("NONE") || ap[5].equals(pwd))) {
                authResult = 0;
                joined = ap;
            }
        }
        out.put((byte) 0).put((byte) 0);
        return "AUTH_AP_INFO " + ssid + (joined != null ? ": joined" : ": not joined");
    }

    String addLamp(ByteBuffer in, ByteBuffer out) {
        String mac = in.remaining() == 22 ? "" : str(in, 18);
        String mn = in.remaining() >= 22 ? str(in, 22) : "";
        // a Zigbee id the app takes from a bulb's QR code: 16 hex digits starting B0CE18
        boolean ok = adding && mac.matches("(?i)b0ce18[0-9a-f]{10}");
        if (ok) {
            pending.put(mac, mn);
        }
        out.put((byte) (ok ? 0 : 1)).put((byte) 0);
        return "ADD_LAMP " + mac + " " + mn + (ok ? "" : ": refused");
    }

    /** Chunked read: chunk N of the XML snapshot taken at index 1, index echoed, flag 1 past the last one. */
    void subRead(int key, ByteBuffer in, ByteBuffer out, String xml) {
        in.getInt();
        in.get();
        in.get();
        in.getInt();
        in.getInt();
        int index = in.getInt();
        if (index <= 1) {
            reads.put(key, xml.getBytes(StandardCharsets.UTF_8));
            readSession.put(key, ++sessions);
        }
        byte[] data = reads.get(key);
        int count = data == null ? 1 : Math.max(1, (data.length + CHUNK - 1) / CHUNK);
        boolean has = data != null && index >= 1 && index <= count;
        // Chunk 2 of a 700-byte snapshot covers bytes 512 to 699, so len is 188 and the length
        // field is 206.
        int from = (index - 1) * CHUNK;
        int len = has ? Math.min(CHUNK, data.length - from) : 0;
        out.put((byte) (has ? 0 : 1)).put((byte) 0);
        out.putInt(18 + len).put((byte) 2).put((byte) 1);
        out.putInt(data == null ? 0 : readSession.get(key)).putInt(count).putInt(index);
        if (has) {
            out.put(data, from, len);
        }
    }

    /** Chunked upload: the reply names the next packet wanted; past the count the upload is complete. */
    String uploadTypeList(ByteBuffer in, ByteBuffer out) {
        int packetByte = in.getInt();
        in.get();
        in.get();
        in.getInt();
        int count = in.getInt();
        int index = in.getInt();
        if (index == 1) {
            upload.reset();
            uploadNext = 1;
            uploadSession = ++sessions;
        }
        if (index == uploadNext) {
            byte[] data = new byte[Math.min(packetByte - 18, in.remaining())];
            in.get(data);
            upload.write(data, 0, data.length);
            uploadNext++;
        }
        if (uploadNext > count) {
            typeList = new String(upload.toByteArray(), StandardCharsets.UTF_8);
        }
        out.put((byte) 0);
        out.putInt(18).put((byte) 2).put((byte) 1).putInt(uploadSession).putInt(count).putInt(uploadNext);
        return "DEVICE_TYPE_LIST_UPDATE " + index + "/" + count + (uploadNext > count ? ", " + typeList.length() + " chars kept" : "");
    }

    String gatewayXml() {
        String[] ap = joined != null ? joined : new String[] {"", "", "", "", "0", ""};
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><gateway_network_info><GATEWAY_NODE>"
                + tag("NAME", "Element Hub") + tag("SSID", ap[0]) + tag("BSSID", wifiMac)
                + tag("SecurityMode", ap[2]) + tag("EncryptionType", ap[3]) + tag("CHANNEL", ap[4])
                + tag("CABLE_MAC", cableMac) + tag("CABLE_IP", address) + tag("WIFI_IP", address)
                + tag("FactoryName", "galnetia") + tag("TypeCode", "Z01-GW") + tag("SW_VER", swVer)
                + tag("HD_VER", "V1.0") + tag("CONF_STATUS", configured ? "2" : "0")
                + tag("COORD_SW_VER", "V1.0.2") + tag("COORD_HD_VER", "V1.0") + tag("GATEWAY_HARD_FACE", "1")
                + tag("ProductCode", "Z01-GW") + "</GATEWAY_NODE></gateway_network_info>";
    }

    String apXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ap_info>");
        for (int i = 0; scanned && i < aps.size(); i++) {
            String[] ap = aps.get(i);
            xml.append("<AP>").append(tag("SSID", ap[0])).append(tag("BSSID", ap[1])).append(tag("AuthMode", ap[2]))
                    .append(tag("Encryption", ap[3])).append(tag("StrengthSignal", String.valueOf(90 - 10 * i)))
                    .append(tag("channel", ap[4])).append("</AP>");
        }
        return xml.append("</ap_info>").toString();
    }

    String lampXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><lamp_list>");
        for (Map.Entry<String, String> lamp : lamps.entrySet()) {
            String mac = lamp.getKey();
            // Every lamp is reported at brightness 255, on, online and bound, whatever the real
            // bulb's state is.
            xml.append("<NODE>").append(tag("LAMP_MAC", mac)).append(tag("NAME", "Bulb " + mac.substring(mac.length() - 4)))
                    .append(tag("FactoryName", "lumenco")).append(tag("ProductCode", lamp.getValue()))
                    .append(tag("SW_VER", "1.0.0")).append(tag("BRIG", "255")).append(tag("ON_OFF", "1"))
                    .append(tag("ON_LINE", "1")).append(tag("BIND_STATUS", "1")).append(tag("CONFIG_STATUS", "31"))
                    .append("</NODE>");
        }
        return xml.append("</lamp_list>").toString();
    }

    static String tag(String name, String text) {
        return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    /** Segment by segment, as the app's ElementUtils.compareVersion: "V1.0" is above 0.1.5. */
    static boolean above(String version, int... min) {
        String[] seg = version.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(seg.length, min.length); i++) {
            int a = i < seg.length && !seg[i].isEmpty() ? Integer.parseInt(seg[i]) : 0;
            int b = i < min.length ? min[i] : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    static String str(ByteBuffer in, int len) {
        byte[] b = new byte[Math.min(len, in.remaining())];
        in.get(b);
        int end = 0;
        while (end < b.length && b[end] != 0) {
            end++;
        }
        return new String(b, 0, end, StandardCharsets.UTF_8).trim();
    }

    static void put(ByteBuffer out, String s, int len) {
        out.put(Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), len));
    }
}
