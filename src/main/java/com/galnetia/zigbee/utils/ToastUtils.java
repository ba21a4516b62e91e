/*
 * Shows short or long Android toasts from text or from a string resource id. The overloads without
 * a context use the application context held in ElementApplication.mContext. The two text-only
 * overloads hand the call to the main thread through UIUtils.post, so they can be called from any
 * thread.
 */
package com.galnetia.zigbee.utils;

import android.content.Context;
import android.widget.Toast;

import com.galnetia.zigbee.ElementApplication;

/**
 * Toast
 *
 */
public class ToastUtils {

    public static void showNormalShortToast(Context context, CharSequence text) {
        Toast.makeText(ElementApplication.mContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void showNormalLongToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showNormalShortToast(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    public static void showNormalLongToast(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }


    /**
     * When UIUtils has no main-thread handler, post returns false and no toast is shown.
     */
    public static void showNormalShortToast(final CharSequence content) {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ElementApplication.mContext, content, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static void showNormalLongToast(final CharSequence content) {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ElementApplication.mContext, content, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Unlike the text-only overloads, this builds and shows the toast on the calling thread.
     */
    public static void showNormalShortToast(int id) {
        Toast.makeText(ElementApplication.mContext, id, Toast.LENGTH_SHORT).show();
    }

    public static void showNormalLongToast(int id) {
        Toast.makeText(ElementApplication.mContext, id, Toast.LENGTH_LONG).show();
    }
}
