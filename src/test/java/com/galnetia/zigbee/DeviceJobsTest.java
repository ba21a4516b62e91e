/*
 * Runs UI tests of the bulb and hub screens under Robolectric and checks each action against the
 * shared `cloud` object. The account, room and device names come from `RoomJobsTest`. Static
 * helpers reach each screen from `home()`: the room's bulb list, a bulb's detail, the drawer's
 * Device page and the hub detail. Each helper waits for its data before returning, so callers find
 * rows already filled. Tests either change `cloud` state before a screen loads or act on views by
 * clicks, slides and raw touch events. They then poll `cloud` or the views with `waitUntil`,
 * because answers arrive asynchronously.
 */
package com.galnetia.zigbee;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.galnetia.zigbee.manager.FirmwareUpdateManager;
import com.galnetia.zigbee.manager.RoomManager;
import com.galnetia.zigbee.stub.cloud.Bulb;
import com.galnetia.zigbee.ui.activity.ElemenRoomBulbListActivity;
import com.galnetia.zigbee.ui.activity.ElementHubDetailActivity;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.activity.ElementModifyBulbNameActivity;
import com.galnetia.zigbee.ui.activity.ElementModifyHubNameActivity;
import com.galnetia.zigbee.ui.activity.ElementSingleBulbDetailActivity;
import com.galnetia.zigbee.ui.fragment.DrawerFragment;
import com.galnetia.zigbee.ui.view.TemperatureView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.galnetia.zigbee.RoomJobsTest.DESK;
import static com.galnetia.zigbee.RoomJobsTest.HUB;
import static com.galnetia.zigbee.RoomJobsTest.PORCH;
import static com.galnetia.zigbee.RoomJobsTest.dialogView;
import static com.galnetia.zigbee.RoomJobsTest.email;
import static com.galnetia.zigbee.RoomJobsTest.home;
import static com.galnetia.zigbee.RoomJobsTest.openRoom;
import static com.galnetia.zigbee.RoomJobsTest.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceJobsTest extends JobTest {

    /** The list row (a direct child of its RecyclerView) that holds the view. */
    static View row(View view) {
        // The view must sit inside a RecyclerView. Otherwise the climb reaches a parent that is
        // not a View and the cast throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static ElemenRoomBulbListActivity bulbs() {
        // Starts from a new `home()` screen each time, so every caller walks the full path to the
        // bulb list.
        return bulbs(home());
    }

    static ElemenRoomBulbListActivity bulbs(ElementMainActivity main) {
        // Opens the Living room and then its bulbs entry. Every test that uses this helper relies
        // on the Desk lamp being in that room.
        click(openRoom(main, "Living room"), R.id.ll_bulbs);
        ElemenRoomBulbListActivity list = next(ElemenRoomBulbListActivity.class);
        // The list fills only after an answer arrives. Waiting for the Desk lamp row keeps callers
        // from searching an empty RecyclerView.
        waitUntil("the bulb list", () -> withText(list.findViewById(R.id.xr_list), "Desk lamp") != null);
        return list;
    }

    static ElementSingleBulbDetailActivity bulbDetail() {
        ElemenRoomBulbListActivity list = bulbs();
        tap(list.findViewById(R.id.xr_list), "Desk lamp");
        ElementSingleBulbDetailActivity detail = next(ElementSingleBulbDetailActivity.class);
        // Gives the detail screen 300 ms to apply the bulb's state before callers read its buttons
        // or sliders.
        settle(Duration.ofMillis(300));
        return detail;
    }

    /** Drawer > Device. */
    static View devices(ElementMainActivity main) {
        tap(main.findViewById(R.id.drawer_container), "Device");
        waitUntil("the hub and its bulbs", () -> withText(main.findViewById(R.id.main_container), "Porch") != null);
        settle(Duration.ZERO); // the page asks twice (created, resumed)
        return main.findViewById(R.id.xr_list);
    }

    static ElementHubDetailActivity hubDetail() {
        // The hub's row on the Device page is labelled "Hub 0A01". Tapping it starts the hub
        // detail screen.
        tap(devices(home()), "Hub 0A01");
        ElementHubDetailActivity hub = next(ElementHubDetailActivity.class);
        settle(Duration.ZERO);
        return hub;
    }

    /** The brightness slider on a bulb's row of the room's bulb list. */
    static SeekBar slider(View list, String bulb) {
        // If no row shows that bulb name, `withText` yields null and `row` fails. The bulb must
        // already be listed.
        return row(withText(list, bulb)).findViewById(R.id.sb_brightness_seekbar);
    }

    /** A finger drawing the list down from its top and lifted, as a pull-to-refresh. */
    static void pull(View list) {
        // Touches at the list's horizontal centre, 10 px from its top.
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves step 40 px each at 10 ms intervals. At i = 10 the finger is at y = 410 and
            // t = 100, a 400 px drag before the lift at t = 120.
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, 410, 0));
    }

    @Test
    public void renameBulb() {
        // Renames from the drawer's Device page, where the edit icon opens a dialog instead of a
        // screen.
        View list = devices(home());
        row(withText(list, "Porch")).findViewById(R.id.ib_edit_bulb_name).performClick();
        ((TextView) dialogView().findViewById(R.id.et_edit_bulb_name)).setText("Garden");
        tap(dialogView(), "Save");
        // Checks `cloud` first and then the tile. The list shows the new name only after the cloud
        // has taken it.
        waitUntil("the new bulb name", () -> "Garden".equals(cloud.bulb(PORCH).name));
        waitUntil("the new name on the tile", () -> withText(list, "Garden") != null);
    }

    @Test
    public void renameBulbWithQuoteFromHubDetail() {
        // The name holds double quotes, so the check proves they reach `cloud` unchanged and come
        // back in the list.
        ElementHubDetailActivity hub = hubDetail();
        View list = hub.findViewById(R.id.rl_listview);
        row(withText(list, "Desk lamp")).findViewById(R.id.rl_edit_but).performClick();
        ElementModifyBulbNameActivity rename = next(ElementModifyBulbNameActivity.class);
        type(rename, R.id.et_nick_name, "Desk \"2\"");
        click(rename, R.id.bt_save);
        waitUntil("the new bulb name", () -> "Desk \"2\"".equals(cloud.bulb(DESK).name));
        waitUntil("the rename screen closed", rename::isFinishing);
        // Returns to the hub detail screen so its list can be checked for the new name.
        RoomJobsTest.back(hub, rename);
        waitUntil("the new name in the hub's list", () -> withText(list, "Desk \"2\"") != null);
    }

    @Test
    public void bulbOnOff() {
        ElemenRoomBulbListActivity list = bulbs();
        // The wait below for `onoff == 1` shows the Desk lamp starts off, so this click turns it
        // on.
        row(withText(list.findViewById(R.id.xr_list), "Desk lamp")).findViewById(R.id.switchCompat).performClick();
        waitUntil("the bulb on", () -> cloud.bulb(DESK).onoff == 1);
        tap(list.findViewById(R.id.xr_list), "Desk lamp");
        ElementSingleBulbDetailActivity detail = next(ElementSingleBulbDetailActivity.class);
        settle(Duration.ofMillis(300));
        // Once the bulb is on, the detail screen's button offers to turn it off. Clicking it must
        // set `onoff` back to 0.
        assertEquals("Turn off", text(detail, R.id.btn_on_off));
        click(detail, R.id.btn_on_off);
        waitUntil("the bulb off", () -> cloud.bulb(DESK).onoff == 0);
    }

    @Test
    public void bulbBrightnessAndColourTemperature() {
        ElemenRoomBulbListActivity list = bulbs();
        slide((SeekBar) row(withText(list.findViewById(R.id.xr_list), "Desk lamp")).findViewById(R.id.sb_brightness_seekbar), 100);
        // Moving the list slider from off to 100 must also switch the bulb on, so both fields are
        // awaited.
        waitUntil("the bulb at 100", () -> cloud.bulb(DESK).brightness == 100 && cloud.bulb(DESK).onoff == 1);
        tap(list.findViewById(R.id.xr_list), "Desk lamp");
        ElementSingleBulbDetailActivity detail = next(ElementSingleBulbDetailActivity.class);
        settle(Duration.ofMillis(300));
        slide((SeekBar) detail.findViewById(R.id.rl_brightness_seekbar), 64);
        waitUntil("the bulb at 64", () -> cloud.bulb(DESK).brightness == 64);
        // The colour-temperature slider is the `colorSeekbar` field inside the TemperatureView.
        slide(((TemperatureView) detail.findViewById(R.id.temperature_view)).colorSeekbar, 30);
        waitUntil("the bulb at colour temperature 30", () -> cloud.bulb(DESK).colortemperature == 30);
    }

    @Test
    public void bulbColour() {
        ElementSingleBulbDetailActivity detail = bulbDetail();
        ((TabHost) detail.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        settle(Duration.ofMillis(300));
        View picker = detail.findViewById(R.id.hsvcolor_picker_view);
        // Picks the bottom edge of a centred circle, one pixel inside it. For a 400 × 300 view: x
        // = 200 and y = 150 + 150 − 1 = 299.
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f + Math.min(picker.getWidth(), picker.getHeight()) / 2f - 1;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // That touch point must yield R 128, G 255, B 0 in `cloud`, and the same figures in the
        // label below.
        waitUntil("the bulb yellow-green", () -> cloud.bulb(DESK).rgbR == 128 && cloud.bulb(DESK).rgbG == 255 && cloud.bulb(DESK).rgbB == 0);
        assertEquals("R:128 G:255 B:0", text(detail, R.id.tv_color_value));
    }

    @Test
    public void bulbUsage() {
        ElemenRoomBulbListActivity list = bulbs();
        // Sets `cloud` state before opening the detail, so the screen reads an on bulb at
        // brightness 128 when it loads.
        cloud.bulb(DESK).setOnoff(1);
        cloud.bulb(DESK).brightness = 128;
        tap(list.findViewById(R.id.xr_list), "Desk lamp");
        ElementSingleBulbDetailActivity detail = next(ElementSingleBulbDetailActivity.class);
        // The power figure is filled in late. Its trailing "w" marks that it has arrived.
        waitUntil("the power figure", () -> text(detail, R.id.tv_bulb_count).endsWith("w"));
        assertEquals("4.7w", text(detail, R.id.tv_bulb_count));
    }

    @Test
    public void hubsAndTheirBulbs() {
        ElementMainActivity main = home();
        View list = devices(main);
        assertEquals("Device", text(main, R.id.rl_toolbar_title));
        // Each hub's row holds its bulbs' rows, so both bulbs are searched for within the hub row.
        View hub = row(withText(list, "Hub 0A01"));
        assertNotNull(withText(hub, "Desk lamp"));
        assertNotNull(withText(hub, "Porch"));
    }

    @Test
    public void pullToRefreshWithoutNetworkEnds() {
        View list = devices(home());
        // With no active network, a pull must fail before any request is made.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pull(list);
        settle(Duration.ofSeconds(1));
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), "No network connection."));
        assertEquals(0, list.getPaddingTop()); // the refresh band and its spinner are gone
    }

    @Test
    public void hubDetailAndRename() {
        ElementHubDetailActivity hub = hubDetail();
        // Title and version come from the hub `cloud` holds under `HUB`.
        assertEquals("Hub 0A01", text(hub, R.id.iv_title));
        assertEquals("Version: 3.0.7", text(hub, R.id.iv_version));
        click(hub, R.id.rl_edit_but);
        ElementModifyHubNameActivity rename = next(ElementModifyHubNameActivity.class);
        type(rename, R.id.et_nick_name, "Attic hub");
        click(rename, R.id.bt_save);
        waitUntil("the new hub name", () -> "Attic hub".equals(cloud.hub(HUB).name));
        waitUntil("the rename screen closed", rename::isFinishing);
        RoomJobsTest.back(hub, rename);
        // After a hub rename and the return from the rename screen, the hub detail screen closes
        // itself.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void removeHub() {
        ElementHubDetailActivity hub = hubDetail();
        click(hub, R.id.rl_delete_but);
        TextView title = dialogView().findViewById(R.id.iv_title);
        assertNotEquals(Color.WHITE, title.getCurrentTextColor()); // on the dialog's white panel
        tap(dialogView(), "OK");
        waitUntil("the hub gone", () -> cloud.hub(HUB) == null);
        // Removing the hub also removes its bulbs from `cloud`, as the Desk lamp's absence shows.
        assertNull(cloud.bulb(DESK));
        waitUntil("the hub screen closed", hub::isFinishing);
        assertEquals("The hub has been deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameBulbRefusedWhileItsHubIsOffline() {
        View list = devices(home());
        // The hub goes offline in `cloud` only after the page has loaded, so the refusal must come
        // from the save path, not the listed state.
        cloud.hub(HUB).isOnline = 0;
        row(withText(list, "Porch")).findViewById(R.id.ib_edit_bulb_name).performClick();
        ((TextView) dialogView().findViewById(R.id.et_edit_bulb_name)).setText("Garden");
        tap(dialogView(), "Save");
        waitUntil("the hub-offline message", () -> "The hub is offline.".equals(ShadowToast.getTextOfLatestToast()));
        // Waits 300 ms after the message to let any late request land. Then it checks that neither
        // `cloud` nor the list took the new name.
        settle(Duration.ofMillis(300));
        assertEquals("Porch", cloud.bulb(PORCH).name);
        assertNull(withText(list, "Garden"));
    }

    @Test
    public void bulbListSlidersSendEachBulbsOwnBrightness() {
        RoomJobsTest.homeAccount();
        // Adds a second bulb to the same hub and room, so the list shows two sliders with
        // different brightness (40 and 200).
        Bulb shelf = cloud.addBulb(email, HUB, "B0CE180000000A03", "Shelf", "Z01-A19NAE26", "Living room");
        shelf.setOnoff(1);
        shelf.brightness = 40;
        cloud.bulb(DESK).setOnoff(1);
        cloud.bulb(DESK).brightness = 200;
        // Signs in again so the list is built from this state, with the Shelf included.
        View list = bulbs(signIn(email, "Secret123")).findViewById(R.id.xr_list);
        SeekBar deskBar = slider(list, "Desk lamp");
        SeekBar shelfBar = slider(list, "Shelf");
        // Both touches run while the test holds the `cloud` object's lock.
        synchronized (cloud) { // the desk lamp's answer comes after the touch on the shelf's slider
            slide(deskBar, 150);
            SeekBar.OnSeekBarChangeListener touch = shadowOf(shelfBar).getOnSeekBarChangeListener();
            touch.onStartTrackingTouch(shelfBar); // lifted without a move
            touch.onStopTrackingTouch(shelfBar);
        }
        // The Shelf's touch without a move must not send a value. Its brightness must stay 40
        // while the Desk lamp's slider keeps 150.
        waitUntil("the desk lamp at 150", () -> cloud.bulb(DESK).brightness == 150);
        settle(Duration.ofSeconds(1));
        assertEquals(40, shelf.brightness);
        assertEquals(150, slider(list, "Desk lamp").getProgress());
    }

    @Test
    public void bulbListSwitchShowsTheBulbWhenItsHubGoesOffline() {
        RoomJobsTest.homeAccount();
        cloud.bulb(DESK).setOnoff(1);
        ElemenRoomBulbListActivity bulbs = bulbs(signIn(email, "Secret123"));
        View list = bulbs.findViewById(R.id.xr_list);
        // The hub is marked offline after the list was built, so the row still shows the lamp as
        // on.
        cloud.hub(HUB).isOnline = 0;
        SwitchCompat lamp = row(withText(list, "Desk lamp")).findViewById(R.id.switchCompat);
        assertTrue(lamp.isChecked());
        lamp.performClick();
        // The switch is enabled again once the command has come back refused.
        waitUntil("the refused command", lamp::isEnabled);
        // The refused command leaves the bulb on in `cloud` and the switch still checked.
        assertEquals(1, cloud.bulb(DESK).onoff);
        assertTrue(lamp.isChecked());

        // A refresh reads the offline hub. The row must then show the bulb as off, with slider 0
        // and the switch unchecked.
        bulbs.onRefresh();
        waitUntil("the bulb shown offline", () -> slider(list, "Desk lamp").getProgress() == 0);
        assertFalse(((SwitchCompat) row(withText(list, "Desk lamp")).findViewById(R.id.switchCompat)).isChecked());
    }

    @Test
    public void leftScreensAreNoLongerToldOfRoomAndFirmwareChanges() {
        ElementMainActivity main = home();
        ElemenRoomBulbListActivity bulbs = bulbs(main);
        // Holds the drawer to check later that it was unregistered. `get()` throws if the main
        // screen has no DrawerFragment.
        DrawerFragment drawer = (DrawerFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DrawerFragment).findFirst().get();
        bulbs.onBackPressed();
        // Takes both screens through pause, stop and destroy, in that order, bulb list first.
        controller(bulbs).pause().stop().destroy();
        controller(main).pause().stop().destroy();
        // Reads the private listener lists of the two singletons by field name. A renamed field
        // makes this lookup fail instead of the assertions.
        List<?> roomListeners = ReflectionHelpers.getField(RoomManager.getInstance(), "mListeners");
        List<?> firmwareObservers = ReflectionHelpers.getField(FirmwareUpdateManager.getInstance(), "mObserverList");
        assertFalse(roomListeners.contains(bulbs));
        assertFalse(firmwareObservers.contains(drawer));
    }
}
