/*
 * Wraps the system Wi-Fi service in one shared instance that watches the Wi-Fi switch, scans for
 * access points and connects to them. Once registerReceiver has run, a broadcast receiver copies
 * scan results into a shared AP list and supplicant events into a ConnectInfo record. The blocking
 * scan and connect methods poll that shared state with fixed sleeps instead of waiting on
 * callbacks. Atomic flags let one blocking scan and one blocking connect run at a time, while
 * later callers spin until the flag clears. Without a registered receiver the blocking connect
 * calls never see a result and wait out their full timeout.
 */
package com.galnetia.zigbee.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.galnetia.zigbee.bean.ResponseBean.RespApInfoBean;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * 功能：WIFI管理类
 * 核心功能：
 * 1.负责监控手机WIFI开关状态
 * 2.负责发现AP，覆盖更新AP列表，连接特定AP，断开已存在AP，清理已保存的同名AP配置
 */
public final class WifiConfigManager {
    /**
     * Guards registerReceiver and unregisterReceiver through compare-and-set, so the receiver is
     * registered at most once and unregistered only while registered.
     */
    public AtomicBoolean mIsRegisterReceiver = new AtomicBoolean(false);

    /**
     * Fetched once in the constructor; every query and action in this class delegates to it.
     */
    private WifiManager mWifiManager; // Android WiFi Manage
    /**
     * Created but not acquired in the constructor; callers pair acquireWifiLock with
     * releaseWifiLock.
     */
    private WifiManager.WifiLock mWifiLock; // 持锁

    // Wi-Fi控制:AP数据
    private final List<RespApInfoBean> mApInfos;

    // Wi-Fi服务:是否异步扫描
    public AtomicBoolean mIsScanAsync = new AtomicBoolean(false);
    /**
     * True while one startScanBlock call owns the scan. updateApInfo checks it to skip observer
     * callbacks during polling, and concurrent callers spin on it.
     */
    public AtomicBoolean mIsScanBlock = new AtomicBoolean(false);

    /**
     * True while one connectApBlock call owns the connection attempt. updateWifiState drops switch
     * events while it is set, and concurrent callers spin on it.
     */
    public AtomicBoolean mIsConnectingBlock = new AtomicBoolean(false);
    /**
     * Written by the receiver and read by the blocking connect loops on other threads, so every
     * access synchronizes on this object.
     */
    private final ConnectInfo mConnectInfo;

    // Wi-Fi服务:监听器列表
    public final List<WifiObserver> mWifiObservers;

    // Wi-Fi服务:广播接收器
    private WifiReceiver mWifiReceiver;

    /**
     * A blocking scan polls at most 10 times at 500 ms each, so it gives up after about 5 seconds.
     */
    private static final int WAIT_FOR_AP_SCANNING_RETRY_COUNT = 10;
    private static final int WAIT_FOR_AP_SCANNING_WAIT_TIME = 500;

    /**
     * A blocking connect polls at most 100 times at 100 ms each, so it waits up to about 10
     * seconds for a supplicant result.
     */
    private static final int WAIT_FOR_AP_CONNECT_RETRY_COUNT = 100;
    private static final int WAIT_FOR_AP_CONNECT_WAIT_TIME = 100;

    // 采用设计模式实现 单例模式
    private static WifiConfigManager mInstance;

    /**
     * Private so getInstance is the only way to build it; needs the UIUtils context to be ready
     * before the first call.
     */
    private WifiConfigManager() {
        mApInfos = new ArrayList<RespApInfoBean>();
        mConnectInfo = new ConnectInfo();
        mWifiObservers = new ArrayList<WifiObserver>();
        mWifiReceiver = new WifiReceiver();
        mWifiManager = (WifiManager) UIUtils.getContext().getSystemService(Context.WIFI_SERVICE);
        mWifiLock = mWifiManager.createWifiLock("LockWifiSet");
    }

