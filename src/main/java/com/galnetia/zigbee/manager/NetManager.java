/*
 * Answers connectivity questions for the app and sends connect and disconnect events to observers.
 * Every query reaches the system ConnectivityManager through the context from UIUtils, and a
 * missing context is treated as no network. getCurrentApnInfo classifies the active network: Wi-Fi
 * and other types directly, while a mobile connection is looked up in the telephony carriers table
 * by APN name and default proxy and then classified by makeApnParam from that row's proxy address
 * and mnc. Once registerReceiver has run, each connectivity broadcast makes onNetSateChanged
 * re-check the network and call either onNetConnect or onNetDisConnect on all registered
 * observers.
 */
package com.galnetia.zigbee.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NetManager {
    /**
     * Network type codes returned by getCurrentNetType and stored in ApnInfo; NET_TPYE_NONE is 0,
     * which is also an ApnInfo's type before anything sets it.
     */
    public static final int NET_TPYE_NONE = 0;
    public static final int NET_TPYE_WIFI = 1;
    public static final int NET_TPYE_NET = 2;
    public static final int NET_TPYE_CMWAP = 3;
    public static final int NET_TPYE_CTWAP = 4;
    public static final int NET_TPYE_UNIWAP = 5;
    public static final int NET_TPYE_OTHER = 6;

    /**
     * The mnc values compared by makeApnParam: under the shared proxy, only the three CM_MNC codes
     * select NET_TPYE_CMWAP, and any other non-null mnc gives NET_TPYE_UNIWAP.
     */
    public static final String CT_MNC = "03";
    public static final String UNI_MNC = "01";
    public static final String CM_MNC_1 = "00";
    public static final String CM_MNC_2 = "02";
    public static final String CM_MNC_7 = "07";
    // ct proxy
    private static final String PROXY_CT = "10.0.0.200";
    // cm/uni proxy
    private static final String PROXY_CM_UNI = "10.0.0.172";

    private static NetManager sInstance;
    private final List<NetSateObserver> mNetSateObserver = new ArrayList<NetSateObserver>();
    /**
     * Guards against registering or unregistering the receiver twice; compare-and-set makes the
     * check and the flip one atomic step across threads.
     */
    private AtomicBoolean mIsRegisterReceiver = new AtomicBoolean(false);
    private NetReceiver mNetReceiver = new NetReceiver();

    private NetManager() {
    }

    public static synchronized NetManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetManager();
        }
        return sInstance;
    }

    /**
     * 判断网络是否连接
     */
    public boolean isNetConnected() {
        NetworkInfo info = getActiveNetInfo();
        // True when an active network exists and reports itself available; a missing context or no
        // active network gives false.
        return null != info && info.isAvailable();
    }

    /**
     * 判断当前网络是否可用,不可用于判断wifi是否可用
     */
    public boolean isCurrentNetAvailable() {
        ApnInfo mCurrentApnInfo = getCurrentApnInfo();
        // False when there is no context (null info) or no active network (type NONE); any active
        // network, Wi-Fi included, counts as available here.
        return null != mCurrentApnInfo && mCurrentApnInfo.getNetType() != NET_TPYE_NONE;
    }

    /** 判断所有网络是否连接可用 */
    public boolean isNetAvailable() {
        ConnectivityManager connMgr = getConnManager();
        if(connMgr == null) {
            return false;
        }
        // Scans every network, not just the active one, and returns on the first in the CONNECTED
        // state; a null or empty array yields false.
        NetworkInfo[] infoList = connMgr.getAllNetworkInfo();
        if(null != infoList) {
            for(NetworkInfo info : infoList) {
                if(info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当有网络可用时候,获取当前网络的类型，取值入口为getCurrentApnInfo().getNetType
     * @see #NET_TPYE_NONE
     * @see #NET_TPYE_WIFI
     * @see #NET_TPYE_NET
     * @see #NET_TPYE_CMWAP
     * @see #NET_TPYE_CTWAP
     * @see #NET_TPYE_UNIWAP
     * @see #NET_TPYE_OTHER
     */
    public int getCurrentNetType(){
        ApnInfo apnInfo = getCurrentApnInfo();
        return apnInfo == null ? NET_TPYE_NONE : apnInfo.getNetType();
    }

    /** 判断当前WiFi是否可用:连接且已打开*/
    public boolean isWifiAvailable() {
        Context context = UIUtils.getContext();
        if(context == null) {
            return false;
        }
        boolean mIsWifiEnabled = false;
        NetworkInfo info = getActiveNetInfo();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Both conditions are required: the active network must be Wi-Fi and the Wi-Fi radio must
        // be switched on.
        if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI && wifiManager.isWifiEnabled()) {
            mIsWifiEnabled = true;
        }
        return mIsWifiEnabled;
    }

    /** 判断当前移动网络是否可用 */
    public boolean isMobileAvailable() {
        NetworkInfo info = getActiveNetInfo();
        // Only the type of the active network is checked, not whether it is available or
        // connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private ConnectivityManager getConnManager() {
        Context context = UIUtils.getContext();
        if(context == null) {
            return null;
        }
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(null != connMgr) {
            return connMgr;
        }
        return null;
    }

    private NetworkInfo getActiveNetInfo() {
        ConnectivityManager connMgr = getConnManager();
        return connMgr == null ? null : connMgr.getActiveNetworkInfo();
    }

    /** 获取当前APN网络信息*/
    public ApnInfo getCurrentApnInfo() {
        Context context = UIUtils.getContext();
        if(context == null) {
            return null;
        }
        NetworkInfo info = getActiveNetInfo();
        ApnInfo mApnInfo ;
        // 有网络
        if(null != info) {
            // wifi
            if(info.getType() == ConnectivityManager.TYPE_WIFI) {
                mApnInfo = new ApnInfo();
                mApnInfo.setNetType(NET_TPYE_WIFI);
            }
            // 非wifi
            else if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 通过apn名称进行类型的判断
                Cursor mCursor = null;
                // The active network's extra info serves as the APN name, and the system default
                // proxy host narrows the match to carrier rows with the same proxy.
                String mApn = info.getExtraInfo();
                String mProxy = Proxy.getDefaultHost();
                Uri mUri = Uri.parse("content://telephony/carriers/");
                try {
                    String selection;
                    String[] selectionArgs;
                    if(mProxy == null) {
                        // With no default proxy, only carrier rows whose proxy is null or empty
                        // can match.
                        selection = "apn=? AND (proxy IS NULL OR proxy = '') ";
                        selectionArgs = new String[]{mApn};
                    } else {
                        selection = "apn=? AND proxy =? ";
                        selectionArgs = new String[]{mApn, mProxy};
                    }
                    mCursor = context.getContentResolver().query(mUri, null, selection, selectionArgs, null);
                } catch (Exception e) {
                    // A failed query is logged and leaves the cursor null, which falls through to
                    // the default below.
                    LogUtils.e(e);
                }
                mApnInfo = makeApnParam(mCursor);
                // No cursor or no matching row: the connection is treated as plain NET_TPYE_NET,
                // with the APN name kept as extra info.
                if(mApnInfo == null) {
                    mApnInfo = new ApnInfo();
                    mApnInfo.setNetType(NET_TPYE_NET);
                    mApnInfo.setExtraNetInfo(mApn);
                }
                // The cursor is closed only after makeApnParam has read from it; errors while
                // closing are logged and ignored.
                if(mCursor != null) {
                    try {
                        mCursor.close();
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
            }
            // 其他
            else {
                mApnInfo = new ApnInfo();
                mApnInfo.setNetType(NET_TPYE_OTHER);
                // Extra info records the numeric type and its type name, separated by a comma.
                mApnInfo.setExtraNetInfo(info.getType() + "," + info.getTypeName());
            }
        }
        // 无网络
        else {
            mApnInfo = new ApnInfo();
            mApnInfo.setNetType(NET_TPYE_NONE);
        }
        return mApnInfo;
    }

    /** 创建APN信息*/
    private static ApnInfo makeApnParam(Cursor cur) {
        // Only the first matching row is read; a null or empty cursor gives null so the caller can
        // fall back.
        if (cur == null) {
            return null;
        }
        if (!cur.moveToFirst()) {
            return null;
        }

        ApnInfo apnInfo = new ApnInfo();

        String proxy = null;
        String apn = null;
        String mnc = null;

        int mIdx = cur.getColumnIndex("proxy");
        if (-1 != mIdx) {
            proxy = cur.getString(mIdx);
            // The proxy is normalised first so that the string comparisons below see the canonical
            // dotted form.
            proxy = convertProxy(proxy);

            apnInfo.setProxy(proxy);
        } else {
            LogUtils.e("\"proxy\" column is not found in cursor!");
        }

        mIdx = cur.getColumnIndex("apn");
        if (-1 != mIdx) {
            apn = cur.getString(mIdx);

            apnInfo.setApn(apn);
        } else {
            LogUtils.e("\"apn\" column is not found in cursor!");
        }

        mIdx = cur.getColumnIndex("mnc");
        if (-1 != mIdx) {
            mnc = cur.getString(mIdx);

            mIdx = cur.getColumnIndex("mcc");
            if (-1 != mIdx) {
                String mcc = cur.getString(mIdx);
                // The mcc field ends up holding mcc and mnc joined, e.g. mcc "123" with mnc "45"
                // stores "12345".
                apnInfo.setMcc(mcc + mnc);
            } else {
                LogUtils.e("\"mcc\" column is not found in cursor!");
            }

        } else {
            LogUtils.e("\"mnc\" column is not found in cursor!");
        }

        // APN & Proxy
        if (proxy != null) {
            // Port stays -1 when the column is absent, and that -1 then appears in the extra info
            // for an unrecognised proxy.
            int port = -1;
            mIdx = cur.getColumnIndex("port");
            if (-1 != mIdx) {
                port = cur.getInt(mIdx);

                apnInfo.setPort(port);
            } else {
                LogUtils.e("\"port\" column is not found in cursor!");
            }

            if (proxy.equals(PROXY_CM_UNI)) {
                // mnc is stored only on this branch; when mnc is null the type is never set and
                // keeps its default 0, NET_TPYE_NONE.
                apnInfo.setMnc(mnc);
                if (mnc != null) {
                    if (mnc.equals(CM_MNC_1) || mnc.equals(CM_MNC_2) || mnc.equals(CM_MNC_7)) {
                        apnInfo.setNetType(NET_TPYE_CMWAP);
                    } else {
                        apnInfo.setNetType(NET_TPYE_UNIWAP);
                    }
                }
            } else if (proxy.equals(PROXY_CT)) {
                apnInfo.setNetType(NET_TPYE_CTWAP);
            } else {
                // Any other proxy address counts as plain NET, with APN, proxy and port joined by
                // ", " in the extra info.
                apnInfo.setNetType(NET_TPYE_NET);
                apnInfo.setExtraNetInfo(apn  + ", " + proxy + ", " + port);
            }

        } else {
            // A null proxy, whether the column is missing or its value is null, classifies as NET
            // with only the APN name.
            apnInfo.setNetType(NET_TPYE_NET);
            apnInfo.setExtraNetInfo(apn);
        }

        return apnInfo;
    }

    private static String convertProxy(String proxy) {
        try {
            if (null != proxy && proxy.length() > 10) {
                int[] ipSegs = new int[4];
                String[] segsArr = proxy.split("\\.");
                if (4 == segsArr.length) {
                    for (int i = 0; i < 4; i++) {
                        ipSegs[i] = Integer.parseInt(segsArr[i]);
                    }
                    int capacity = 16;
                    StringBuilder sb = new StringBuilder(capacity);
                    sb.append(ipSegs[0]).append('.');
                    sb.append(ipSegs[1]).append('.');
                    sb.append(ipSegs[2]).append('.');
                    sb.append(ipSegs[3]);
                    proxy = sb.toString();
                }
            }
        } catch (NumberFormatException e) {
            LogUtils.i("Proxy IP FormatException " + e.getMessage());
        }

        return proxy;
    }

    public static String getWifiIp(Context context){
        int ipAddress = 0;
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // Side effect: if Wi-Fi is off, this switches it on before reading the connection info.
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }
        WifiInfo wi = wm.getConnectionInfo();
        ipAddress = wi.getIpAddress();
        return intToIp(ipAddress);
    }

    private static String intToIp(int i) {
        return (i & 0xFF )  + "." + ((i >> 8 ) & 0xFF) + "." + ((i >> 16 ) & 0xFF) + "." +  (i >> 24 & 0xFF);
    }

    public static class ApnInfo {
        /** 网络链接点*/
        private String apn;
        private String proxy;
        private int port;
        private int netType;
        private String extraNetInfo;
        private String mnc;
        private String mcc;

        public String getApn() {
            return apn;
        }
        public String getProxy() {
            return proxy;
        }
        public int getPort() {
            return port;
        }
        public int getNetType() {
            return netType;
        }
        public String getExtraNetInfo() {
            return extraNetInfo;
        }
        public String getMnc() {
            return mnc;
        }
        public String getMcc() {
            return mcc;
        }
        public void setApn(String apn) {
            this.apn = apn;
        }
        public void setProxy(String proxy) {
            this.proxy = proxy;
        }
        public void setPort(int port) {
            this.port = port;
        }
        public void setNetType(int netType) {
            this.netType = netType;
        }
        public void setExtraNetInfo(String extraNetInfo) {
            this.extraNetInfo = extraNetInfo;
        }
        public void setMnc(String mnc) {
            this.mnc = mnc;
        }
        public void setMcc(String mcc) {
            this.mcc = mcc;
        }
    }

    public interface NetSateObserver {
        void onNetConnect();
        void onNetDisConnect();
    }

    public void registerNetSateObserver(NetSateObserver observer) {
        synchronized(mNetSateObserver) {
            // Null and already registered observers are skipped, so each observer gets one
            // callback per change.
            if(null != observer && !mNetSateObserver.contains(observer)) {
                mNetSateObserver.add(observer);
            }
        }
    }

    public void unregisterNetSateObserver(NetSateObserver observer) {
        synchronized(mNetSateObserver) {
            mNetSateObserver.remove(observer);
        }
    }

    public void onNetSateChanged() {
        // Both checks must pass; if either fails, including when the context is missing, the
        // change is reported as a disconnect.
        if(isNetConnected() && isCurrentNetAvailable()) {
            notifyNetConnect();
        } else {
            notifyNetDisConnect();
        }
    }

    private void notifyNetConnect() {
        // Observers are called while the list lock is held, so register and unregister calls from
        // other threads wait until all callbacks return.
        synchronized(mNetSateObserver) {
            for(NetSateObserver observer : mNetSateObserver) {
                observer.onNetConnect();
            }
        }
    }

    private void notifyNetDisConnect() {
        synchronized(mNetSateObserver) {
            for(NetSateObserver observer : mNetSateObserver) {
                observer.onNetDisConnect();
            }
        }
    }

    private final class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity-change action is handled, which is the one action the filter
            // in registerReceiver subscribes to.
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                getInstance().onNetSateChanged();
            }
        }
    }

    public void registerReceiver() {
        if(mIsRegisterReceiver.compareAndSet(false, true)) {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            Context context = UIUtils.getContext();
            if(context != null) {
                context.registerReceiver(mNetReceiver, mIntentFilter);
            } else {
                // Without a context nothing is registered, so the flag is cleared to let a later
                // call try again.
                mIsRegisterReceiver.set(false);
            }
        }
    }

    public void unregisterReceiver() {
        // Acts only when a registration was recorded, so a second call, or a call before
        // registerReceiver, does nothing.
        if(mIsRegisterReceiver.compareAndSet(true, false)) {
            Context context = UIUtils.getContext();
            if(context != null) {
                context.unregisterReceiver(mNetReceiver);
            }
        }
    }
}
