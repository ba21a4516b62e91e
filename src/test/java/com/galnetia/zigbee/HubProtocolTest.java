package com.galnetia.zigbee;

import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespNewApInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespObtainTokenBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ProtocolManager;
import com.galnetia.zigbee.manager.WifiConfigManager;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a hub and a bulb against the hub stand-in (stubs/hub/hub.sh, root), through the app's own managers. */
@RunWith(RobolectricTestRunner.class)
public class HubProtocolTest {

    /**
     * Used for the factory reset and `getGatewayInfo`, and stored as the discovery address.
     */
    static final String HUB = "10.77.0.2";

    /** The phone is 10.77.0.1 on Wi-Fi; no router (DHCP gateway and server 0.0.0.0), so not the hub. */
    static void phoneOnWifi() throws Exception {
        // Reads WifiConfigManager's private WifiManager, so the shadows below change the instance
        // the app itself queries.
        WifiManager wifi = ReflectionHelpers.getField(WifiConfigManager.getInstance(), "mWifiManager");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("10.77.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x01004D0A;        // 10.77.0.1, first octet in the low byte
        dhcp.netmask = 0xFCFFFFFF;          // 255.255.255.252
        shadowOf(wifi).setDhcpInfo(dhcp);
        SharedPreferencesUtils.put("discover_address", HUB);
    }

    static int hub(String command) throws Exception {
        // Runs the script with one command and appends its combined output to target/hub.sh.log.
        // It blocks until the script ends and returns its exit code.
        return new ProcessBuilder("bash", "stubs/hub/hub.sh", command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/hub.sh.log"))).start().waitFor();
    }

    @Test
    public void addHubThenAddAndRemoveBulb() throws Exception {
        // A non-zero status means the script's hub is not running, so this test must start it and
        // later stop it.
        boolean start = hub("status") != 0;
        // Passes when the hub was already running, or when start exits 0.
        assertTrue("hub stand-in did not start (stubs/hub/hub.sh needs root)", !start || hub("start") == 0);
        try {
            addHubThenBulb();
        } finally {
            if (start) {
                hub("stop");
            }
        }
    }

    void addHubThenBulb() throws Exception {
        phoneOnWifi();
        ProtocolManager protocol = ProtocolManager.getInstance();
        DataCenterManager center = DataCenterManager.getInstance();
        RespGatewayInfoBean hub = new RespGatewayInfoBean();
        hub.setEffectiveIP(HUB);
        // A reset first makes the hub answer as unconfigured, so discovery below finds it.
        assertTrue(protocol.resetGatewayToFactory(hub));

        center.queryNoConfiguredGateway();
        List<RespGatewayInfoBean> found = center.getNotConfiguredGatewayInfoBeans();
        // Discovery must find exactly this one hub, with its address and UUID.
        assertEquals(1, found.size());
        hub = found.get(0);
        assertEquals(HUB, hub.getEffectiveIP());
        assertEquals("B0:CE:18:A0:00:01", hub.getGatewayUuid());
        DeviceManager.getInstance().setCurrentGateway(hub);

        center.scanApList(hub);
        RespNewApInfoBean ap = center.getApList().get(0);
        assertEquals("GalnetiaHome", ap.getSsid());
        ap.setPassword("wrong-pass");
        // The wrong password must be refused before the right one is accepted.
        assertFalse(center.authApApInfo(hub, ap));
        ap.setPassword("router-pass");
        assertTrue(center.authApApInfo(hub, ap));

        RespObtainTokenBean token = new RespObtainTokenBean();
        token.setToken("t0k3n");
        token.setLoginPort("443");
        // The four steps must succeed in this order. `&&` stops at the first failure, so later
        // steps do not run.
        assertTrue(protocol.startConfig(hub, 1) && protocol.setGatewayAutoConfig(hub)
                && protocol.setGatewayAccount(hub, token, 42) && protocol.endConfig(hub));
        assertTrue(protocol.getLampList(hub).isEmpty());
        // No lamp is bound before the commit.
        assertTrue(protocol.commitConfigNotReboot(hub));
        RespGatewayInfoBean configured = center.getGatewayInfo(HUB);
        assertEquals("GalnetiaHome", configured.getSSID());
        // After the commit, the hub reports the chosen SSID and a non-zero configuration status.
        assertTrue(configured.getConfStatus() != 0);

        char[] types = new char[9000]; // two packets
        Arrays.fill(types, ' ');
        // Replaces any earlier ZigbeeDeviceTypeListInfo.xml in the app's files directory with 9000
        // spaces before the upload.
        FileWriter file = new FileWriter(new File(ElementApplication.mContext.getFilesDir(), "ZigbeeDeviceTypeListInfo.xml"));
        file.write(types);
        file.close();
        assertTrue(protocol.updateDeviceTypeList(hub));
        // A check flag of 0 is expected for the A19 model after the upload.
        assertEquals(0, protocol.checkIfLampTypeSupport(hub, "Z01-A19NAE26").getCheckFlag());
        hub.setGatewayVersion("2.0.0"); // addNewLamp skips the upload, which needs the cloud
        List<DefaultInfoBean>[] added = center.addNewLamp(hub, Arrays.asList(
                new DefaultInfoBean("B0CE1800000A0B01", "Z01-A19NAE26"), new DefaultInfoBean("0012345678", "Z01-A19NAE26")));
        // `added[0]` holds the bean with the ten-digit code and `added[1]` the one with the full
        // code. Only the full code shows up as a bound lamp.
        assertEquals("0012345678", added[0].get(0).getMacCode());
        assertEquals("B0CE1800000A0B01", added[1].get(0).getMacCode());
        RespLedInfoBean lamp = protocol.getLampList(hub).get(0);
        assertEquals("B0CE1800000A0B01", lamp.getDeviceMAC());
        assertEquals(1, lamp.getBindStatus());
        // The bound lamp reports bind status 1 and configuration status 31.
        assertEquals(31, lamp.getConfigStatus());
        assertTrue(protocol.CommitAddLamp(hub));

        assertTrue(protocol.removeLampFromGateway(lamp));
        assertTrue(protocol.getLampList(hub).isEmpty());
        // A second removal of the same lamp is refused, since the hub no longer lists it.
        assertFalse(protocol.removeLampFromGateway(lamp));
    }
}
