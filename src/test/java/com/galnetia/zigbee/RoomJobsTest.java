package com.galnetia.zigbee;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.stub.cloud.Bulb;
import com.galnetia.zigbee.stub.cloud.Room;
import com.galnetia.zigbee.ui.activity.ElementBrowserActivity;
import com.galnetia.zigbee.ui.activity.ElementCropperAct;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.activity.ElementModifyRoomNameActivity;
import com.galnetia.zigbee.ui.activity.ElementRoomDetailActivity;
import com.galnetia.zigbee.ui.activity.ElementRoomDetailRemoveBulbActivity;
import com.galnetia.zigbee.ui.activity.ElementScheduleActivity;
import com.galnetia.zigbee.ui.activity.ElementScheduleDetailActivity;
import com.galnetia.zigbee.ui.activity.ElementSharedActivity;
import com.galnetia.zigbee.ui.fragment.AboutFragment;
import com.galnetia.zigbee.ui.fragment.AccountFragment;
import com.galnetia.zigbee.ui.fragment.DeviceFragment;
import com.galnetia.zigbee.ui.fragment.MainFragment;
import com.galnetia.zigbee.ui.fragment.PerformanceFragment;
import com.galnetia.zigbee.ui.view.TemperatureView;
import com.galnetia.zigbee.ui.widget.pickerview.lib.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoomJobsTest extends JobTest {

    /** As after the app's process ended: no session kept in memory, no timers or listeners of earlier screens. */
    static final String HUB = "B0:CE:18:00:0A:01";
    static final String DESK = "B0CE180000000A01";
    static final String PORCH = "B0CE180000000A02";
    /**
     * Set by homeAccount() and by noRoomsPromptLosesTheSpinnerAfterComingBack. schedule() and
     * every cloud.room(email, …) call read it, so it always refers to the last account made.
     */
    static String email;

    /** A new user with a hub: "Desk lamp" (colour) in the living room, lit 30 h, and "Porch" in no room. */
    static ElementMainActivity home() {
        homeAccount();
        return signIn(email, "Secret123");
    }

    /** home()'s account in the cloud, not yet signed in. */
    static void homeAccount() {
        email = newEmail();
        // Each account is made with privacyPolicyStatus set to 1. The no-rooms test sets it the
        // same way.
        cloud.addAccount(email, "Secret123").privacyPolicyStatus = 1;
        cloud.addHub(email, HUB, "10.77.0.2", "3.0.7");
        Bulb desk = cloud.addBulb(email, HUB, DESK, "Desk lamp", "Z01-CIA19NAE26", "Living room");
        // Moves activeTime back by 30 hours, which is 30 × 3,600,000 ms. The dashboard then shows
        // 30 h as "1 days 6 hours", since 24 + 6 = 30.
        desk.activeTime -= 30 * 3600000L;
        // A null room name leaves Porch in no room. This makes the dashboard's no-room count 1.
        cloud.addBulb(email, HUB, PORCH, "Porch", "Z01-A19NAE26", null);
    }

    /**
     * The tile for a room, or null while the list has not yet drawn that room's name. This lets it
     * serve directly as a waitUntil condition.
     */
    static View tile(Activity main, String room) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rl_room_list);
        View label = withText(list, room);
        // Climbs two parents from the name label to the clickable tile. The climb depends on how
        // deep the label sits in the item layout.
        return label == null ? null : (View) label.getParent().getParent();
    }

    static ElementRoomDetailActivity openRoom(ElementMainActivity main, String room) {
        waitUntil("the room " + room, () -> tile(main, room) != null);
        tile(main, room).performClick();
        ElementRoomDetailActivity detail = next(ElementRoomDetailActivity.class);
        // Lets the detail screen's first replies and posted work run before the test reads its
        // views.
        settle(Duration.ofMillis(300));
        return detail;
    }

    /** The result a finished screen set goes back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        // The child must already be finishing, so the result read here is the one it set. The
        // child's own start intent is passed as the request so the parent can match it.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A finger on the slider: down, moved to the value, lifted. */
    static void slide(SeekBar bar, int value) {
        // Calls the listener's start and stop around setProgress, so code acting at either end of
        // the gesture sees a whole drag, not a bare progress change.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(value);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void dashboardShowsRoomsNoRoomBulbsAndLongestLit() {
        ElementMainActivity main = home();
        waitUntil("the rooms", () -> tile(main, "Kitchen") != null && tile(main, "Bedroom") != null);
        assertEquals("Desk lamp", text(main, R.id.tv_device_longest_life_title));
        assertEquals("1 days 6 hours", text(main, R.id.tv_device_longest_life_value));
        waitUntil("the no-room count", () -> main.findViewById(R.id.rl_free_bulb_count) != null);
        assertEquals("1", text(main, R.id.rl_free_bulb_count));

        TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
        // Tab positions 0, 1 and 2 hold the dashboard, performance and account fragments, as the
        // assertions show.
        tabs.getTabAt(1).select();
        assertTrue(main.getCurrentFragment() instanceof PerformanceFragment);
        tabs.getTabAt(2).select();
        assertTrue(main.getCurrentFragment() instanceof AccountFragment);
        tabs.getTabAt(0).select();
        assertTrue(main.getCurrentFragment() instanceof MainFragment);

        View drawer = main.findViewById(R.id.drawer_container);
        // Drawer entries are found by text, and tap() climbs to the first ancestor with a click
        // listener. settle(Duration.ZERO) lets the posted fragment switch run.
        tap(drawer, "Device");
        settle(Duration.ZERO);
        assertTrue(main.getCurrentFragment() instanceof DeviceFragment);
        tap(drawer, "About");
        settle(Duration.ZERO);
        assertTrue(main.getCurrentFragment() instanceof AboutFragment);
        tap(drawer, "Dashboard");
        // The dashboard reloads its rooms after coming back, so the wait starts again.
        waitUntil("the rooms again", () -> tile(main, "Kitchen") != null);
    }

    @Test
    public void noRoomsPromptLosesTheSpinnerAfterComingBack() {
        email = newEmail();
        cloud.addAccount(email, "Secret123").privacyPolicyStatus = 1;
        // The rooms are removed before sign-in, so the main screen's first room fetch comes back
        // empty.
        cloud.account(email).rooms.clear();
        ElementMainActivity main = signIn(email, "Secret123");
        // Both views are looked up once. The lifecycle below does not recreate the activity, so
        // the same instances stay valid.
        View noBulb = main.findViewById(R.id.rl_no_bulb_associated), loading = main.findViewById(R.id.rl_loading_hint);
        waitUntil("the no-bulb prompt", () -> noBulb.getVisibility() == View.VISIBLE);
        controller(main).pause().stop().restart().start().resume(); // home button, then back to the app
        // Read without idling the looper, right after resume, before the new room reply can hide
        // the spinner.
        assertEquals(View.VISIBLE, loading.getVisibility()); // until the rooms come again
        waitUntil("the spinner to end", () -> loading.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, noBulb.getVisibility());
    }

    @Test
    public void allLightsOnThenOff() {
        ElementMainActivity main = home();
        waitUntil("the rooms", () -> tile(main, "Living room") != null);
        // Drains pending main-looper work so the all-on click meets a screen that has settled.
        settle(Duration.ZERO);
        click(main, R.id.rl_all_on);
        waitUntil("every bulb on", () -> cloud.bulb(DESK).onoff == 1 && cloud.bulb(PORCH).onoff == 1);
        // The tile's mask view ends hidden once its room counts as lit.
        waitUntil("the room lit", () -> tile(main, "Living room").findViewById(R.id.info_icon_mask).getVisibility() != View.VISIBLE);
        // The wait lets a poll after the switch-on run. The assertion then shows that the poll did
        // not bring the mask back.
        long poll = System.currentTimeMillis() + 6000; // the next 5 s poll (the app's timer runs on the wall clock)
        waitUntil("the next poll", () -> System.currentTimeMillis() > poll);
        assertTrue(tile(main, "Living room").findViewById(R.id.info_icon_mask).getVisibility() != View.VISIBLE);
        click(main, R.id.rl_all_off);
        waitUntil("every bulb off", () -> cloud.bulb(DESK).onoff == 0 && cloud.bulb(PORCH).onoff == 0);
    }

    @Test
    public void roomOnThenOff() {
        ElementRoomDetailActivity room = openRoom(home(), "Living room");
        // Only Desk lamp is in the living room, so the count is 1.
        assertEquals("1", text(room, R.id.tv_bulb_count));
        click(room, R.id.rl_but_on);
        waitUntil("the room on", () -> cloud.bulb(DESK).onoff == 1 && cloud.room(email, "Living room").roomStatus == 1);
        // Porch belongs to no room, so switching the room on leaves it off.
        assertEquals(0, cloud.bulb(PORCH).onoff);
        click(room, R.id.rl_but_off);
        waitUntil("the room off", () -> cloud.bulb(DESK).onoff == 0 && cloud.room(email, "Living room").roomStatus == 0);
    }

    /** Waits for the room screen's "More" popup and taps one of its rows. */
    static void more(ElementRoomDetailActivity room, int row) {
        // "More" is found in the toolbar by its text. The settle lets the popup show before the
        // test reads the application's latest popup.
        tap(room.getToolbar(), "More");
        settle(Duration.ofMillis(300));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(row).performClick();
    }

    static View dialogView() {
        // The decor view of the newest dialog. Buttons inside it are looked up from here by text
        // or id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void roomBrightnessAndColourTemperature() {
        ElementRoomDetailActivity room = openRoom(home(), "Living room");
        slide((SeekBar) room.findViewById(R.id.rl_brightness_seekbar), 128);
        waitUntil("the room at 128", () -> cloud.bulb(DESK).brightness == 128 && cloud.room(email, "Living room").brightness == 128);
        assertEquals(1, cloud.bulb(DESK).onoff);
        assertEquals("Brightness 50%", text(room, R.id.iv_brightness));
        // Drives the seek bar held in the colour-temperature view's colorSeekbar field.
        slide(((TemperatureView) room.findViewById(R.id.temperature_view)).colorSeekbar, 200);
        waitUntil("the room at 200", () -> cloud.bulb(DESK).colortemperature == 200 && cloud.room(email, "Living room").colortemperature == 200);
    }

    @Test
    public void roomColour() {
        ElementRoomDetailActivity room = openRoom(home(), "Living room");
        TabHost tabs = (TabHost) room.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1); // the colour tab (Robolectric's TabHost keeps no tab views to tap)
        settle(Duration.ofMillis(300));
        View picker = room.findViewById(R.id.hsvcolor_picker_view);
        // A point one pixel inside the right edge of the picker's inscribed circle, level with its
        // centre. For example, a 400×300 view gives x = 200 + 150 − 1 = 349 and y = 150. The test
        // expects pure red at this point.
        float x = picker.getWidth() / 2f + Math.min(picker.getWidth(), picker.getHeight()) / 2f - 1, y = picker.getHeight() / 2f;
        // Down at time 0 and up at time 10 ms on the same point makes a tap. The last argument is
        // the meta state.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil("the room red", () -> cloud.bulb(DESK).rgbR == 255 && cloud.bulb(DESK).rgbG == 0 && cloud.bulb(DESK).rgbB == 0);
        assertEquals(255, cloud.room(email, "Living room").rgbR);
    }

    /** Saves the name of the other room, then closes the name-taken message and lets its click settle. */
    static void nameTaken(ElementModifyRoomNameActivity rename) {
        // Bedroom already exists in the account, so this save is refused.
        type(rename, R.id.et_room_name, "Bedroom");
        click(rename, R.id.bt_save);
        // Matches the exact message text, so the test fails if any other dialog is shown.
        waitUntil("the name-taken message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(dialogView(), "A room with this name already exists. Please choose another name.") != null);
        // OK is found by text in the dialog. The settle lets its dismissal run before the next
        // typing.
        tap(dialogView(), "OK");
        settle(Duration.ZERO);
    }

    @Test
    public void renameRoom() {
        ElementRoomDetailActivity room = openRoom(home(), "Living room");
        more(room, R.id.iv_room_edit_name);
        ElementModifyRoomNameActivity rename = next(ElementModifyRoomNameActivity.class);
        // An empty name only produces a toast. The screen stays open for the following attempts.
        type(rename, R.id.et_room_name, "");
        click(rename, R.id.bt_save);
        settle(Duration.ZERO);
        assertEquals("Please enter a room name.", ShadowToast.getTextOfLatestToast());
        nameTaken(rename);
        type(rename, R.id.et_room_name, "Office");
        click(rename, R.id.bt_save);
        waitUntil("the new name", () -> rename.isFinishing());
        assertEquals(null, cloud.room(email, "Living room"));
        assertNotNull(cloud.room(email, "Office"));
        // The room screen takes its new title from the returned result.
        back(room, rename);
        assertEquals("Office", text(room, R.id.rl_toolbar_title));
    }

    @Test
    public void renameRefusedThenBackKeepsTheName() {
        ElementRoomDetailActivity room = openRoom(home(), "Living room");
        more(room, R.id.iv_room_edit_name);
        ElementModifyRoomNameActivity rename = next(ElementModifyRoomNameActivity.class);
        nameTaken(rename);
        // Backing out after the refusal must return a result that leaves the title as it was.
        rename.onBackPressed();
        back(room, rename);
        assertEquals("Living room", text(room, R.id.rl_toolbar_title));
    }

    /** Native graphics: the room screen shows the uploaded file through ImageDecoder, which the legacy mode can't open. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void roomPictureFromGallery() throws Exception {
        ElementRoomDetailActivity room = openRoom(home(), "Living room");
        // Granting the permission up front lets the gallery request go out without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        more(room, R.id.iv_room_change_image);
        dialogView().findViewById(R.id.item_select_photo).performClick();
        // Takes the gallery intent the photo row started, to answer it as the system would.
        Intent gallery = nextIntent();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // Writes a 64×48 PNG into the app's cache directory to stand as the picked photo.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(room).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ElementCropperAct cropper = next(ElementCropperAct.class);
        settle(Duration.ZERO);
        // Confirming the crop finishes the cropper. back() hands its result to the room screen,
        // which then uploads.
        click(cropper, R.id.rl_ok_but);
        back(room, cropper);
        waitUntil("the upload answered", () -> !ShadowDialog.getLatestDialog().isShowing());
        settle(Duration.ofMillis(20));
        assertEquals(1, cloud.room(email, "Living room").imgType);
        assertTrue(cloud.room(email, "Living room").imgUrl.startsWith(cloud.url() + "img/"));
    }

    @Test
    public void takeBulbOutOfRoom() {
        ElementRoomDetailActivity room = openRoom(home(), "Living room");
        more(room, R.id.iv_room_manager_bulbs);
        ElementRoomDetailRemoveBulbActivity manage = next(ElementRoomDetailRemoveBulbActivity.class);
        settle(Duration.ZERO);
        // The bulb list must include the living room's one bulb before the deletion.
        assertNotNull(withText(manage.findViewById(R.id.rl_listview), "Desk lamp"));
        click(manage, R.id.rl_delete_but);
        tap(dialogView(), "OK");
        waitUntil("the bulb out of the room", () -> cloud.bulb(DESK).roomId == -1);
        // After the removal the app starts the main screen again. next() fails on timeout if it
        // does not.
        next(ElementMainActivity.class);
    }

    static ElementScheduleActivity schedules(ElementRoomDetailActivity room) {
        click(room, R.id.ll_advanced);
        ElementScheduleActivity schedules = next(ElementScheduleActivity.class);
        waitUntil("the default schedules", () -> cloud.room(email, "Living room").schedules.size() == 3);
        settle(Duration.ZERO);
        return schedules;
    }

    /**
     * Opens the time dialog from the given row, sets its first two wheels, then confirms. The hour
     * and minute are used directly as wheel item indexes.
     */
    static void pickTime(Activity screen, int row, int hour, int minute) {
        click(screen, row);
        List<WheelView> wheels = new ArrayList<>();
        // Gathers every WheelView in the dialog. The first is taken as hours and the second as
        // minutes, in layout order.
        wheels(dialogView(), wheels);
        wheels.get(0).setCurrentItem(hour);
        wheels.get(1).setCurrentItem(minute);
        tap(dialogView(), "OK");
    }

    /**
     * Depth-first, parent before children, so wheels are collected in the order the layout holds
     * them.
     */
    static void wheels(View view, List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wheels(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /**
     * The living-room schedule with exactly this name for the current account, or null if there is
     * none.
     */
    static Room.Schedule schedule(String name) {
        for (Room.Schedule s : cloud.room(email, "Living room").schedules) {
            if (s.name.equals(name)) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void scheduleAndWakeUpTime() {
        ElementScheduleActivity schedules = schedules(openRoom(home(), "Living room"));
        click(schedules, R.id.rl_schedule_one_layout);
        ElementScheduleDetailActivity detail = next(ElementScheduleDetailActivity.class);
        pickTime(detail, R.id.rl_start_time_layout, 6, 30);
        pickTime(detail, R.id.rl_end_time_layout, 22, 15);
        // Ticking Monday and Friday is stored as repeat "15", one digit per day.
        click(detail, R.id.rl_mo);
        click(detail, R.id.rl_fr);
        slide((SeekBar) detail.findViewById(R.id.rl_brightness_seekbar), 200);
        click(detail, R.id.rl_save_but);
        waitUntil("the saved schedule", detail::isFinishing);
        Room.Schedule one = schedule("Schedule 1");
        assertEquals("06:30", one.startTime);
        assertEquals("22:15", one.endTime);
        assertEquals("15", one.repeat);
        assertEquals(200, one.brightness);
        // A schedule saved from the detail screen is stored switched on.
        assertEquals(1, one.onoff);
        back(schedules, detail);
        // The list row shows the saved start and end times joined by a dash.
        assertEquals("06:30-22:15", text(schedules, R.id.iv_schedule_one_time));

        click(schedules, R.id.rl_wake_up__layout);
        // The wake-up row opens the same detail screen. Only its start time is set here.
        ElementScheduleDetailActivity wakeUp = next(ElementScheduleDetailActivity.class);
        pickTime(wakeUp, R.id.rl_start_time_layout, 7, 5);
        click(wakeUp, R.id.rl_save_but);
        waitUntil("the saved wake-up time", wakeUp::isFinishing);
        assertEquals("07:05", schedule("Wake-up time").startTime);
        back(schedules, wakeUp);
        assertEquals("07:05", text(schedules, R.id.iv_wake_up_time));
    }

    @Test
    public void scheduleSavedBeforeTheDefaultsAreStoredKeepsItsBrightnessAndItsId() {
        ElementRoomDetailActivity room = openRoom(home(), "Living room");
        ElementScheduleActivity schedules;
        ElementScheduleDetailActivity detail;
        synchronized (cloud) { // the cloud answers only after the schedule is opened
            click(room, R.id.ll_advanced);
            schedules = next(ElementScheduleActivity.class);
            click(schedules, R.id.rl_schedule_one_layout);
            detail = next(ElementScheduleDetailActivity.class);
        }
        // Runs once the monitor is released. It waits for the loading dialog to close as the
        // room's values come in.
        waitUntil("the room's values", () -> !ShadowDialog.getLatestDialog().isShowing());
        pickTime(detail, R.id.rl_start_time_layout, 6, 30);
        slide((SeekBar) detail.findViewById(R.id.rl_brightness_seekbar), 200);
        click(detail, R.id.rl_save_but);
        waitUntil("the saved schedule", detail::isFinishing);
        assertTrue(cloud.room(email, "Living room").schedules.stream().anyMatch(s -> "06:30".equals(s.startTime) && s.brightness == 200));
        // The schedule count after the first save. A second save of the same schedule must update
        // it in place, not add another.
        int stored = cloud.room(email, "Living room").schedules.size();

        back(schedules, detail);
        click(schedules, R.id.rl_schedule_one_layout);
        ElementScheduleDetailActivity again = next(ElementScheduleDetailActivity.class);
        waitUntil("the room's values", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Only the start time changes this time. The brightness of 200 must survive from the
        // earlier save.
        pickTime(again, R.id.rl_start_time_layout, 6, 45);
        click(again, R.id.rl_save_but);
        waitUntil("the saved schedule", again::isFinishing);
        assertEquals(stored, cloud.room(email, "Living room").schedules.size());
        assertTrue(cloud.room(email, "Living room").schedules.stream().anyMatch(s -> "06:45".equals(s.startTime) && s.brightness == 200));
    }

    @Test
    public void scheduleOnThenOff() {
        ElementScheduleActivity schedules = schedules(openRoom(home(), "Living room"));
        click(schedules, R.id.rl_schedule_two_state);
        waitUntil("schedule 2 on", () -> schedule("Schedule2").onoff == 1);
        click(schedules, R.id.rl_schedule_two_state);
        waitUntil("schedule 2 off", () -> schedule("Schedule2").onoff == 0);
    }

    @Test
    public void storedWakeUpTimeAloneIsKept() {
        homeAccount();
        // A wake-up schedule (type 4) with its own id, stored before sign-in as the account's only
        // schedule.
        Room.Schedule alarm = new Room.Schedule(990001);
        alarm.name = "Wake-up time";
        alarm.type = 4;
        alarm.startTime = "06:45";
        cloud.room(email, "Living room").schedules.add(alarm);
        ElementScheduleActivity schedules = schedules(openRoom(signIn(email, "Secret123"), "Living room"));
        assertEquals("06:45", text(schedules, R.id.iv_wake_up_time));
        // After the defaults are filled in, there is still exactly one type-4 schedule and three
        // schedules in all. The stored wake-up entry is kept, not doubled.
        assertEquals(1, cloud.room(email, "Living room").schedules.stream().filter(s -> s.type == 4).count());
        assertEquals(3, cloud.room(email, "Living room").schedules.size());
    }

    @Test
    public void performancePageAndItsShareScreen() throws Exception {
        ElementMainActivity main = home();
        // Thirty lit hours at the 3.7 W noted below make the 111 Wh that the page must report.
        cloud.bulb(DESK).onMillis = 30 * 3600000L;
        cloud.bulb(DESK).setOnoff(1); // lit 30 h at brightness 100 of 255: 3.7 W
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        settle(Duration.ZERO);
        WebView page = (WebView) main.findViewById(R.id.webView);
        assertEquals(cloud.url() + "html/element_EN.html", shadowOf(page).getLastLoadedUrl());
        String session = UserCenterManager.getInstance().getHttpSessionId();
        assertTrue(!session.isEmpty() && CookieManager.getInstance().getCookie(cloud.url()).contains("JSESSIONID=" + session));
        String figures = fetch(shadowOf(page).getLastLoadedUrl());
        assertTrue(figures, figures.contains("id=\"bulbs\">2<") && figures.contains("id=\"on\">1<")
                && figures.contains("id=\"energy\">111 Wh<") && figures.contains("sharedInterface.runOnAndroidJavaScript('share')"));

        ElementSharedActivity shared = shareScreen(page);
        assertEquals(View.VISIBLE, shared.findViewById(R.id.rl_toolbar_edit).getVisibility()); // Share
        // The share screen shows the Share action and loads this fixed share page.
        assertEquals("http://share-host.example:8001/zigbee/html/share.html",
                shadowOf((WebView) shared.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The performance page's Share button, as the page's script calls the app's bridge. */
    static ElementSharedActivity shareScreen(WebView page) throws Exception {
        // Finds the object the page registered as "sharedInterface". Its method is called by
        // reflection, since only its name and signature are known here.
        Object bridge = shadowOf(page).getJavascriptInterface("sharedInterface");
        Method share = bridge.getClass().getMethod("runOnAndroidJavaScript", String.class);
        // setAccessible lets the call go through even when the bridge's class is not public.
        share.setAccessible(true);
        share.invoke(bridge, "share");
        return next(ElementSharedActivity.class);
    }

    @Test
    public void shareScreenSharesAfterLeavingAndComingBack() throws Exception {
        ElementMainActivity main = home();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        settle(Duration.ZERO);
        ElementSharedActivity shared = shareScreen((WebView) main.findViewById(R.id.webView));
        controller(shared).pause().stop().restart().start().resume(); // home button, then back to the app
        ShadowLog.clear();
        click(shared, R.id.rl_toolbar_edit); // Share
        // The first message logged under this tag after the share tap.
        assertEquals("No share service on this build: nothing was shared", ShadowLog.getLogsForTag("OnekeyShare").get(0).msg);
    }

    @Test
    public void aboutPageWithoutNetworkLeavesNoSpinner() {
        ElementMainActivity main = home();
        // With no active network info, the About page reports no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(main.findViewById(R.id.drawer_container), "About");
        settle(Duration.ofSeconds(1));
        // The toast uses a custom view, so its text is searched inside that view.
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), "No network connection."));
        // Passes when no dialog was ever shown, or when the last one has closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutPage() {
        ElementMainActivity main = home();
        tap(main.findViewById(R.id.drawer_container), "About");
        View about = main.findViewById(R.id.main_container);
        // The About page fills in its items asynchronously. The FAQ entry marks it as ready.
        waitUntil("the about page", () -> withText(about, "FAQ") != null);
        assertEquals("V:3.5.7", ((TextView) about.findViewById(R.id.info_text)).getText().toString());
        // The expected year is taken from the clock when the test runs.
        assertEquals("Copyright © " + Year.now() + " Galnetia. All rights reserved.",
                ((TextView) about.findViewById(R.id.reserve_info)).getText().toString());
        tap(about, "FAQ");
        ElementBrowserActivity faq = next(ElementBrowserActivity.class);
        settle(Duration.ofMillis(300));
        // FAQ opens the browser screen on this help URL, with FAQ as its title.
        assertEquals("https://portal.cloud.example/app/Z01-A19/questions/index_EN.html",
                shadowOf((WebView) faq.findViewById(R.id.rl_webview)).getLastLoadedUrl());
        assertEquals("FAQ", text(faq, R.id.rl_toolbar_title));
        tap(about, "Galnetia website");
        ElementBrowserActivity site = next(ElementBrowserActivity.class);
        settle(Duration.ofMillis(300));
        // The website entry opens the browser screen on the vendor's URL.
        assertEquals("http://www.vendor.example", shadowOf((WebView) site.findViewById(R.id.rl_webview)).getLastLoadedUrl());
    }
}
