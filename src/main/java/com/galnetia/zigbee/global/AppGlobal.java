/*
 * App-wide constants; both server base URLs are read once from shared preferences when the
 * interface initializes, and fall back to built-in defaults when no value is stored.
 */
package com.galnetia.zigbee.global;

import com.galnetia.zigbee.utils.SharedPreferencesUtils;

public interface AppGlobal {
	public static String BASE_URL = (String) SharedPreferencesUtils.get("base_url",
			"https://elements.cloud.example:443"); // 主服务器地址

	public static String BASE_UCENTER_URL = (String) SharedPreferencesUtils.get("base_ucenter_url",
			"https://ucenter.cloud.example:443"); // 注册服务器地址
	        public static final int DEFAULTREQUESTCODE = 104;

	public static final int MENUANIMATIONDURATION = 250;
	
	public static final int PASSWORLDMINLENGTH = 6;

	
}