    /**
     * 增加Wifi管理类中的函数，让应用判断手机是否支持5G
     * @return 1 支持5G；   0 支持2.4G;   -1 未知
     */
    public int if5GSurport() {
    	// Stays -1 below API 21, because is5GHzBandSupported is only called from Lollipop on.
    	int support_5G = -1;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
    		support_5G = mWifiManager.is5GHzBandSupported()?1:0;
        }
    	// The branches below only log; the return value is the same integer either way.
    	if (support_5G>0) {
			LogUtils.e("alex add:  My phone support 5G !");
		}else if(support_5G==0){
			LogUtils.e("alex add:  My phone support only 2.4G !");
		}else{
			LogUtils.e("alex add:  Don't know my phone support!");
		}
		return support_5G;
    }
     
    /**
     * 通过 单例模式 获得WifiManager
     */
    public synchronized static WifiConfigManager getInstance() {
        // The method is static synchronized, so concurrent first calls lock on the class and share
        // one instance.
        if (mInstance == null) {
            mInstance = new WifiConfigManager();
        }
        return mInstance;
    }

    /**
     * 注册Wifi广播监听时间
     */
    public void registerReceiver() {
    	// AtomicBoolean boolean AtomicBoolean.compareAndSet(boolean expect, boolean update):
	    // 当前值等于 expect 则 设置为 update ,原子方式设置为给定的更新值（update），如果当前值 == 预期值（expect），则返回值为true。
			/*
			 * 开启 Wifi广播接收 ， CAS设置标志位防止重复注册
			 */
        if (mIsRegisterReceiver.compareAndSet(false, true)) {
            // Covers switch changes, scan results, supplicant state, network state, signal
            // strength and supplicant connection changes; onReceive handles all but the last.
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
            UIUtils.getContext().registerReceiver(mWifiReceiver, filter);
        }
    }

    /**
     * 取消广播注册，并复位相关状态
     */
    public void unregisterReceiver() {
        // Only a registered receiver is unregistered, because Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (mIsRegisterReceiver.compareAndSet(true, false)) {
        	
            UIUtils.getContext().unregisterReceiver(mWifiReceiver);
        }
    }


    /*
     * 以下部分是关于WifiLock相关操作
     */

    /**
     * 获得Wifi锁，开始使用WIFI
     */
    public void acquireWifiLock() {
        if (mWifiLock != null) {
            // Each call acquires once; releaseWifiLock releases once and only while the lock
            // reports it is held.
            mWifiLock.acquire();
        }
    }

    /**
     * 释放Wifi锁，释放占用WIFI
     */
    public void releaseWifiLock() {
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    /*
     * 以下方法都是关于WifiManager的使用
     */

    /**
     * Return whether Wi-Fi is enabled or disabled
     * 判断WIFI是否可用
     */
    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * 是否开始Wifi 为 true代表设置成功
     */
    public boolean setWifiEnabled(boolean enabled) {
        // Skips the service when the switch already matches, e.g. enabled=true with Wi-Fi on
        // returns true at once. Otherwise it returns whether the request was accepted, while the
        // change itself arrives later as WIFI_STATE_CHANGED_ACTION.
        return (enabled == isWifiEnabled()) ? true : mWifiManager.setWifiEnabled(enabled);
    }

    /**
     * Gets the Wi-Fi enabled state  WIFI 开关状态
     */
    public int getWifiState() {
        return mWifiManager.getWifiState();
    }

    /**
     * 已建立的Wifi连接的WifiInfo类
     * The WifiInfo for the current Wi-Fi connection
     */
    public WifiInfo getConnectionInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /**
     * 返回本机的Mac地址
     * The media access control (MAC) address for this device
     */
    public String getMacAddress() {
        WifiInfo info = getConnectionInfo();
        // Returns null rather than throwing when the service gives no connection info; getBssid
        // below does the same.
        return (info == null) ? null : info.getMacAddress();
    }

    /**
     * 返回路由器的MAC地址
     * The BSSID of the access point to which we are connected
     */
    public String getBssid() {
        WifiInfo info = getConnectionInfo();
        return (info == null) ? null : info.getBSSID();
    }

    /**
     * Return the ssid of the current access point
     * 返回当前连接的Ap的SSID
     */
    public String getSsid() {
        WifiInfo info = getConnectionInfo();
        // The framework wraps readable SSIDs in double quotes, e.g. "\"HomeNet\"" has length 9 and
        // substring(1, 8) gives HomeNet. Only the leading quote is checked, and an SSID of length
        // 2 or less is returned unchanged.
        String ssid = (info == null) ? null : info.getSSID();
       //以引号开头的时候去掉首尾字符
        if (!StringUtils.isEmpty(ssid) && ssid.length() > 2 && ssid.startsWith("\"")) {
            int endIndex = ssid.length() - 1;
            ssid = ssid.substring(1, endIndex);
        }
        return ssid;
    }
    
    /**
     * IP address of the device for the current Wi-Fi connection.
     * 已建立连接的IP
     */
    public int getIpAddress() {
        WifiInfo info = getConnectionInfo();
        // Gives 0 when no connection info exists; getNetworkId below uses the same fallback.
        return (info == null) ? 0 : info.getIpAddress();
    }

    /**
     * 返回当前连接的NetWorkID
     * The current Wi-Fi network id
     */
    public int getNetworkId() {
        WifiInfo info = getConnectionInfo();
        return (info == null) ? 0 : info.getNetworkId();
    }

    /**
     * Any Wi-Fi specific configuration information
     * 可用于获得DHCP信息，例如IP，netMask，gateway，dns
     */
    public DhcpInfo getDhcpInfo() {
        // DhcpInfo holds its addresses as packed ints, so the getters below return raw ints and 0
        // when no info is available.
        return mWifiManager.getDhcpInfo();
    }


    /**
     * The subnet mask for the address
     * 当前连接的Netmask
     */
    public int getSubnetMask() {
        DhcpInfo info = getDhcpInfo();
        return (info == null) ? 0 : info.netmask;
    }

    /**
     * The gateway address
     * 当前连接的Gateway
     */
    public int getGateWay() {
        DhcpInfo info = getDhcpInfo();
        return (info == null) ? 0 : info.gateway;
    }

    /**
     * The first DNS address
     * 当前连接的DNS1
     */
    public int getDns1() {
        DhcpInfo info = getDhcpInfo();
        return (info == null) ? 0 : info.dns1;
    }

    /**
     * The second DNS address
     * 当前连接的DNS2
     */
    public int getDns2() {
        DhcpInfo info = getDhcpInfo();
        return (info == null) ? 0 : info.dns2;
    }

    /**
     * 最近的Wifi列表扫描详细信息，随时可能为null。
     * Access points found during scan
     */
    public List<ScanResult> getScanResults() {
        // May be null, so every caller in this class checks before iterating.
        return mWifiManager.getScanResults();
    }

    /**
     * Returns a list of the configured networks
     * 返回已经设置的Wifi列表
     */
    public List<WifiConfiguration> getConfiguredNetworks() {
        return mWifiManager.getConfiguredNetworks();
    }

    /**
     * 根据Bssid判断ap是否已被连接
     * Return the status if the Ap is connected
     */
    public boolean isApConnected(String bssid) {
        // An empty or null BSSID never counts as connected.
        if (StringUtils.isEmpty(bssid)) {// 如果ap内容为空
            return false;
        }
        // The BSSID is compared only when NetManager reports Wi-Fi usable, so a stale BSSID from a
        // dropped link does not count.
        if (NetManager.getInstance().isWifiAvailable()) {// 确认Wifi 是否打开并且可以通信
            String curBssid = getBssid();// 返回路由的MAC address
            // 如果返回的路由器Mac不为空，同时返回的路由器Mac 与 bssid 相同的话
            if (!StringUtils.isEmpty(curBssid) && StringUtils.isEquals(curBssid, bssid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 断开已连接的AP
     * Disconnect from the currently active access point
     */
    public void disconnectAp() {
        // Returns early when there is no connection info, so neither disable nor disconnect runs.
        WifiInfo info = getConnectionInfo();
        if (info == null) {
            return;
        }
        //这个disaleNetwork 方法只是在wifimanager保存的wificonfiguration中禁用了网络，
        // 当需要连接的时候还是需要enable的。而disconnect方法则是直接断开连接。
        int id = info.getNetworkId();
        // disableNetwork marks the saved configuration disabled, and disconnect drops the live
        // link. connect(int) later turns the target back on with enableNetwork.
        mWifiManager.disableNetwork(id);
        mWifiManager.disconnect();
    }

    /**
     * Ap是否存在.
     * 判断ap是否在已经保存的ap内，返回为null说明ap在中不存在
     * 注意此处使用的是SSID
     */
    private WifiConfiguration isExsits(String ssid) {
        // Configured networks store SSIDs in quotes, so the raw SSID is wrapped before the exact,
        // case-sensitive match. The first match wins, and a null list returns null.
        List<WifiConfiguration> confList = getConfiguredNetworks();
        if (confList == null) {// wifiManager 保存的离线网络不存在
            return null;
        }
        for (WifiConfiguration existingConfig : confList) {
            if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * Looks up the SSID of a bssid in the latest scan results, or null when not found.
     */
    private String getSsidByBssid(String bssid) {
        // Uses the latest cached scan and returns the SSID of the first matching BSSID. A null
        // list or no match gives null.
        List<ScanResult> results = getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (StringUtils.isEquals(result.BSSID, bssid)) {
                    return result.SSID;
                }
            }
        }
        return null;
    }

    /**
     * 开始扫描并扫描到的ap列表
     * 在执行startscan时，如果为wifi为不打开状态，此时startscan必然返回false，因此需要首先判断wifi状态，
     * 如果wifi关闭，设置wifi为打开状态，然后再执行startscan
     */
    public boolean startScan() {
        // Short-circuits, so startScan is not called when turning Wi-Fi on fails, because a scan
        // with Wi-Fi off returns false.
        return (setWifiEnabled(true) && mWifiManager.startScan());
    }

    /**
     * Wi-Fi扫描接口
     * 1.打开Wifi开关，启动Wifi扫描，周期性500毫秒，上限10次
     * 2.连续两次Wi-Fi扫描结果数量一样，立即停止扫描，否则这一步最晚延迟(500X10)5s返回Wi-Fi列表
     */
    public List<RespApInfoBean> startScanBlock() {
        // Only the caller that flips the flag scans. Others drop to the else branch and later read
        // the list that caller filled.
        if (mIsScanBlock.compareAndSet(false, true)) {
            // A refused scan still refreshes the list from cached results, clears the flag and
            // returns null rather than an empty list.
            if (!startScan()) {
                updateApInfo();
                mIsScanBlock.set(false);
                return null;
            }
            // Stops once two polls in a row show the same non-zero count. For counts 0, 5, 8, 8 it
            // breaks on the fourth poll after about 2 s. If every poll is empty it runs all 10,
            // since lastSize > 0 stops two empty polls from ending it.
            int currSize = 0;
            int lastSize = 0;
            for (int i = 0; i < WAIT_FOR_AP_SCANNING_RETRY_COUNT; ++i) {
                SystemClock.sleep(WAIT_FOR_AP_SCANNING_WAIT_TIME);
                updateApInfo();
                synchronized (mApInfos) {
                    currSize = mApInfos.size();
                    if (lastSize > 0 && lastSize == currSize) {
                        break;
                    }
                    lastSize = currSize;
                }
            }
            // Cleared on every path out of the owning branch, or waiting callers would spin
            // forever.
            mIsScanBlock.set(false);
        } else {
            // Waiting callers sleep in steps of the scan interval until the owner finishes, then
            // share its result.
            while (mIsScanBlock.get()) {
                SystemClock.sleep(WAIT_FOR_AP_SCANNING_WAIT_TIME);
            }
        }
        // Copies under the list lock, so the caller gets a snapshot that later receiver updates
        // cannot change.
        List<RespApInfoBean> results = new ArrayList<RespApInfoBean>();
        synchronized (mApInfos) {
            results.addAll(mApInfos);
        }
        return results;
    }

    /**
     * 通过AP数据连接
     * - true，网络已经连接，并断开之前的网络
     * - false，创建配置失败或者网络不可用
     */
    public boolean connect(RespApInfoBean respApInfo) {
        /* Remove saved config with the same SSID */
        WifiConfiguration existWiFiCfg = isExsits(respApInfo.getSsid());
        // Removes a saved network with the same SSID first, so addNetwork below creates the only
        // entry for it.
        if (existWiFiCfg != null) {
            mWifiManager.removeNetwork(existWiFiCfg.networkId);
        }
        // Builds the configuration from the bean, with its SSID and security fields; a null result
        // ends the attempt with false.
        WifiConfiguration wifiConfig = respApInfo.getWifiConfiguration();
        if (wifiConfig == null) {
            LogUtils.i("连接AP：" + respApInfo.getSsid() + " 时，创建wifiConfig失败");
            return false;
        }
        // addNetwork returns -1 when it fails, and connect(int) rejects any negative id.
        int mNetworkId = mWifiManager.addNetwork(wifiConfig);
        return connect(mNetworkId);
    }


    /**
     * 获取已经扫描到的Ap列表.
     */
    public List<RespApInfoBean> getApList() {
        // Returns the live shared list, not a copy, so readers should synchronize on it as the
        // class does.
        return mApInfos;
    }

    /**
     * 通过网络ID连接
     * - true，网络已经连接，并断开之前的网络
     * - false，网络不存在（可能隐藏）或者网络不可用
     */
    public boolean connect(int networkId) {
        /* Check invalid network id */
        if (networkId < 0) {
            // Negative ids, including the -1 addNetwork returns on failure, are rejected before
            // anything is disconnected.
            LogUtils.i("连接AP时networkId小于0");
            return false;
        }

        /* Connect to network by disabling others */
        disconnectAp();
        // Passing true to enableNetwork disables every other saved network, and reassociate then
        // forces a new connection.
        boolean enabled = mWifiManager.enableNetwork(networkId, true);
        if (enabled) {
            enabled = mWifiManager.reassociate();
        } else {
            LogUtils.i("添加AP的networkId失败");
        }
        // True only means both requests were accepted; whether the link came up is reported later
        // through supplicant broadcasts.
        return enabled;
    }

    /**
     * 根据AP数据连接ap.
     */
    private boolean connectAp(RespApInfoBean apItem, boolean force) {
        // Requires capabilities and SSID to be present before Wi-Fi is turned on or any
        // configuration is touched.
        if (apItem == null || StringUtils.isEmpty(apItem.getCapabilities()) || StringUtils.isEmpty(apItem.getSsid())) {
            LogUtils.i("AP:" + apItem.getSsid() + " 信息不完整，无法连接");
            return false;
        }
        if (!setWifiEnabled(true)) {
            LogUtils.i("连接AP:" + apItem.getSsid() + " 时，打开WIFI失败");
            return false;//wifi开关开启失败
        }
        // Without force, an AP that is already connected by BSSID returns true with no reconnect;
        // with force it is torn down and reconnected.
        if (isApConnected(apItem.getBssid()) && !force) {
            LogUtils.i("AP:" + apItem.getSsid() + " 已经处于连接中");
            return true;//已经链接上
        }
        return connect(apItem);
    }


    /**
     * 通过名称连接
     * - true，网络已经连接，并断开之前的网络
     * - false，网络不存在（可能隐藏）或者网络不可用
     * 先尝试已保存的配置，失败后按无加密AP重新创建配置
     */
    private boolean connectAp(String bssid, boolean force) {
        // Follows the same order as the bean overload: check input, switch Wi-Fi on, then skip
        // when already connected unless forced.
        if (StringUtils.isEmpty(bssid)) {//ap_id异常，不存在
            return false;
        }
        if (!setWifiEnabled(true)) {//设置wifi打开失败
            return false;
        }
        if (isApConnected(bssid) && !force) {//通过bssid判断是否已连接
            return true;//已经连接上，直接返回true
        }
        boolean bConnected = false;
        // Saved configurations are keyed by SSID, so the BSSID is first turned into an SSID
        // through the latest scan. If the BSSID is not in that scan, no saved config is tried.
        String savedSsid = getSsidByBssid(bssid);
        WifiConfiguration existWiFiCfg = (savedSsid == null) ? null : isExsits(savedSsid);
        if (existWiFiCfg != null) {
            bConnected = connect(existWiFiCfg.networkId);
        }

        if (!bConnected) {
            // As a fallback, builds a bean carrying only the BSSID and security type 0, and hands
            // it to connect(RespApInfoBean) to create a new configuration.
            RespApInfoBean respApInfo = new RespApInfoBean();
            respApInfo.setBssid(bssid);
            respApInfo.setSecurityType(0);
            bConnected = connect(respApInfo);
        }
        return bConnected;
    }
    

    /**
     * 根据ssid连接AP
     * Wi-Fi连接（Ap数据）
     * 1.当前AP设备正处于连接状态，忽略
     * 2.Wi-Fi状态流转并判断是否连接成功，中途中断或者超时失败
     */
    public boolean connectApBlock(RespApInfoBean bssidItem, boolean force) {
        // The owning caller starts the connection, then polls ConnectInfo until it reports an
        // error, a connection, or 100 polls pass.
        boolean bSuccess = false;
        if (mIsConnectingBlock.compareAndSet(false, true)) {
            // When the connection request itself fails, the flag is cleared and false returned
            // without polling.
            if (!connectAp(bssidItem, force)) {
                mIsConnectingBlock.set(false);
                return false;
            }
            synchronized (mConnectInfo) {
                // Resets the flags before polling so results from an earlier attempt are not
                // counted, and sets the SSID that update filters on.
                mConnectInfo.init(bssidItem.getSsid());
            }
            for (int i = 0; i < WAIT_FOR_AP_CONNECT_RETRY_COUNT; ++i) {
                SystemClock.sleep(WAIT_FOR_AP_CONNECT_WAIT_TIME);
                synchronized (mConnectInfo) {
                    // Error is checked before connected, so a poll that sees both counts as a
                    // failure.
                    if (mConnectInfo.isError()) {
                        break;
                    }
                    if (mConnectInfo.isConnected()) {
                        bSuccess = true;
                        break;
                    }
                }
            }
            // After success, waits another 3 seconds before releasing the flag, so waiting callers
            // stay blocked too.
            if (bSuccess) {
                // 连接成功后再等待3s
                SystemClock.sleep(3000);
            }
            mIsConnectingBlock.set(false);
        } else {
            // A caller that loses the race waits for the owner. If its own BSSID is then not
            // connected, it starts a fresh blocking connect by BSSID, which may become the new
            // owner.
            while (mIsConnectingBlock.get()) {
                SystemClock.sleep(WAIT_FOR_AP_CONNECT_WAIT_TIME);
            }
            //其它连接流程结束后，如果已经连接则成功
            if (isApConnected(bssidItem.getBssid())) {
                bSuccess = true;
            } else {
                // 否则按bssid重新连接
                bSuccess = connectApBlock(bssidItem.getBssid(), force);
            }
        }
        return bSuccess;
    }

    /**
     * 根据bssid连接
     * Wi-Fi连接（bssid数据）
     * 1.当前AP设备正处于连接状态，忽略
     * 2.Wi-Fi状态流转并判断是否连接成功，中途中断或者超时失败
     */
    public boolean connectApBlock(String bssid, boolean force) {
        // Same flow as the bean overload, but the target SSID comes from the scan results for this
        // BSSID.
        boolean bSuccess = false;
        if (mIsConnectingBlock.compareAndSet(false, true)) {
            if (!connectAp(bssid, force)) {
                mIsConnectingBlock.set(false);
                return false;
            }
            synchronized (mConnectInfo) {
                // If the BSSID is missing from the latest scan, the SSID stored here is null.
                mConnectInfo.init(getSsidByBssid(bssid));
            }

            for (int i = 0; i < WAIT_FOR_AP_CONNECT_RETRY_COUNT; ++i) {
                SystemClock.sleep(WAIT_FOR_AP_CONNECT_WAIT_TIME);
                synchronized (mConnectInfo) {
                    if (mConnectInfo.isError()) {
                        break;
                    }
                    if (mConnectInfo.isConnected()) {
                        bSuccess = true;
                        break;
                    }
                }
            }
            if (bSuccess) {
                // 连接成功后再等待3s
                SystemClock.sleep(3000);
            }
            mIsConnectingBlock.set(false);
        } else {
            // After the owner finishes, success is judged by BSSID, and otherwise the call retries
            // itself.
            while (mIsConnectingBlock.get()) {
                SystemClock.sleep(WAIT_FOR_AP_CONNECT_WAIT_TIME);
            }

            //其它连接流程结束后，如果已经连接则成功
            if (isApConnected(bssid)) {
                bSuccess = true;
            } else {
                // 否则重新连接
                bSuccess = connectApBlock(bssid, force);
            }
        }
        return bSuccess;
    }


    /**
     * 更新Wi-Fi状态
     */
    private void updateWifiState(int wifiState) {
        // While a blocking connect runs, switch events are dropped and observers hear nothing
        // about them.
        if (mIsConnectingBlock.get()) {
            return;
        }
        // Only fully disabled or fully enabled states notify; enabling, disabling and unknown are
        // ignored.
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                notifyWifiStateChanged(false);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                notifyWifiStateChanged(true);
                break;
        }
    }

    /**
     * 更新Wi-Fi连接状态
     */
    private void updateSupplicantState(SupplicantState supState, boolean hasError, int errorCode) {
        // Runs on the receiver thread and locks the same object the connect loops poll.
        synchronized (mConnectInfo) {
            mConnectInfo.update(supState, hasError, errorCode);
        }
    }

    /**
     * 更新已经扫描到的ap列表。
     */
    private void updateApInfo() {
        // Builds the new list outside the lock, then swaps it in under the lock, so readers never
        // see it half filled.
        List<ScanResult> apScanList = mWifiManager.getScanResults();
        List<RespApInfoBean> apItems = new ArrayList<RespApInfoBean>();
        if (apScanList != null) {
            LogUtils.e("扫描到的AP个数：" + apScanList.size());
            for (ScanResult scanResult : apScanList) {
                // Skips results with no SSID and ad-hoc networks whose capabilities contain
                // [IBSS].
                if (scanResult.SSID == null || scanResult.SSID.length() == 0
                        || scanResult.capabilities.contains("[IBSS]")) {
                    continue;
                }
                RespApInfoBean apItem = new RespApInfoBean(scanResult);
                apItems.add( apItem );
                LogUtils.i( apItem.getSsid() + "");
            }
        }
        synchronized (mApInfos) {// 更新结果链表
            mApInfos.clear();
            if (apItems != null) {
                mApInfos.addAll(apItems);
            }
        }
        // The observers get the same list instance that was just stored, and nothing is sent while
        // a blocking scan is polling.
        if (!mIsScanBlock.get()) {// 非阻塞扫描期间才执行接口回调
            notifyApListChanged(apItems);
        }
    }

    /**
     * Turns an ordinal into a log label. Values outside 1 to 11 give the text "null".
     */
    private String getSateName(int stateID) {
        // Shifts the ordinal down by one, e.g. ordinal 5 reaches case 4 and returns Connected,
        // while ordinal 0 and anything above 11 fall to default.
        switch (stateID - 1) {
            case 0:
                return "Scanning";
            case 1:
                return "Connecting";
            case 2:
                return "Authenticating";
            case 3:
                return "Obtaining IP address";
            case 4:
                return "Connected";
            case 5:
                return "Suspended";
            case 6:
                return "Disconnecting";
            case 7:
                return "Disconnected";
            case 8:
                return "Unsuccessful";
            case 9:
                return "Blocked";
            case 10:
                return "Temporarily avoiding poor connection";
            default:
                return "null";
        }

    }

    /**
     * 更新wifi 的连接状态
     */
    public void updateConnectionState(NetworkInfo.DetailedState state) {
    	// Logs only and changes no state; it reads the connection info again for the SSID.
    	Log.e("test","DetailedState:"+getSateName(state.ordinal()) + "   SSID:" + mWifiManager.getConnectionInfo().getSSID());
    }

    // ****************************************************************
    // Broadcast Receiver
    // ****************************************************************

    /**
     * Wi-Fi广播事件
     */
    private final class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A separate if rather than an else-if, so the else-if chain below always runs its
            // checks too.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                LogUtils.i("收到wifi广播：WIFI_STATE_CHANGED_ACTION");
                // A missing extra defaults to WIFI_STATE_UNKNOWN, which updateWifiState ignores.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                updateWifiState(wifiState);
            }
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                LogUtils.i("收到wifi广播：SCAN_RESULTS_AVAILABLE_ACTION");
                updateApInfo();
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                LogUtils.i("收到wifi广播：SUPPLICANT_STATE_CHANGED_ACTION");
                // The new state is read once for logging and again for ConnectInfo. The error flag
                // is set by whether the extra is present, and the code defaults to 0.
                SupplicantState supstate = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                updateConnectionState(WifiInfo.getDetailedStateOf(supstate));
                updateSupplicantState(
                        (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE),
                        intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR),
                        intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0));
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                LogUtils.i("收到wifi广播：NETWORK_STATE_CHANGED_ACTION");
                // Network state changes also refresh the AP list.
                NetworkInfo state = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                updateConnectionState(state.getDetailedState());
                updateApInfo();
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                LogUtils.i("收到wifi广播：RSSI_CHANGED_ACTION");
                // Signal changes refresh the list so the beans carry current scan data.
                updateApInfo();
            }
        }
    }

    // ****************************************************************
    // Observer Container and Interface
    // ****************************************************************

    public void registerWifiObserver(WifiObserver listener) {
        // Null and duplicate observers are ignored, under the same lock the notify methods iterate
        // with.
        synchronized (mWifiObservers) {
            if (listener == null || mWifiObservers.contains(listener)) {
                return;
            }
            mWifiObservers.add(listener);
        }
    }

    public void unregisterWifiObserver(WifiObserver listener) {
        synchronized (mWifiObservers) {
            mWifiObservers.remove(listener);
        }
    }

    /**
     * Iterates under the observer lock, so an observer must not register or unregister from inside
     * its callback on the same thread. Callbacks run on whatever thread delivered the broadcast.
     */
    private void notifyApListChanged(List<RespApInfoBean> apInfos) {
        synchronized (mWifiObservers) {
            for (WifiObserver observer : mWifiObservers) {
                observer.onApListChanged(apInfos);
            }
        }
    }

    private void notifyWifiStateChanged(boolean isOpenWifi) {
        synchronized (mWifiObservers) {
            for (WifiObserver observer : mWifiObservers) {
                observer.onWifiStateChanged(isOpenWifi);
            }
        }
    }

    /**
     * Callbacks come only from the receiver path: AP changes outside blocking scans, switch
     * changes outside blocking connects.
     */
    public interface WifiObserver {
        /**
         * Wi-Fi可用AP列表变化
         */
        void onApListChanged(List<RespApInfoBean> apInfos);

        /**
         * Wi-Fi开关状态变化
         */
        void onWifiStateChanged(boolean isOpenWifi);
    }

    /**
     * Wi-Fi连接实体
     */
    class ConnectInfo {
        /**
         * SSID of the network a blocking connect is waiting for; update ignores events while the
         * current connection's SSID differs.
         */
        private String ssid;
        private boolean error;
        private boolean connected;

        /**
         * Must be called before each polling loop; it is the only place that clears the flags.
         */
        public void init(String ssid) {
            this.ssid = ssid;
            this.error = false;
            this.connected = false;
        }

        public boolean isConnected() {
            return connected;
        }

        public boolean isError() {
            return error;
        }
        //状态监听
        public void update(SupplicantState supplicantState, boolean hasError, int errorCode) {
            // 确保连接的就是需要连接的AP
            if (StringUtils.isEquals(ssid, getSsid())) {
                // Events count only while getSsid matches the target. Once set, error or connected
                // stays set until the next init.
                if (hasError && errorCode == 1 && supplicantState == SupplicantState.DISCONNECTED) {
                    error = true;
                } else if (SupplicantState.COMPLETED == supplicantState) {
                    // 连接成功
                    connected = true;
                }
            }
        }
    }
}
