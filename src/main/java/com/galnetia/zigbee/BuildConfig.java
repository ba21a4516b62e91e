package com.galnetia.zigbee;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galnetia.zigbee.eu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eu_us";
  public static final int VERSION_CODE = 123;
  public static final String VERSION_NAME = "3.5.7";
  public static final String BASE_URL = "https://elements.cloud.vendor.example:443";
  public static final boolean LOG_DEBUG = false;
  public static final String USER_CENTER_URL = "https://ucenter.cloud.vendor.example:443";
}
