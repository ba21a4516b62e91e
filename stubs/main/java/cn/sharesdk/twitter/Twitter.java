package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Twitter platform: its name for ShareSDK.getPlatform and its share params.
 */
public class Twitter {

    public static final String NAME = "Twitter";

    public static class ShareParams extends Platform.ShareParams {
    }
}
