package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry point (Mob ShareSDK is served by no registry). This build has no
 * share service: initSDK does nothing and getPlatform hands out a Platform that shares nothing.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
