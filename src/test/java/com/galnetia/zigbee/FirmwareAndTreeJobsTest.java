/*
 * Runs UI tests of the firmware upgrade path, the firmware prompt after a hub is added, and the
 * plant-tree flow with its campaign tab. Each test makes a new account with `seededAccount`, adds
 * hubs or bulbs to `cloud` and signs in through the UI. Screens started by the app are picked up
 * with `next` or `open`. `open` keeps their controllers in `screens` so `leaveScreens` can pause
 * and stop them after the test. Two tests hold the `cloud` lock to force the order in which an
 * answer and a UI step meet.
 */
package com.galnetia.zigbee;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnetia.zigbee.stub.cloud.Account;
import com.galnetia.zigbee.stub.cloud.Hub;
import com.galnetia.zigbee.ui.activity.ElementFirmwareUpdateActivity;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.activity.ElementPlantTreeActivity;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.dialog.FirmwareUpdateDialog;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirmwareAndTreeJobsTest extends JobTest {

    /**
     * Filled only by `open`. Each entry is paused and stopped by `leaveScreens` after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /** A new process: no sign-in kept in memory by an earlier test of this JVM. */
    @Before
    public void noUpdateKnownYet() {
        // Stores false under "fw_upgrade_key" before each test, so no test starts from a value an
        // earlier test left.
        SharedPreferencesUtils.put("fw_upgrade_key", false);
    }

    @Test
    public void firmwareUpdateOfAHubAndItsBulbs() {
        String email = seededAccount();
        // The hub starts at 3.0.7 with one A19 bulb. The test later expects 3.0.8 for the hub and
        // 1.0.1 for the coordinator and bulb.
        Hub hub = cloud.addHub(email, "B0:CE:18:00:F0:01", "10.77.0.2", "3.0.7");
        cloud.addBulb(email, hub.uuid, "B0CE1800000F0001", "Desk", "Z01-A19NAE26", "Living room");
        cloud.account(email).treeCount = 0; // no trees waiting: the plant-tree guide stays shut
        ElementMainActivity main = signIn(email, "Secret123");

        // `tapTarget` returns the drawer's About entry. Its red dot marks an available update.
        View about = tapTarget(main.findViewById(R.id.drawer_menu_list), "About");
        waitUntil("the red dot on About", () -> about.findViewById(R.id.red_circle).getVisibility() == View.VISIBLE);
        about.performClick();
        // Waits until the Firmware upgrade entry exists and the latest dialog has closed, so the
        // click is not swallowed while the hubs load.
        waitUntil("the hubs to load", () -> tapTarget(main.getWindow().getDecorView(), "Firmware upgrade") != null
                && !ShadowDialog.getLatestDialog().isShowing());
        tapTarget(main.getWindow().getDecorView(), "Firmware upgrade").performClick();
        // `open` fails unless the next started screen is the firmware update screen.
        ElementFirmwareUpdateActivity fw = open(ElementFirmwareUpdateActivity.class);

        // The release notes dialog opens by itself on that screen and lists each new version.
        waitUntil("the release notes", () -> shown(FirmwareUpdateDialog.class) != null);
        Dialog notes = shown(FirmwareUpdateDialog.class);
        assertTrue(text(notes.getWindow().getDecorView(), R.id.tv_content).contains("● Hub firmware 3.0.8"));
        assertTrue(text(notes.getWindow().getDecorView(), R.id.tv_content).contains("● A19NAE26 bulb firmware 1.0.1"));
        notes.findViewById(R.id.button_ok).performClick();
        View line = tapTarget(fw.getWindow().getDecorView(), hub.name);
        assertEquals("Can be updated to 3.0.8", ((TextView) line.findViewById(R.id.tv_hub_state)).getText().toString());
        assertTrue(tapTarget(fw.getWindow().getDecorView(), "Desk") != null);

        // The state button on the hub's line starts the update.
        line.findViewById(R.id.rl_imagestate).performClick();
        // When the hub state reads 3.0.8, `cloud` must also hold 1.0.1 for the coordinator and the
        // bulb, and the button must be hidden.
        waitUntil("the update done", () -> "3.0.8".equals(text(fw, R.id.tv_hub_state)));
        assertEquals("1.0.1", cloud.hub(hub.uuid).coordinatorVersion);
        assertEquals("1.0.1", cloud.bulb("B0CE1800000F0001").version);
        assertEquals(View.INVISIBLE, fw.findViewById(R.id.rl_imagestate).getVisibility());
        // With nothing left to update, the About entry loses its red dot.
        waitUntil("the red dot gone", () -> tapTarget(main.findViewById(R.id.drawer_menu_list), "About")
                .findViewById(R.id.red_circle).getVisibility() != View.VISIBLE);
    }

    /** The forced dialog that add-hub leaves for the next dashboard; About's entry needs a hub. */
    @Test
    public void firmwareEntriesFollowTheAddedHub() {
        String email = seededAccount();
        SharedPreferencesUtils.put("sp_check_firm_update_when_add_hub", true); // as add-hub leaves it
        ElementMainActivity main = signIn(email, "Secret123");
        Dialog forced = shown(ConfirmDialog.class);
        assertEquals(main.getString(R.string.firmware_force_update_hint), text(forced.getWindow().getDecorView(), R.id.rl_content));
        // A back key press and release leaves the forced dialog open, so it can only be left
        // through OK.
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isShowing());
        // OK starts the firmware screen and writes false under the flag. Reading it with a default
        // of true proves the value was stored, not missing.
        forced.findViewById(R.id.rl_ok).performClick();
        open(ElementFirmwareUpdateActivity.class);
        assertFalse((Boolean) SharedPreferencesUtils.get("sp_check_firm_update_when_add_hub", true));

        // This account has no hub, so the Firmware upgrade entry must start no screen, as the null
        // `nextIntent` after settling shows.
        tapTarget(main.findViewById(R.id.drawer_menu_list), "About").performClick();
        waitUntil("the hubs to load", () -> tapTarget(main.getWindow().getDecorView(), "Firmware upgrade") != null
                && !ShadowDialog.getLatestDialog().isShowing());
        tapTarget(main.getWindow().getDecorView(), "Firmware upgrade").performClick();
        settle(Duration.ZERO);
        assertNull(nextIntent());
    }

    @Test
    public void plantTreesSignTheCertificateAndShare() throws Exception {
        String email = seededAccount();
        // The hub is already at 3.0.8, so no firmware prompt comes between sign-in and the
        // plant-tree screen.
        Hub hub = cloud.addHub(email, "B0:CE:18:00:F0:02", "10.77.0.2", "3.0.8");
        cloud.addBulb(email, hub.uuid, "B0CE1800000F0002", "Lamp 1", "Z01-A19NAE26", "Bedroom");
        cloud.addBulb(email, hub.uuid, "B0CE1800000F0003", "Lamp 2", "Z01-A19NAE26", "Bedroom");
        // Grants storage access before sign-in, so the flow runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ElementMainActivity main = signIn(email, "Secret123");

        // The account keeps its default `treeCount` here, so signing in goes straight to the
        // plant-tree screen.
        ElementPlantTreeActivity tree = next(ElementPlantTreeActivity.class);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
        // The fourth tab's badge shows the 2 trees waiting.
        assertEquals("2", text(tabs.getTabAt(3).getCustomView(), R.id.tv_tab_icon_red_circle));
        click(tree, R.id.bt_plant_tree);
        waitFor(tree, R.id.cv_africa).performClick();
        waitFor(tree, R.id.icon_little_tree);
        // Gives the screen 2 s after the little tree appears before the record name field is
        // filled.
        settle(Duration.ofSeconds(2));
        ((TextView) waitFor(tree, R.id.et_record_name)).setText("Ada Lovelace");
        cloud.account(email).plantings.get(0).token++; // the cloud refuses the certificate
        click(tree, R.id.bt_next);
        // The refusal is over once the latest dialog has closed. The missing tree count then shows
        // the screen did not advance.
        waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        settle(Duration.ofMillis(300));
        assertNull(tree.findViewById(R.id.tv_plant_trees_count));
        // Restores the token so the second try is accepted.
        cloud.account(email).plantings.get(0).token--;
        click(tree, R.id.bt_next);
        waitFor(tree, R.id.tv_plant_trees_count);
        assertEquals("You planted 2 trees!", text(tree, R.id.tv_plant_trees_count));
        assertEquals("2 trees planted in Africa", text(tree, R.id.tv_record_hit));
        // `cloud` records the chosen continent in lower case and the signed name as typed.
        Account.Planting planting = cloud.account(email).plantings.get(0);
        assertEquals("africa", planting.address);
        assertEquals("Ada Lovelace", planting.certSign);

        click(tree, R.id.bt_next);
        WebView page = (WebView) waitFor(tree, R.id.webView_share);
        // Simulates a finished page load and 100 % progress so the share page counts as loaded.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        settle(Duration.ofSeconds(2));
        // Fetches the loaded URL and checks it shows 2 for mine, the global count from the
        // screen's bean, and both `android.` status callbacks set to true.
        String trees = fetch(shadowOf(page).getLastLoadedUrl());
        assertTrue(trees, trees.contains("id=\"mine\">2<") && trees.contains("android.loadStatus(true)")
                && trees.contains("android.onStatusChange(true)")
                && trees.contains("id=\"all\">" + tree.getmUserPlantTreeInfoBean().getGlobalCount() + "<"));
        assertEquals(View.VISIBLE, tree.findViewById(R.id.rl_share_container).getVisibility());
        // The share button answers with "Sharing failed." here, so the test waits for that toast.
        click(tree, R.id.ib_share_facebook);
        waitUntil("the share's answer", () -> "Sharing failed.".equals(ShadowToast.getTextOfLatestToast()));

        // the campaign tab: Join now opens the record list, a record opens its detail
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // The fourth tab opens the campaign page titled "Activities". `ll_top` is its Join now
        // entry.
        assertEquals("Activities", text(main, R.id.rl_toolbar_title));
        waitFor(main, R.id.ll_top).performClick();
        ElementPlantTreeActivity records = next(ElementPlantTreeActivity.class);
        waitFor(records, R.id.xr_list);
        // The count is shown with four leading spaces.
        assertEquals("    2", text(records, R.id.tv_my_trees_count));
        tapTarget(records.getWindow().getDecorView(), "Africa").performClick();
        // Opening a record replaces the list, so the list's disappearance marks the detail as
        // shown.
        waitUntil("the record", () -> records.findViewById(R.id.xr_list) == null);
        assertEquals("Ada Lovelace", text(records, R.id.tv_record_name));
        assertEquals("2 trees planted in Africa", text(records, R.id.tv_record_hit));
    }

    @Test
    public void joinNowLeftBeforeTheAnswerShowsTheHint() {
        String email = seededAccount();
        // No trees wait, so Join now must answer with a hint instead of the record list.
        cloud.account(email).treeCount = 0;
        ElementMainActivity main = signIn(email, "Secret123");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        synchronized (cloud) { // the screen is gone before the answer
            waitFor(main, R.id.ll_top).performClick();
            // Destroys the main screen while the test holds the lock, so the answer arrives after
            // the screen is gone.
            controller(main).pause().stop().destroy();
        }
        // The hint toast must still appear after the screen is destroyed.
        waitUntil("the hint", () -> "Add Element bulbs to earn trees to plant.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Like next(), keeping the screen to leave it after the test (FirmwareUpdateManager outlives it). */
    private <T extends Activity> T open(Class<T> expected) {
        // A one-element array lets the lambda store the intent it polls, since a lambda can only
        // capture effectively final locals.
        final Intent[] intent = new Intent[1];
        waitUntil("a start of " + expected.getSimpleName(), () -> (intent[0] = nextIntent()) != null);
        // Compares the started component's class name with the expected class, failing if another
        // screen was started.
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        // `setup()` takes the screen through create, start and resume before it is kept for
        // `leaveScreens`.
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent[0]).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void leaveScreens() {
        for (ActivityController<?> screen : screens) {
            // Only pauses and stops each kept screen; none is destroyed here.
            screen.pause().stop();
        }
    }

    /** The last dialog of that kind shown, or null. */
    private static Dialog shown(Class<? extends Dialog> kind) {
        // Keeps the last matching dialog among all shown, so an earlier dialog of the same kind is
        // passed over. Returns null if there is none.
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            last = kind.isInstance(d) ? d : last;
        }
        return last;
    }

    private static String seededAccount() {
        String email = newEmail();
        // Every test signs in with this password. The account's privacy policy status is set to 1.
        cloud.addAccount(email, "Secret123").privacyPolicyStatus = 1;
        return email;
    }

    private static View waitFor(Activity screen, int id) {
        // Names the view by its resource entry name in the wait's message, so a timeout says which
        // view never appeared.
        waitUntil("view " + screen.getResources().getResourceEntryName(id), () -> screen.findViewById(id) != null);
        return screen.findViewById(id);
    }

    /**
     * The view must exist and be a TextView, or the call throws.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
