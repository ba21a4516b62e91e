package cn.sharesdk.onekeyshare;

/**
 * Stand-in for ShareSDK OnekeyShare's dialog themes.
 */
public enum OnekeyShareTheme {
    CLASSIC
}
