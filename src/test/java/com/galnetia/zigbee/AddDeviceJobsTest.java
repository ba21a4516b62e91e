/*
 * Drives the app's add-hub, add-bulb and remove-bulb screens end to end under Robolectric, against
 * the inherited cloud object and a hub process run by stubs/hub/hub.sh. Most tests wrap their
 * steps in withHub, which restarts that script with the test's arguments and puts it back as it
 * was afterward. Helpers chain one screen to the next: an action makes the app start an activity,
 * started and follow pick up that intent and build the new screen, and await polls while moving
 * the main looper's clock forward so the app's timeouts can run out. Outcomes are checked on
 * screen, in the cloud's records and in the hub's lamp list.
 */
package com.galnetia.zigbee;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnetia.android.zxing.decode.CaptureActivity;
import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.manager.ProtocolManager;
import com.galnetia.zigbee.manager.WifiConfigManager;
import com.galnetia.zigbee.stub.cloud.Hub;
import com.galnetia.zigbee.ui.activity.ElementAddBulbDeviceMacListActivity;
import com.galnetia.zigbee.ui.activity.ElementAddBulbDeviceNetworkingActivity;
import com.galnetia.zigbee.ui.activity.ElementAddNewBulbToRoomActivity;
import com.galnetia.zigbee.ui.activity.ElementHubDetailActivity;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkHelpActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkOverActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkStepEnterWifiPwdActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkStepFourActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkStepOneActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkStepTwoActivity;
import com.galnetia.zigbee.ui.activity.ElementResetHubActivity;
import com.galnetia.zigbee.ui.activity.ElementSelectMNCodeActivity;
import com.galnetia.zigbee.ui.activity.ElementWPSAlertActivity;
import com.galnetia.zigbee.ui.fragment.DeviceFragment;
import com.galnetia.zigbee.ui.widget.pickerview.lib.WheelView;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Adding hubs and bulbs from the launcher, against the cloud and the hub stand-ins (stubs/hub/hub.sh, root). */
public class AddDeviceJobsTest extends JobTest {

    /**
     * HUB is the address phoneOnWifi, accountWithHub and hubAt all point at, and HUB_MAC is the
     * cable MAC the hub script reports when it is started with no mac argument, as addHubByCable
     * expects.
     */
    static final String HUB = "10.77.0.2", HUB_MAC = "B0:CE:18:A0:00:01";

    /** The app keeps the last sign-in and the main screen's pages in memory across tests: each test starts afresh. */
    interface Job {
        /**
         * Declared to throw Exception so test bodies passed to withHub can call hub(), phoneOnWifi
         * and the other throwing helpers without wrapping them.
         */
        void run() throws Exception;
    }

    /**
     * Runs the script under bash with command as its arguments and returns its exit code once it
     * ends. For example, hub("start", "mode=wps") runs bash stubs/hub/hub.sh start mode=wps. Both
     * output streams are appended to target/hub.sh.log, and the relative paths resolve against the
     * test JVM's working directory.
     */
    static int hub(String... command) throws Exception {
        String[] cmd = new String[command.length + 2];
        cmd[0] = "bash";
        cmd[1] = "stubs/hub/hub.sh";
        System.arraycopy(command, 0, cmd, 2, command.length);
        return new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/hub.sh.log"))).start().waitFor();
    }

    /** Runs job against a fresh hub stand-in started with args; leaves the stand-in running or not, as found. */
    static void withHub(Job job, String... args) throws Exception {
        // Exit code 0 from status counts as running. A running script is stopped first so that the
        // start below takes this test's arguments.
        boolean running = hub("status") == 0;
        if (running) {
            hub("stop");
        }
        String[] start = new String[args.length + 1];
        start[0] = "start";
        System.arraycopy(args, 0, start, 1, args.length);
        // Any non-zero exit from start fails the test before the job runs, so a job never runs
        // without its hub.
        assertEquals("hub stand-in did not start (stubs/hub/hub.sh needs root)", 0, hub(start));
        try {
            job.run();
        } finally {
            hub("stop");
            if (running) {
                hub("start");
            }
        }
    }

