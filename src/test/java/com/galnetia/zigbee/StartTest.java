/*
 * Runs the launcher screen through its timed start-up twice and checks which screen it opens next.
 * A first run should open the guide. Once the first-open mark has been changed, the same launch
 * should open the login screen.
 */
package com.galnetia.zigbee;

import android.app.Activity;
import android.content.Intent;

import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.ui.activity.ElementGuideActivity;
import com.galnetia.zigbee.ui.activity.ElementLoginActivity;
import com.galnetia.zigbee.ui.activity.ElementSplashActivity;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String launch() {
        // Both hosts point at a loopback port, so any request the start-up makes stays on this
        // machine.
        SharedPreferencesUtils.put("base_url", "http://127.0.0.1:1/");
        SharedPreferencesUtils.put("base_ucenter_url", "http://127.0.0.1:1/");
        ElementApplication.reset();
        Activity splash = Robolectric.buildActivity(ElementSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Moves the main looper's clock on four seconds, so that posts delayed up to then run,
        // including the splash's timed switch.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        // This is null when the splash started nothing, and the next line then fails the test with
        // a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Screen reached: " + next.getComponent().getShortClassName());
        return next.getComponent().getClassName();
    }

    @Test
    public void freshInstallReachesGuideThenLogin() {
        assertEquals(ElementGuideActivity.class.getName(), launch());
        // Between the two launches, the first-open mark is changed, so the second launch must skip
        // the guide.
        UserCenterManager.getInstance().changeFristOpenApp();
        assertEquals(ElementLoginActivity.class.getName(), launch());
    }
}
