/*
 * Gives static access to the application context, the main thread, its Handler and app resources,
 * all read from ElementApplication. It adds helpers to run code on the main thread, convert
 * between dp and px, load resources and show toasts. The resource getters return null or 0 instead
 * of failing when no context is available. The toast path checks the calling thread, posts to the
 * main thread when needed, and reuses one Toast guarded by a lock.
 */
package com.galnetia.zigbee.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.ElementBaseActivity;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * UI helper
 *
 */
public class UIUtils {
    /**
     * Held around each use of mToast so that creating, updating and showing it do not interleave
     * between callers.
     */
    private static Lock mLock = new ReentrantLock();
    /**
     * Created on the first toast and never cleared by this class.
     */
    private static Toast mToast;

    public static Context getContext() {
        return ElementApplication.getmElementApplication();
    }

    public static int getMainThreadId() {
        return ElementApplication.getmMainThreadId();
    }

    public static Thread getMainThread() {
        return ElementApplication.getmMainThread();
    }

    /**
     * Compares Java thread ids, with the main thread's id taken from ElementApplication.
     */
    public static boolean isRunInMainThread() {
        return (Thread.currentThread().getId() == getMainThreadId());
    }

    public static Handler getMainThreadHandler() {
        return ElementApplication.getmMainThreadHandler();
    }

    public static Looper getMainThreadLooper() {
        return ElementApplication.getmMainLooper();
    }

    /**
     * Returns false without queueing r when the main-thread handler is not available; otherwise
     * returns the result of Handler.post.
     */
    public static boolean post(Runnable r) {
        Handler handler = getMainThreadHandler();
        return null != handler ? handler.post(r) : false;
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        Handler handler = getMainThreadHandler();
        return null != handler ? handler.postDelayed(r, delayMillis) : false;
    }

    public static boolean postAtFrontOfQueue(Runnable r) {
        Handler handler = getMainThreadHandler();
        return null != handler ? handler.postAtFrontOfQueue(r) : false;
    }

    public static void removeCallbacks(Runnable r) {
        Handler handler = getMainThreadHandler();
        if (null != handler) {
            handler.removeCallbacks(r);
        }
    }

    /**
     * On the main thread r runs synchronously and finishes before this returns; from other threads
     * it is queued to run later, and it is dropped if there is no handler.
     */
    public static void runInMainThread(Runnable r) {
        if (isRunInMainThread()) {
            r.run();
        } else {
            post(r);
        }
    }

    /**
     * The getters below call this again rather than caching it, and return null or 0 when the
     * context is null.
     */
    public static Resources getResources() {
        return (null != getContext()) ? getContext().getResources() : null;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; with density 1.5, 3 dp gives 4.5 +
     * 0.5 = 5.0, so 5 px.
     */
    public static int dip2px(int dp) {
        if (null != getResources()) {
            float density = getResources().getDisplayMetrics().density;
            return (int) (dp * density + 0.5f);
        } else {
            return 0;
        }
    }

    /**
     * Inverse of dip2px with the same rounding; with density 2.0, 25 px gives 12.5 + 0.5 = 13.0,
     * so 13 dp.
     */
    public static int px2dip(int pxValue) {
        if (null != getResources()) {
            float density = getResources().getDisplayMetrics().density;
            return (int) (pxValue / density + 0.5f);
        } else {
            return 0;
        }
    }

    public static int getDimens(int id) {
        return null != getResources() ? getResources().getDimensionPixelSize(id) : 0;
    }

    public static Drawable getDrawable(int id) {
        return null != getResources() ? getResources().getDrawable(id) : null;
    }

    public static Bitmap getBitmap(int id) {
        return null != getResources() ? BitmapFactory.decodeResource(getResources(), id) : null;
    }

    public static int getColor(int id) {
        return null != getResources() ? getResources().getColor(id) : 0;
    }

    public static ColorStateList getColorStateList(int id) {
        return null != getResources() ? getResources().getColorStateList(id) : null;
    }

    public static String getString(int id) {
        return null != getResources() ? getResources().getString(id) : null;
    }

    public static String getString(int id, Object... formatArgs) {
        return null != getResources() ? getResources().getString(id, formatArgs) : null;
    }

    /**
     * Inflates without a parent, so layout parameters on the root element are not applied until
     * the view is added to a parent.
     */
    public static View inflate(int id) {
        Context context = getContext();
        return null != context ? LayoutInflater.from(context).inflate(id, null) : null;
    }

    /**
     * Shows the toast at once on the main thread and posts it otherwise. Nothing is shown when
     * there is no foreground activity, and the posted Runnable checks again because the foreground
     * activity may change before it runs.
     */
    public static void showToastSafe(final int resId, final int duration) {
        if (Process.myTid() == UIUtils.getMainThreadId()) {
            if (null != ElementBaseActivity.getForegroundActivity()) {
                showInstanceToast(getString(resId), duration);
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != ElementBaseActivity.getForegroundActivity()) {
                        showInstanceToast(getString(resId), duration);
                    }
                }
            });
        }
    }

    /**
     * Same threading and foreground checks as the resource-id version, using the text as given.
     */
    public static void showToastSafe(final CharSequence text, final int duration) {
        if (Process.myTid() == UIUtils.getMainThreadId()) {
            if (null != ElementBaseActivity.getForegroundActivity()) {
                showInstanceToast(text, duration);
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != ElementBaseActivity.getForegroundActivity()) {
                        showInstanceToast(text, duration);
                    }
                }
            });
        }
    }

    /**
     * A single Toast is reused, so a new text replaces the one on screen instead of queueing
     * behind it. It is created from the application context of the foreground activity present
     * on the first call.
     */
    private static void showInstanceToast(CharSequence text, int duration) {
        mLock.lock();
        if (null == mToast) {
            mToast = Toast.makeText(ElementBaseActivity.getForegroundActivity().getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setDuration(duration);
        mToast.setText(text);
        mToast.show();
        mLock.unlock();
    }

    /**
     * Returns the default display's size as {width, height} in pixels, read through the activity's
     * window manager.
     */
    public static int[] getScreenWidthAndHeight(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return new int[]{metric.widthPixels, metric.heightPixels};
    }
}