    /** The phone on the router GalnetiaHome as 10.77.0.1, the hub stand-in beside it (see HubProtocolTest). */
    static void phoneOnWifi() throws Exception {
        // Reads the WifiManager that WifiConfigManager keeps in its private field, so the shadowed
        // connection details below are the ones the app itself sees.
        WifiManager wifi = ReflectionHelpers.getField(WifiConfigManager.getInstance(), "mWifiManager");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("10.77.0.1"));
        shadowOf(info).setSSID("GalnetiaHome");
        shadowOf(info).setBSSID("12:34:56:78:9a:bc");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x01004D0A;
        dhcp.netmask = 0xFCFFFFFF;
        // From here on, the shadow WifiManager returns this connection info and DHCP info to the
        // app for the rest of the test.
        shadowOf(wifi).setDhcpInfo(dhcp);
        // Stores the hub's address under the app's discover_address preference and gives the same
        // address to the cloud, so both the app's saved state and the cloud point at HUB.
        SharedPreferencesUtils.put("discover_address", HUB);
        cloud.setHubAddress(HUB);
    }

    /** A new account that has agreed to the privacy policy, signed in from the launcher. */
    static ElementMainActivity user(String email) {
        // The account is made with a privacy-policy status of 1 before signing in, which is what
        // the account needs to count as having agreed.
        cloud.addAccount(email, "Secret123").privacyPolicyStatus = 1;
        return signIn(email, "Secret123");
    }

    /** Like waitUntil, for the app's real-time waits (UDP timeouts): about 90 s, moving the app's clock on. */
    static void await(String what, BooleanSupplier cond) {
        // Each pass advances the looper's clock by 100 ms and then sleeps 30 ms of real time. That
        // gives 3000 × 30 ms ≈ 90 s of real waiting and 3000 × 100 ms = 300 s of looper time. The
        // condition is first checked only after the first 100 ms step.
        for (int i = 0; i < 3000; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the wait as an unchecked exception rather
                // than letting it go on quietly.
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The app's next start of a screen, which must be of class expected. */
    static Intent started(Class<?> expected) {
        final Intent[] intent = new Intent[1];
        // A lambda cannot assign a local variable, so a one-element array holds what nextIntent
        // returned. The wait ends on the first non-null intent, whatever activity it targets.
        await("a start of " + expected.getSimpleName(), () -> (intent[0] = nextIntent()) != null);
        // Compares the full class name of the intent's component. A start of any other screen
        // fails here instead of being skipped.
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** Like next, on the app's real-time waits; the controller lets a test pause and resume the screen. */
    static <T extends Activity> ActivityController<T> start(Class<T> expected) {
        // setup() takes the new activity through create, start, resume and becoming visible, using
        // the intent the app actually sent, so the screen gets its extras.
        return Robolectric.buildActivity(expected, started(expected)).setup();
    }

    /**
     * Drops the controller, so a screen got this way cannot later be paused or resumed. Callers
     * that need that use start instead.
     */
    static <T extends Activity> T follow(Class<T> expected) {
        return start(expected).get();
    }

    /** Lays the list out (as a frame would) and tells whether it shows text. */
    static boolean shows(View list, String text) {
        // The width is fixed at 1080 px and the height may be up to 1920 px. The list is then laid
        // out at its measured height, so its rows exist as children before the text search runs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return withText(list, text) != null;
    }

    /** The row of a list that shows text, once the list shows it. */
    static View row(View list, String text) {
        // Returns the direct child whose subtree holds the text, not the text view itself, so
        // callers can reach other views in that row, such as its delete button.
        await("a row " + text, () -> shows(list, text));
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; ; i++) {
            if (withText(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
    }

    /**
     * Returns "" when there is no dialog, the latest one is not showing, or it has no view with
     * that id. A wait comparing against an expected string therefore keeps polling until the
     * dialog shows that exact text.
     */
    static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() || d.findViewById(id) == null ? "" : ((TextView) d.findViewById(id)).getText().toString();
    }

    /** From the launcher: a new account signed in, the phone on Wi-Fi, the side menu's Device "+". */
    static ElementNetworkStepOneActivity addHubScreen(String email) throws Exception {
        ElementMainActivity main = user(email);
        phoneOnWifi();
        ListView drawer = main.findViewById(R.id.drawer_menu_list);
        // Index 1 of the drawer is used below, so the wait needs at least two rows to exist.
        await("the side menu", () -> drawer.getChildCount() > 1);
        // Clicks the "+" button inside the Device row, not the row itself, which is what
        // devicesPage does.
        drawer.getChildAt(1).findViewById(R.id.btn_add).performClick();
        return follow(ElementNetworkStepOneActivity.class);
    }

    /** The add-hub toolbar's "More" popup. */
    static View more(Activity screen) {
        View toolbar = screen.findViewById(R.id.rl_toolbar);
        // The button is found by its label rather than its id, so the wait lasts until the toolbar
        // shows that string.
        await("the More button", () -> withText(toolbar, screen.getString(R.string.element_toolbar_more_button_view_more)) != null);
        withText(toolbar, screen.getString(R.string.element_toolbar_more_button_view_more)).performClick();
        await("the mode popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Returns the content of the latest popup the application has shown, so callers find mode
        // entries by their ids within it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Step two: the hub found, shown by its Wi-Fi MAC (its cable MAC less one). */
    static ElementNetworkStepTwoActivity hubFound(String wifiMac) {
        ElementNetworkStepTwoActivity two = follow(ElementNetworkStepTwoActivity.class);
        // The next button turns visible only once the search has found the hub. After that, the
        // list must show the Wi-Fi MAC: cable B0:CE:18:A0:00:01 less one gives the
        // B0:CE:18:A0:00:00 passed by addHubByCable.
        await("the hub found", () -> two.findViewById(R.id.rl_nextbut).getVisibility() == View.VISIBLE);
        assertTrue(shows(two.findViewById(R.id.rl_listview), wifiMac));
        return two;
    }

    /** Waits for the add to end, checks the cloud has the account's hub (cable MAC mac), and goes on to the device list. */
    static void hubAdded(String email, String mac) {
        ElementNetworkOverActivity over = follow(ElementNetworkOverActivity.class);
        // Success shows as the retry button becoming visible with the OK text on it. Both
        // conditions are needed, since a visible button with another text does not count.
        await("the hub added", () -> over.getString(R.string.ok).equals(text(over, R.id.rl_tryagain))
                && over.findViewById(R.id.rl_tryagain).getVisibility() == View.VISIBLE);
        Hub hub = cloud.hub(mac);
        assertEquals(email, hub.owner.email);
        assertEquals("GalnetiaHome", hub.routerSsid);
        click(over, R.id.rl_tryagain);
        // Tapping OK returns to the main screen. That screen must open on the device fragment and
        // list the hub under the name the cloud holds for it.
        ElementMainActivity devices = follow(ElementMainActivity.class);
        assertTrue(devices.getCurrentFragment() instanceof DeviceFragment);
        await("the hub in the list", () -> devices.findViewById(R.id.xr_list) != null && shows(devices.findViewById(R.id.xr_list), hub.name));
    }

    @Test
    public void addHubByCable() throws Exception {
        withHub(() -> {
            String email = newEmail();
            click(addHubScreen(email), R.id.rl_ok_but);
            click(follow(ElementNetworkStepFourActivity.class), R.id.rl_nextbut);
            click(hubFound("B0:CE:18:A0:00:00"), R.id.rl_nextbut);
            ElementNetworkStepEnterWifiPwdActivity pwd = follow(ElementNetworkStepEnterWifiPwdActivity.class);
            row(pwd.findViewById(R.id.recyclerView), "GalnetiaHome").performClick();
            // The password dialog opened by tapping the router row. This reference is kept because
            // a message dialog shows over it later.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.input_password)).setText("wrong-pass");
            dialog.findViewById(R.id.connect_button).performClick();
            String failed = pwd.getString(R.string.hub_valid_pwd_failed, "GalnetiaHome");
            await("the wrong password's message", () -> failed.equals(dialogText(R.id.content)));
            // The latest dialog is now the error message, so this dismisses the message. The
            // password dialog is reused through the reference saved above.
            ShadowDialog.getLatestDialog().dismiss();
            ((TextView) dialog.findViewById(R.id.input_password)).setText("router-pass");
            dialog.findViewById(R.id.connect_button).performClick();
            hubAdded(email, HUB_MAC);
        });
    }

    @Test
    public void addHubByWps() throws Exception {
        withHub(() -> {
            String email = newEmail();
            ElementNetworkStepOneActivity one = addHubScreen(email);
            // The popup entry with id tv_wired_mode is the one that switches this screen to the
            // WPS title, as the assertion below checks.
            more(one).findViewById(R.id.tv_wired_mode).performClick();
            // Runs the work posted by the click, so the title has changed before it is read.
            shadowOf(getMainLooper()).idle();
            assertEquals(one.getString(R.string.network_title_wps_mode), text(one, R.id.rl_toolbar_title));
            click(one, R.id.rl_ok_but);
            // The confirmation dialog's title view must show the router hint, and its right button
            // then goes on to the WPS alert screen.
            assertEquals(one.getString(R.string.network_add_hub_roter_right_hint), dialogText(R.id.iv_title));
            ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
            click(follow(ElementWPSAlertActivity.class), R.id.rl_nextbut);
            click(hubFound("B0:CE:18:A0:00:02"), R.id.rl_nextbut);
            // The script was started with mac=b0:ce:18:a0:00:03, so step two shows that less one,
            // B0:CE:18:A0:00:02. The cloud records the cable MAC in upper case.
            hubAdded(email, "B0:CE:18:A0:00:03");
        }, "mode=wps", "mac=b0:ce:18:a0:00:03"); // a hub of its own: the cloud keeps a hub to the account that added it
    }

    @Test
    public void resetHubInstructions() throws Exception {
        // Needs no hub process: it only checks that the popup entry with id tv_wps_mode opens the
        // reset-hub screen with its own title.
        ElementNetworkStepOneActivity one = addHubScreen(newEmail());
        more(one).findViewById(R.id.tv_wps_mode).performClick();
        ElementResetHubActivity reset = follow(ElementResetHubActivity.class);
        assertEquals(reset.getString(R.string.add_hub_reset_hub_toolbar_title), text(reset, R.id.rl_toolbar_title));
    }

    @Test
    public void addHubHelp() throws Exception {
        withHub(() -> {
            click(addHubScreen(newEmail()), R.id.rl_ok_but);
            click(follow(ElementNetworkStepFourActivity.class), R.id.rl_nextbut);
            // On step two, the toolbar's edit view opens the help screen, whose WebView must have
            // loaded the FAQ page below.
            click(hubFound("B0:CE:18:A0:00:00"), R.id.rl_toolbar_edit);
            ElementNetworkHelpActivity help = follow(ElementNetworkHelpActivity.class);
            assertEquals("https://portal.lighting.example/app/ELEMENT/faq/index_EN.html",
                    shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        });
    }

    /** A new account with a hub in the cloud, the hub stand-in at its address; the phone beside it. */
    static String accountWithHub() throws Exception {
        // Unlike user(), this does not sign in. It registers the hub in the cloud under the
        // account first, so the device page has a hub row as soon as the account signs in.
        String email = newEmail();
        cloud.addAccount(email, "Secret123").privacyPolicyStatus = 1;
        cloud.addHub(email, HUB_MAC, HUB, "3.0.7");
        phoneOnWifi();
        return email;
    }

    /** From the launcher: the account signed in, the side menu's Device page; the hub's row. */
    static View devicesPage(String email) {
        ElementMainActivity main = signIn(email, "Secret123");
        ListView drawer = main.findViewById(R.id.drawer_menu_list);
        await("the side menu", () -> drawer.getChildCount() > 1);
        // Clicks the whole Device row, which opens the device page inside the main screen rather
        // than the add-hub flow.
        drawer.getChildAt(1).performClick();
        await("the device page", () -> main.findViewById(R.id.xr_list) != null);
        // The hub's row is found by the name Hub 0001, so callers can click its add link or open
        // its details.
        return row(main.findViewById(R.id.xr_list), "Hub 0001");
    }

    /** The caller's screen goes under the one it started for a result, gets the result and comes back. */
    static void result(ActivityController<?> caller, Activity done) {
        // The finished screen must have called finish, otherwise no result would have been sent.
        assertTrue(done.isFinishing());
        // Hands the caller the result code and data the finished screen set, matched to the intent
        // that started it, much as the system would. The caller is then resumed because it was
        // paused when it went underneath.
        shadowOf(caller.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        caller.resume();
    }

    /** The QR scanner the caller started sees a code with text in its camera preview. */
    static void scan(ActivityController<?> caller, String text) throws Exception {
        // The caller is paused before the scanner starts, just as a screen going under another
        // would be.
        caller.pause();
        // Camera permission is granted before the scanner starts, so it opens the camera instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CaptureActivity> scanner = start(CaptureActivity.class);
        Camera camera = ReflectionHelpers.getField(scanner.get(), "camera");
        // Reads the preview size from the camera the scanner opened through its private camera
        // field, so the frame matches what the scanner expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is a square with the preview height as its side, so it fits the frame's full
        // height.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // An NV21 frame has a full-size luma plane followed by interleaved chroma at a quarter of
        // the samples. For a 640 × 480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // A value of 128 leaves the chroma neutral, so the frame is greyscale. Every luma byte is
        // then overwritten below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luma 0 and everything else 255. Columns to the right of the
                // square code stay white.
                nv21[y * size.width + x] = x < qr.getWidth() && qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Delivers the frame to the scanner as a camera preview. The scanner then decodes it, sets
        // its result and finishes, which result() checks before returning the data to the caller.
        shadowOf(camera).invokePreviewCallback(nv21);
        result(caller, scanner.get());
        // Takes the finished scanner through the rest of its lifecycle, so its camera is released
        // before the next scan opens a new one.
        scanner.pause().stop().destroy();
    }

    @Test
    public void addBulbsByQrCodeAndModelNumber() throws Exception {
        withHub(() -> {
            String email = accountWithHub();
            View hub = devicesPage(email);
            withText(hub, hub.getContext().getString(R.string.element_item_device_add_layout_add)).performClick();
            ActivityController<ElementAddBulbDeviceMacListActivity> list = start(ElementAddBulbDeviceMacListActivity.class);
            // Text that is not a bulb MAC must be turned down with the validate-MAC toast. The
            // looper is run idle first so the posted toast is shown.
            scan(list, "HELLO");
            shadowOf(getMainLooper()).idle();
            assertEquals(list.get().getString(R.string.add_bulb_validate_mac_hint), ShadowToast.getTextOfLatestToast());
            click(list.get(), R.id.rl_add_bulb_but);
            // A MAC followed by a bracketed model number, so the app should not ask for a model.
            // The check below shows it keeps Z01-A19NAE26 as the product code.
            scan(list, "B0CE1800000A0B01[Z01-A19NAE26]");
            click(list.get(), R.id.rl_add_bulb_but);
            // A MAC alone, so the app opens the model picker. The list is paused because the
            // picker goes over it.
            scan(list, "B0CE1800000A0B02");
            list.pause();
            ElementSelectMNCodeActivity mn = follow(ElementSelectMNCodeActivity.class);
            ((WheelView) mn.findViewById(R.id.wv_option)).setCurrentItem(5);
            click(mn, R.id.btnSubmit);
            result(list, mn);
            View bulbs = list.get().findViewById(R.id.rl_device_list);
            assertTrue(shows(bulbs, "MAC: B0CE1800000A0B01") && shows(bulbs, "MAC: B0CE1800000A0B02"));
            click(list.get(), R.id.rl_next_but);
            // The confirmation dialog's OK starts the networking screen, and the room-picking
            // screen follows it.
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
            follow(ElementAddBulbDeviceNetworkingActivity.class);
            // the new bulbs, in no room yet, are put into rooms
            ElementAddNewBulbToRoomActivity rooms = follow(ElementAddNewBulbToRoomActivity.class);
            assertEquals("Z01-A19NAE26", cloud.bulb("B0CE1800000A0B01").productCode);
            assertEquals("E11-U31", cloud.bulb("B0CE1800000A0B02").productCode);
            assertEquals(HUB_MAC, cloud.bulb("B0CE1800000A0B02").hub.uuid);
            // The hub itself must now hold both bulbs, which is checked by asking it directly
            // through ProtocolManager.
            assertEquals(2, ProtocolManager.getInstance().getLampList(hubAt(HUB)).size());
            View picks = rooms.findViewById(R.id.xr_list);
            await("the rooms to pick", () -> withText(picks, "Kitchen") != null);
            tap(picks, "Kitchen");
            // Runs pending work right away, so the Kitchen pick is applied before Save is tapped.
            settle(Duration.ZERO);
            tap(rooms.getToolbar(), "Save");
            // Saving is checked in the cloud by comparing the bulb's room id with the Kitchen
            // room's id for this account.
            await("a bulb in the kitchen", () -> cloud.bulb("B0CE1800000A0B01").roomId == cloud.room(email, "Kitchen").id);
        });
    }

    /**
     * A gateway bean holding only the address, with the effective and Wi-Fi IP both set. That is
     * enough for the ProtocolManager calls here to reach the hub at ip.
     */
    static RespGatewayInfoBean hubAt(String ip) {
        RespGatewayInfoBean hub = new RespGatewayInfoBean();
        hub.setEffectiveIP(ip);
        hub.setWifiIP(ip);
        return hub;
    }

    @Test
    public void removeBulb() throws Exception {
        withHub(() -> {
            String email = accountWithHub();
            // The bulb is added to the cloud here. The lines below add it to the hub as well, so
            // deleting it can be checked in both places.
            cloud.addBulb(email, HUB_MAC, "B0CE1800000A0B01", "Desk lamp", "Z01-A19NAE26", null);
            ProtocolManager protocol = ProtocolManager.getInstance();
            // Pairing goes start, add, end in that order. The && chain stops at the first call
            // that returns false, and the assertion then fails.
            assertTrue(protocol.startAddLamp(hubAt(HUB)) && protocol.addLamp(hubAt(HUB), new DefaultInfoBean("B0CE1800000A0B01", "Z01-A19NAE26"))
                    && protocol.endAddLamp(hubAt(HUB)));
            // Clicking the hub row's item layout opens the hub detail screen, whose list shows
            // each bulb by its MAC.
            devicesPage(email).findViewById(R.id.rl_item_layout).performClick();
            ElementHubDetailActivity detail = follow(ElementHubDetailActivity.class);
            row(detail.findViewById(R.id.rl_listview), "MAC: B0CE1800000A0B01").findViewById(R.id.rl_delete_but).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
            // The success toast means the deletion has finished. After that, the bulb must be gone
            // from both the cloud and the hub's lamp list.
            await("the bulb deleted", () -> detail.getString(R.string.delete_bulb_success_hint).equals(ShadowToast.getTextOfLatestToast()));
            assertNull(cloud.bulb("B0CE1800000A0B01"));
            assertTrue(protocol.getLampList(hubAt(HUB)).isEmpty());
        });
    }
}
