package cn.sharesdk.instagram;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Instagram platform: its name for ShareSDK.getPlatform and its share params.
 */
public class Instagram {

    public static final String NAME = "Instagram";

    public static class ShareParams extends Platform.ShareParams {
    }
}
