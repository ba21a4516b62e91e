package com.galnetia.zigbee;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.galnetia.zigbee.manager.LedManager;
import com.galnetia.zigbee.manager.RoomManager;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.stub.cloud.CloudStandIn;
import com.galnetia.zigbee.ui.activity.ElementLoginActivity;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.activity.ElementSplashActivity;
import com.galnetia.zigbee.ui.fragment.ElementFragmentFactory;
import com.galnetia.zigbee.ui.widget.LoginPasswordView;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app under Robolectric, its cloud pointed by its own settings at the
 * cloud stand-in (one per test JVM), and the steps a user takes from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected static CloudStandIn cloud;
    private static int users;

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * As a new app process: no session, remote-login flag, cached pages, polling timers or their
     * listeners kept by an earlier test.
     */
    protected static void newProcess() {
        ReflectionHelpers.setField(UserCenterManager.getInstance(), "mRespLoginBean", null);
        ElementApplication.isRomteLogin = false;
        ElementFragmentFactory.clearFragmentMap();
        RoomManager.getInstance().stopAutoRefresh();
        RoomManager.getInstance().removeAllObservable();
        LedManager.getInstance().stopAutoRefresh();
    }

    @Before
    public void pointAtCloud() throws Exception {
        // A fresh install too: SharedPreferencesUtils keeps the first test's Context, and with it its settings.
        SharedPreferencesUtils.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("userid", 0).edit().clear().commit();
        newProcess();
        if (cloud == null) {
            cloud = CloudStandIn.start(0);
        }
        SharedPreferencesUtils.put("base_url", cloud.url());
        SharedPreferencesUtils.put("base_ucenter_url", cloud.url());
        ElementApplication.reset();
    }

    /** The controller a screen was started with, to take it through the lifecycle as the system does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> controller(T screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                return (ActivityController<T>) c;
            }
        }
        throw new AssertionError("no controller for " + screen);
    }

    /** The screens a test opened leave the foreground, so none of them acts in a later test. */
    @After
    public void leaveScreens() {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop();
            }
        }
        screens.clear();
        newProcess();
    }

    /** A new e-mail address for each account a test makes. */
    protected static String newEmail() {
        return "user" + (++users) + "@example.com";
    }

    /** Runs the main looper, letting the cloud's replies (on RxJava threads) come in, until cond holds. */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending replies arrive for a moment, then moves the clock on. */
    protected static void settle(Duration clock) {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(getMainLooper()).idleFor(clock);
    }

    protected static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits for the app to start that screen, and starts it as the system would. Screens the app
     * starts meanwhile for other reasons (the privacy consent, the tree guide) are passed over.
     */
    protected static <T extends Activity> T next(Class<T> expected) {
        final Intent[] intent = new Intent[1];
        waitUntil("a start of " + expected.getSimpleName(), () -> {
            for (Intent i = nextIntent(); i != null; i = nextIntent()) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    intent[0] = i;
                    return true;
                }
            }
            return false;
        });
        return open(expected, intent[0]).get();
    }

    /** Starts the screen as the system would; it leaves the foreground after the test. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** The launcher start: the splash screen, its delay, and the screen it opens. */
    protected static <T extends Activity> T launch(Class<T> expected) {
        screens.add(Robolectric.buildActivity(ElementSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
        settle(Duration.ofSeconds(4));
        return next(expected);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** The first view under root showing exactly this text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view that takes a tap on the text (the first from it up to root that handles clicks), or null. */
    protected static View tapTarget(View root, String text) {
        View view = withText(root, text);
        while (view != null && view != root && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static void tap(View root, String text) {
        View view = tapTarget(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The page at url as a WebView of the app gets it: with the cookie that the app set for it. */
    protected static String fetch(String url) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** From the launcher, as a returning user: the login screen, e-mail and password, then main. */
    protected static ElementMainActivity signIn(String email, String password) {
        UserCenterManager.getInstance().changeFristOpenApp();
        ElementLoginActivity login = launch(ElementLoginActivity.class);
        type(login, R.id.et_email, email);
        ((LoginPasswordView) login.findViewById(R.id.rl_password)).setPasswordText(password);
        click(login, R.id.bt_login);
        return next(ElementMainActivity.class);
    }

    /** A new account in the cloud, signed in from the launcher. */
    protected static ElementMainActivity newUserSignedIn() {
        String email = newEmail();
        cloud.addAccount(email, "Secret123");
        return signIn(email, "Secret123");
    }
}
