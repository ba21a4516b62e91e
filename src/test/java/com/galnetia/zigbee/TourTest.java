package com.galnetia.zigbee;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnetia.zigbee.ui.activity.ElementGuideActivity;
import com.galnetia.zigbee.ui.activity.ElementLoginActivity;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.activity.ElementSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tour flavour (mvn -B test -Ptour: native_json is "true"): from the launcher to the demo
 * dashboard, which shows the rooms of src/main/assets/json, with no network.
 */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

    @Test
    public void takeTourShowsTheDemoRooms() throws Exception {
        assertTrue(ElementApplication.isNativeJson());
        Activity splash = Robolectric.buildActivity(ElementSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The user waits on the splash: the start-up thread copies the JSON files, then 3 s pass.
        waitForJsonCopy(splash);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));

        // The demo has no account (isSessionTimeout answers "expired"): guide, Sign in, Take tour.
        Activity guide = next(splash, ElementGuideActivity.class);
        guide.findViewById(R.id.rl_signin).performClick();
        Activity login = next(guide, ElementLoginActivity.class);
        View takeTour = login.findViewById(R.id.bt_take_tour);
        assertEquals(View.VISIBLE, takeTour.getVisibility());
        takeTour.performClick();
        Activity main = next(login, ElementMainActivity.class);

        RecyclerView rooms = (RecyclerView) main.findViewById(R.id.rl_room_list);
        for (int i = 0; i < 100 && !shows(rooms, "Living room"); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(shows(rooms, "Living room"));
        assertTrue(shows(rooms, "Kitchen"));
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * ElementApplication copies assets/json/zigbee/room/x.json to native_json/jsonzigbee/room/x.json
     * (FileUtils.copyAssetsToStorage joins a sub folder to "json" without a separator), where
     * DynamicRestAdapter reads the reply of "/zigbee/room/x.json".
     */
    private static void waitForJsonCopy(Activity activity) throws Exception {
        String name = "zigbee/room/getUserRoomsDetail.json";
        InputStream in = activity.getAssets().open("json/" + name);
        long size = 0;
        while (in.read() != -1) {
            size++;
        }
        in.close();
        File copy = new File(ElementApplication.nativeJsonPath + "/json" + name);
        for (int i = 0; i < 100 && copy.length() < size; i++) {
            Thread.sleep(100);
        }
        assertEquals(size, copy.length());
    }

    private static boolean shows(RecyclerView list, String roomName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.info_text);
            if (roomName.contentEquals(name.getText())) {
                return true;
            }
        }
        return false;
    }
}
