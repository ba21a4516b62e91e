/*
 * Tracks whether the account's gateways or devices need a firmware upgrade. fetchFWUpdateInfo
 * loads the data through DataCenterManager on an IO thread, then on the main thread checkUpgrade
 * scans it, the result is saved to shared preferences, observers are told, and a broadcast carries
 * the saved flag. updateFirmware submits a hub update and then fetches again so the status
 * reflects it. Once autoRefresh is called, a TimerUtils-driven Handler repeats the fetch until
 * stopRefresh. The upgrade flag and gateway list are shared fields read back through getters.
 */
package com.galnetia.zigbee.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.module.bean.FWDeviceInfo;
import com.galnetia.zigbee.module.bean.FWGatewayInfo;
import com.galnetia.zigbee.module.bean.FWGetUpdateInfoResp;
import com.galnetia.zigbee.module.bean.FWHubInfo;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.galnetia.zigbee.utils.TimerUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirmwareUpdateManager {

	/**
	 * Extra name under which sendBroadCast puts the boolean upgrade flag.
	 */
	public static final String INTENT_FWUPGRADE_KEY = "fwUpdate";

	private static FirmwareUpdateManager instance;
	private Context mContext;

	private List<UpgradeObserver> mObserverList;
	/**
	 * Static, so it is shared across calls; it is only changed by checkUpgrade and by a fetch that
	 * returns no gateways.
	 */
	private static boolean hasUpdate;// 是否有需要升级的
	private static FWGetUpdateInfoResp mFWGetUpdateInfoResp;
	/**
	 * Null until the first fetch that returns a non-null response.
	 */
	List<FWGatewayInfo> mFWGatewayInfoList;

	/**
	 * 6 * 60 * 60 * 1000 = 21,600,000 ms, which fits in an int.
	 */
	private static final int PERIOD = 6 * 60 * 60 * 1000; // 轮询定时器周期6小时

	/**
	 * Synchronized so two threads cannot both see null and create two instances.
	 */
	public static synchronized FirmwareUpdateManager getInstance() {
		if (instance == null)
			instance = new FirmwareUpdateManager();
		return instance;
	}

	private FirmwareUpdateManager() {
		mContext = ElementApplication.mContext;
		mObserverList = new ArrayList<UpgradeObserver>();
	}

	/**
	 * 拉取固件升级信息
	 */
	public void fetchFWUpdateInfo() {
		// Because of observeOn, every callback below runs on the main thread.
		DataCenterManager.getInstance().fetchFWUpdateInfo()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<FWGetUpdateInfoResp>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						notifyNetworkError();
					}

					@Override
					public void onNext(FWGetUpdateInfoResp resp) {
						// A null response changes no state, notifies no one and sends no
						// broadcast.
						if (resp == null) {
							return;
						}
						if (resp.getGatewayList() != null
								&& resp.getGatewayList().size() > 0) {
							boolean hasUpgrade = checkUpgrade(resp
									.getGatewayList());
							mFWGetUpdateInfoResp = resp;
							LogUtils.i("---固件升级信息请求成功---账户下有网关---是否有需要升级的网关或灯:"
									+ hasUpgrade);

							mFWGatewayInfoList = resp.getGatewayList();

							// Must be stored before sendBroadCast, which reads the flag back from
							// preferences rather than from hasUpdate.
							SharedPreferencesUtils.put(
									"fw_upgrade_key",
									hasUpgrade);

							notifyObserverUpdateInfoResp(resp);
							sendBroadCast();
						} else {
							LogUtils.i("---固件升级信息请求成功---账户下无网关");

							// With no gateways the list becomes empty rather than null, and
							// observers still receive the response.
							mFWGatewayInfoList = new ArrayList<FWGatewayInfo>();

							hasUpdate = false;

							SharedPreferencesUtils.put(
									"fw_upgrade_key",
									hasUpdate);

							notifyObserverUpdateInfoResp(resp);
							sendBroadCast();
						}
					}
				});
	}

	/**
	 * 更新固件
	 */
	public void updateFirmware(FWHubInfo bean) {
		DataCenterManager.getInstance().updateFirmware(bean)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<FWHubInfo>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// Failures are printed and observers get a network-error callback.
						e.printStackTrace();
						notifyNetworkError();
					}

					@Override
					public void onNext(FWHubInfo f) {
						LogUtils.i(f.toString());
						// 更新完之后再去重新检查固件升级信息
						fetchFWUpdateInfo();
					}
				});
	}

	/**
	 * Resets the flag, then sets it if any gateway or device has status 0 or 2, or has status 3
	 * with compareVersion(now, new) returning -1. A null or empty list yields false; other status
	 * values never set it.
	 */
	public boolean checkUpgrade(List<FWGatewayInfo> fwGatewayInfoList) {

		hasUpdate = false;

		if (fwGatewayInfoList != null && fwGatewayInfoList.size() > 0) {
			for (FWGatewayInfo gw : fwGatewayInfoList) {
				int hubStatus = gw.getUpdateStatus();
				LogUtils.e("---固件升级-0-hubStatus:" + hubStatus);
				if (hubStatus == 0 || hubStatus == 2) {
					hasUpdate = true;
					LogUtils.e("---固件升级-0-网关" + gw.getUuid() + "需要升级");
				}
				if (hubStatus == 3) {
					String hubNewVersion = gw.getNowVersion();
					String hubNewFirmware = gw.getNewVersion();
					int result = ElementUtils.compareVersion(hubNewVersion,
							hubNewFirmware);
					if (result == -1) {
						hasUpdate = true;
						LogUtils.e("---固件升级-1-网关" + gw.getUuid() + "需要升级");
					}
				}
				// Devices are scanned even after their gateway is flagged, because the loop has no
				// early exit and logs every entry.
				List<FWDeviceInfo> deviceInfoList = gw.getDeviceList();
				if (deviceInfoList != null && deviceInfoList.size() > 0) {
					for (FWDeviceInfo device : deviceInfoList) {
						int deviceStatus = device.getUpdateStatus();
						LogUtils.e("---固件升级-1-deviceStatus:" + deviceStatus);
						if (deviceStatus == 0 || deviceStatus == 2) {
							hasUpdate = true;
							LogUtils.e("---固件升级-2-灯" + device.getUuid() + "需要升级");
						}
						if (deviceStatus == 3) {
							String bulbNewVersion = device.getNowVersion();
							String bublbNewFirmware = device.getNewVersion();
							int result = ElementUtils.compareVersion(
									bulbNewVersion, bublbNewFirmware);
							if (result == -1) {
								hasUpdate = true;
								LogUtils.e("---固件升级-3-灯" + device.getUuid() + "需要升级");
							}
						}
					}
				}

			}
		}

		LogUtils.e("---固件升级是否需要升级:" + hasUpdate);

		return hasUpdate;
	}

	/**
	 * 添加监听
	 * 
	 * @param observer
	 */
	public void addObserver(UpgradeObserver observer) {
		synchronized (mObserverList) {
			// The contains check keeps an observer from being added twice, so each event reaches
			// it once.
			if (!mObserverList.contains(observer)) {
				mObserverList.add(observer);
			}
		}
	}

	/**
	 * 删除监听
	 * 
	 * @param observer
	 */
	public void removeObserver(UpgradeObserver observer) {
		synchronized (mObserverList) {
			if (mObserverList.contains(observer)) {
				mObserverList.remove(observer);
			}
		}
	}

	/**
	 * 通知观察者
	 */
	private void notifyObserverUpdateInfoResp(FWGetUpdateInfoResp r) {
		// The list is copied under the lock, so a callback may add or remove observers.
		for (UpgradeObserver o : snapshotObservers()) {
			o.onFirmwareStatusChanged(r);
		}
	}

	/**
	 * Called from onError of both requests.
	 */
	private void notifyNetworkError() {
		for (UpgradeObserver o : snapshotObservers()) {
			o.onFirmwareNetworkError();
		}
	}

	/**
	 * The copy is taken under the same lock that addObserver and removeObserver use.
	 */
	private List<UpgradeObserver> snapshotObservers() {
		synchronized (mObserverList) {
			return new ArrayList<>(mObserverList);
		}
	}

	public boolean isHasUpdate() {
		return hasUpdate;
	}

	public List<FWGatewayInfo> getFWGatewayInfoList() {
		return mFWGatewayInfoList;
	}

	public void setFWGatewayInfoList(List<FWGatewayInfo> fWGatewayInfoList) {
		mFWGatewayInfoList = fWGatewayInfoList;
	}

	public interface UpgradeObserver {
		public void onFirmwareStatusChanged(FWGetUpdateInfoResp r);

		public void onFirmwareNetworkError();

	}

	/**
	 * 定时器对象，用于六小时轮询服务器请求固件升升级信息
	 */
	private Handler mHandler = new Handler() {
		// Every message triggers a fetch, and the message contents are ignored. The no-argument
		// Handler uses the Looper of the thread that first calls getInstance, so that thread must
		// have one.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			fetchFWUpdateInfo();
		}
	};

	/**
	 * 启动自动刷新
	 */
	public void autoRefresh() {
		autoRefresh(PERIOD);
	}

	/**
	 * 启动按指定周期请求更新的定时器;
	 * 
	 * @param period
	 */
	public void autoRefresh(int period) {
		// The same period is passed as both timer arguments, and each tick reaches mHandler.
		TimerUtils.getInstance().startTimer(mHandler, period, period);
	}

	/**
	 * 结束自动刷新
	 */
	public void stopRefresh() {
		TimerUtils.getInstance().stopTimer(mHandler);
	}

	private void sendBroadCast() {
		Intent intent = new Intent();
		intent.setAction("com.galnetia.element.firmwareupdate");
		// Defaults to false when the flag has never been stored.
		boolean isUpgrade = (Boolean) SharedPreferencesUtils.get(
				"fw_upgrade_key", false);
		LogUtils.i("--->BroadCast FirmwareService isUpgrade:" + isUpgrade);
		intent.putExtra(INTENT_FWUPGRADE_KEY, isUpgrade);
		// An implicit broadcast, so it reaches any receiver registered for this action.
		mContext.sendBroadcast(intent);
	}

}
