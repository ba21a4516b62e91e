/*
 * Four constants label the kind of request a scan serves, with NONE among them.
 */
package com.galnetia.android.zxing.decode;

/**
 * 扫描意图
 */
public enum IntentSource {

  NATIVE_APP_INTENT,

  PRODUCT_SEARCH_LINK,

  ZXING_LINK,

  NONE

}
