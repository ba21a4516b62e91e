package com.apptentive.android.sdk;

/**
 * Stand-in for Apptentive SDK's Log: forwards to android.util.Log under the tag "Apptentive".
 */
public class Log {

    private static final String TAG = "Apptentive";

    public static void e(String message, String detail) {
        android.util.Log.e(TAG, message + " " + detail);
    }
}
