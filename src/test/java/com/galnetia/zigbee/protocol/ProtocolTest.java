/*
 * Checks the hub frame codec against hand-built bytes: the layout of a request, which replies
 * parseResponse accepts, and a lamp list sent in numbered sub-packets. The helpers reply and chunk
 * build frames in the same layout that the expected arrays spell out. A change to the frame layout
 * therefore needs the helpers and the arrays changed together.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The hub frame rules: header layout, reply checks and the chunked sub-packet transfer. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    private static final byte[] PHONE = {10, 0, 0, 2};
    private static final byte[] HUB = {10, 0, 0, 7};

    /** A reply as the hub sends it: ipSum IPs, route flag, sub-system and command, then the payload. */
    private static ByteBuffer reply(int ipSum, int route, int subsys, int cmd, byte[] payload) {
        // The 17 fixed bytes are 5 header bytes, 8 for the source and destination IPs and 4 for
        // sub-system and command. Each routed IP adds 4, so two IPs give a 25-byte header.
        ByteBuffer b = ByteBuffer.allocate(17 + 4 * ipSum + payload.length);
        // The first byte is 5 + 4 × ipSum, which is 13 for two IPs, the same value the request
        // frame below starts with.
        b.put(new byte[] {(byte) (5 + 4 * ipSum), 0, (byte) ipSum, (byte) route, 1});
        for (int i = 0; i < ipSum; i++) {
            // The first routed IP is the hub's, and any further ones are the phone's.
            b.put(i == 0 ? HUB : PHONE);
        }
        b.put(HUB).put(PHONE);
        // Sub-system and command are each two bytes, low byte first.
        b.put(new byte[] {(byte) subsys, (byte) (subsys >> 8), (byte) cmd, (byte) (cmd >> 8)});
        return b.put(payload);   // left in write mode, as SocketManager hands it on
    }

    @Test
    public void requestFrameIsLittleEndianHeaderThenPayload() {
        StartConfigProtocol p = new StartConfigProtocol();
        p.setIpList(Arrays.asList("10.0.0.2", "10.0.0.7"));
        p.setSrcIp("10.0.0.2");
        p.setDestIp("10.0.0.7");
        p.setmConfigType(3);
        ByteBuffer b = ByteBuffer.allocate(64);
        assertTrue(p.createRequest(b));

        byte[] frame = Arrays.copyOf(b.array(), b.position());
        // There are 26 bytes: a 21-byte header for two IPs, sub-system 0 and command 7 as
        // {0,0,7,0}, then config type 3 as a single byte. The fourth header byte is 0 in a
        // request, while the replies below must carry 1 there.
        assertArrayEquals(new byte[] {13, 0, 2, 0, 1, 10, 0, 0, 2, 10, 0, 0, 7, 10, 0, 0, 2, 10, 0, 0, 7,
                0, 0, 7, 0, 3}, frame);

        GetLampListProtocol lamps = new GetLampListProtocol();
        lamps.setIpList(Arrays.asList("10.0.0.2", "10.0.0.7"));
        lamps.setSrcIp("10.0.0.2");
        lamps.setDestIp("10.0.0.7");
        b = ByteBuffer.allocate(64);
        assertTrue(lamps.createRequest(b));
        // The 25-byte header for two IPs, plus an 18-byte payload.
        assertEquals(25 + 18, b.position());
        // Bytes 21 to 24 hold sub-system 3 and command 0x80, low byte first. The payload's first
        // four bytes then read 18 as a little-endian int, the payload's own length.
        assertArrayEquals(new byte[] {3, 0, (byte) 0x80, 0, 18, 0, 0, 0}, Arrays.copyOfRange(b.array(), 21, 29));
    }

    @Test
    public void replyNeedsRouteFlagSameIdsAndWholeHeader() {
        StartConfigProtocol p = new StartConfigProtocol();
        assertTrue(p.parseResponse(reply(2, 1, 0, 7, new byte[] {0})));
        assertEquals(0, p.getFlag());
        // the payload follows however many IPs the reply routes through
        assertTrue(p.parseResponse(reply(3, 1, 0, 7, new byte[] {-1})));
        assertEquals(-1, p.getFlag());

        // Each of these three replies differs from the accepted one in one field only: a route
        // flag of 0, command 8, or sub-system 3.
        assertFalse(new StartConfigProtocol().parseResponse(reply(2, 0, 0, 7, new byte[] {0})));
        assertFalse(new StartConfigProtocol().parseResponse(reply(2, 1, 0, 8, new byte[] {0})));
        assertFalse(new StartConfigProtocol().parseResponse(reply(2, 1, 3, 7, new byte[] {0})));
        // The 20 bytes stop inside the destination IP, before sub-system and command, so the
        // header is incomplete.
        ByteBuffer cut = ByteBuffer.allocate(20);
        cut.put(Arrays.copyOf(reply(2, 1, 0, 7, new byte[] {0}).array(), 20));
        assertFalse(new StartConfigProtocol().parseResponse(cut));
    }

    /**
     * The chunk is two zero bytes, then an 18-byte sub-header, then the XML. The sub-header's
     * first two bytes hold 18 plus the XML length, low byte first. Its last eight bytes hold the
     * sub-packet count and the 1-based index as little-endian ints.
     */
    private static byte[] chunk(byte[] xml, int count, int index) {
        ByteBuffer b = ByteBuffer.allocate(2 + 18 + xml.length);
        b.put((byte) 0).put((byte) 0);
        b.put(new byte[] {(byte) (18 + xml.length), (byte) ((18 + xml.length) >> 8), 0, 0, 2, 1, 5, 0, 0, 0});
        b.put(new byte[] {(byte) count, 0, 0, 0, (byte) index, 0, 0, 0});
        return b.put(xml).array();
    }

    @Test
    public void subPacketsAreJoinedInOrderBeforeTheXmlIsRead() {
        String xml = "<lamp_list><NODE><LAMP_MAC>b0:ce:18:00:00:01</LAMP_MAC><BIND_STATUS>1</BIND_STATUS></NODE>"
                + "<NODE><LAMP_MAC>b0:ce:18:00:00:02</LAMP_MAC></NODE></lamp_list>";
        byte[] all = xml.getBytes();
        // Cutting at half the byte count can split an element or tag across the two chunks. The
        // XML therefore reads only if the parser joins the bytes first.
        int half = all.length / 2;
        GetLampListProtocol p = new GetLampListProtocol();

        assertTrue(p.parseResponse(reply(2, 1, 3, 0x80, chunk(Arrays.copyOf(all, half), 2, 1))));
        // After sub-packet 1 of 2 the parser answers true, but it has built no list yet.
        assertEquals(null, p.getLampList());
        assertTrue(p.parseResponse(reply(2, 1, 3, 0x80, chunk(Arrays.copyOfRange(all, half, all.length), 2, 2))));

        List<RespLedInfoBean> lamps = p.getLampList();
        assertEquals(2, lamps.size());
        assertEquals("b0:ce:18:00:00:01", lamps.get(0).getDeviceMAC());
        assertEquals(1, lamps.get(0).getBindStatus());
        // The second node carries no BIND_STATUS, so only its MAC is checked.
        assertEquals("b0:ce:18:00:00:02", lamps.get(1).getDeviceMAC());
    }
}
