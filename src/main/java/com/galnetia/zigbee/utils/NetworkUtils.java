/*
 * Reports whether any network known to the system ConnectivityManager is in the CONNECTED state.
 * It uses the application context taken from ElementApplication.mContext, which must already be
 * set.
 */
package com.galnetia.zigbee.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnetia.zigbee.ElementApplication;

public class NetworkUtils {

    public static boolean isNetworkAvaliable(){
        Context context = ElementApplication.mContext.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service, the device is treated as offline.
        if (connectivity == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    // These calls go to LogUtils.LOGI, which writes nothing.
                    LogUtils.LOGI(i + "===状态===" + info[i].getState());
                    LogUtils.LOGI(i + "===类型===" + info[i].getTypeName());
                    // 判断当前网络是否已经连接
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Reached when the list is null or empty, or when no entry is connected.
        return false;
    }
}
