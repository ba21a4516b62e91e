/*
 * Facade singleton that forwards account, room, schedule, device and firmware requests to
 * HttpConnectionManager, and runs local gateway flows through ProtocolManager. Most forwarders
 * return an Observable or a Retrofit Call unchanged, so the caller chooses the threads. The
 * local-control methods block the calling thread with sleeps and polling loops that can last from
 * seconds to over a minute. The instance holds shared state: the list of unconfigured gateways and
 * the AP scan results with their callback and busy flag. Callers must run scanApList or
 * queryNoConfiguredGateway before reading those results through the matching getters.
 */
package com.galnetia.zigbee.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.bean.RequestBean.AccountVerifyBean;
import com.galnetia.zigbee.bean.RequestBean.AccountVerifyCodeBean;
import com.galnetia.zigbee.bean.RequestBean.AddBulbSuccessBean;
import com.galnetia.zigbee.bean.RequestBean.AddHubAndBulbsSuccessBean;
import com.galnetia.zigbee.bean.RequestBean.AddHubSuccessBean;
import com.galnetia.zigbee.bean.RequestBean.AddScheduleBean;
import com.galnetia.zigbee.bean.RequestBean.ApplyAddBulbBean;
import com.galnetia.zigbee.bean.RequestBean.ApplyRoomBean;
import com.galnetia.zigbee.bean.RequestBean.ChangePasswordBean;
import com.galnetia.zigbee.bean.RequestBean.DefaultBulbsBean;
import com.galnetia.zigbee.bean.RequestBean.DeleteHubBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetAllBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetBrightnessBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetColorTemperatureBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetGroupBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetOnOffBean;
import com.galnetia.zigbee.bean.RequestBean.LoginBean;
import com.galnetia.zigbee.bean.RequestBean.ModifyPwdBean;
import com.galnetia.zigbee.bean.RequestBean.ObtainTokenBean;
import com.galnetia.zigbee.bean.RequestBean.RegistBean;
import com.galnetia.zigbee.bean.RequestBean.ReqAttributesForCostDownBean;
import com.galnetia.zigbee.bean.RequestBean.ReqPowerBean;
import com.galnetia.zigbee.bean.RequestBean.ReqProductCodesBean;
import com.galnetia.zigbee.bean.RequestBean.ReqRGBBean;
import com.galnetia.zigbee.bean.RequestBean.RoomDelDevicesBean;
import com.galnetia.zigbee.bean.RequestBean.UpdateRoomInfoBean;
import com.galnetia.zigbee.bean.RequestBean.UpdateScheduleBean;
import com.galnetia.zigbee.bean.ResponseBean.AccountPrivacyPolicyStatusBean;
import com.galnetia.zigbee.bean.ResponseBean.RespAddDeviceTypeList;
import com.galnetia.zigbee.bean.ResponseBean.RespAlarmBean;
import com.galnetia.zigbee.bean.ResponseBean.RespApplyRoomBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespDeviceSetAllBean;
import com.galnetia.zigbee.bean.ResponseBean.RespDeviceSetGroupBean;
import com.galnetia.zigbee.bean.ResponseBean.RespDeviceTypeAttrsBean;
import com.galnetia.zigbee.bean.ResponseBean.RespExistFirstPhaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayUpdateBean;
import com.galnetia.zigbee.bean.ResponseBean.RespHubDataBean;
import com.galnetia.zigbee.bean.ResponseBean.RespImageUrlBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLoginBean;
import com.galnetia.zigbee.bean.ResponseBean.RespMnCodeBean;
import com.galnetia.zigbee.bean.ResponseBean.RespNewApInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespObtainTokenBean;
import com.galnetia.zigbee.bean.ResponseBean.RespPlantTreeBean;
import com.galnetia.zigbee.bean.ResponseBean.RespPowerBean;
import com.galnetia.zigbee.bean.ResponseBean.RespRoomInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespSessionOverdueBean;
import com.galnetia.zigbee.bean.ResponseBean.RespSetDeviceOnOffBean;
import com.galnetia.zigbee.bean.ResponseBean.RespSpecialDeviceBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUpToLifeStatusBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserPlantTreeInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserRoomsDetailBean;
import com.galnetia.zigbee.enums.NetworkType;
import com.galnetia.zigbee.module.bean.FWGetUpdateInfoResp;
import com.galnetia.zigbee.module.bean.FWHubInfo;
import com.galnetia.zigbee.protocol.CheckLampTypeProtocol;
import com.galnetia.zigbee.protocol.GetAddLampResultProtocol;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DataCenterManager {
	/**
	 * Upper bound in milliseconds on how long queryAddLampState keeps polling for add results.
	 */
	private static final int QUERYADDLAMPREQUEST_TIME = 50000;
	/**
	 * Written only by the private queryNoConfiguredGateway, which clears it at the start of each
	 * pass. The getter returns this same list object, so callers see later passes change it.
	 */
	private List<RespGatewayInfoBean> mNotConfiguredGatewayInfoBeans = new ArrayList<RespGatewayInfoBean>();
	/**
	 * Runs at the end of every scanApList call, on the thread that ran the scan.
	 */
	private Runnable mApListCallBack;
	/**
	 * True from the start of scanApList until after the callback returns; isScanApListFinishing
	 * reports this flag.
	 */
	private AtomicBoolean isStartApList = new AtomicBoolean(false);
	/**
	 * Null until a scan first starts, and set back to null when the gateway refuses a scan, so
	 * getApList can return null as well as an empty list.
	 */
	private List<RespNewApInfoBean> mNewApInfoBeans = null;
	private HttpConnectionManager mHttpConnectionManager;
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile DataCenterManager mInstance;
	private ProtocolManager mProtocolManager;

	/**
	 * Builds a new instance when none exists or when ElementApplication.isServerAddrChanged is
	 * set, then clears that flag so later calls reuse the new one. A replacement starts with an
	 * empty gateway list and a null AP list, and re-reads both manager singletons in its
	 * constructor.
	 */
	public static DataCenterManager getInstance() {
		if (mInstance == null || ElementApplication.isServerAddrChanged) {
			synchronized (DataCenterManager.class) {
				// Re-checked inside the lock so that, of two racing threads, only one creates the
				// instance and clears the flag.
				if (mInstance == null || ElementApplication.isServerAddrChanged) {
					mInstance = new DataCenterManager();
					ElementApplication.isServerAddrChanged = false;
				}
			}
		}
		return mInstance;
	}

	private DataCenterManager() {
		mHttpConnectionManager = HttpConnectionManager.getInstance();
		mProtocolManager = ProtocolManager.getInstance();
	}

    public Observable<RespSessionOverdueBean> isHttpExpiredSessionOverdue() {
        return mHttpConnectionManager.isHttpExpiredSessionOverdue();
    }

	public Observable<RespLoginBean> login(LoginBean loginBean) {
		return mHttpConnectionManager.login(loginBean);
	}

	public Observable<RespLoginBean> remoteLogin(LoginBean loginBean) {
		return mHttpConnectionManager.remoteLogin(loginBean);
	}

	public Observable<RespBaseBean> logout() {
		return mHttpConnectionManager.logout();
	}

	public Observable<RespBaseBean> regist(RegistBean registBean) {
		return mHttpConnectionManager.regist(registBean);
	}

	public Observable<RespBaseBean> forgotPassword(AccountVerifyBean bean) {
		return mHttpConnectionManager.forgotPassword(bean);
	}

	public Observable<RespBaseBean> validateEmailCode(AccountVerifyCodeBean bean) {
		return mHttpConnectionManager.validateEmailCode(bean);
	}

	public Observable<RespBaseBean> changePassword(ChangePasswordBean bean) {
		return mHttpConnectionManager.changePassword(bean);
	}

	public Observable<RespBaseBean> modifyNickname(JsonObject bean) {
		return mHttpConnectionManager.modifyNickname(bean);
	}

	public Observable<RespBaseBean> modifyPwd(ModifyPwdBean modifyPwdBean) {
		return mHttpConnectionManager.modifyPwd(modifyPwdBean);
	}

	public Observable<RespObtainTokenBean> obtainToken(ObtainTokenBean requestBody) {
		return mHttpConnectionManager.obtainToken(requestBody);
	}

	/**
	 * Returns an unexecuted Retrofit Call rather than an Observable, so the caller decides between
	 * execute and enqueue.
	 */
	public Call<RespBaseBean> addHubSuccess(AddHubSuccessBean bean) {
		return mHttpConnectionManager.addHubSuccess(bean);
	}

	public Call<RespBaseBean> addBulbSuccess(AddBulbSuccessBean bean) {
		return mHttpConnectionManager.addBulbSuccess(bean);
	}

	public Call<RespBaseBean> addHubAndDevicesSuccess(AddHubAndBulbsSuccessBean bean) {
		return mHttpConnectionManager.addHubAndDevicesSuccess(bean);
	}

	public Observable<RespHubDataBean> getDeviceInfos() {
		return mHttpConnectionManager.getDeviceInfos();
	}

	/**
	 * Runs the local gateway search through ProtocolManager on the calling thread, without an HTTP
	 * request.
	 */
	public  List<RespGatewayInfoBean> getLocalDeviceInfos(){
		return mProtocolManager.searchLocalGateway();
	}

	public Observable<RespDeviceSetGroupBean> deviceSetGroup(DeviceSetGroupBean bean) {
		return mHttpConnectionManager.deviceSetGroup(bean);
	}

	public Observable<RespApplyRoomBean> applyRoom(ApplyRoomBean bean) {
		return mHttpConnectionManager.applyRoom(bean);
	}

	public Observable<RespBaseBean> updateRoomInfo(UpdateRoomInfoBean bean) {
		return mHttpConnectionManager.updateRoomInfo(bean);
	}

	public Observable<RespSpecialDeviceBean> getSpecialDeviceList() {
		return mHttpConnectionManager.getSpecialDeviceList();
	}

	public Observable<RespUserRoomsDetailBean> getUserRoomsDetail() {
		return mHttpConnectionManager.getUserRoomsDetail();
	}

	public Observable<FWGetUpdateInfoResp> fetchFWUpdateInfo() {
		return mHttpConnectionManager.fetchFWUpdateInfo();
	}

	public Observable<FWHubInfo> updateFirmware(FWHubInfo hubInfo) {
		return mHttpConnectionManager.updateFirmware(hubInfo);
	}

	/**
	 * Returns the live shared list, not a copy; it holds whatever the last
	 * queryNoConfiguredGateway pass left.
	 */
	public List<RespGatewayInfoBean> getNotConfiguredGatewayInfoBeans() {
		return mNotConfiguredGatewayInfoBeans;
	}

	public Observable<RespRoomInfoBean> getAllRoomList() {
		return mHttpConnectionManager.getAllRoomList();
	}

	public Observable<RespBaseBean> roomAddDevices(JsonObject bean) {
		return mHttpConnectionManager.roomAddDevices(bean);
	}

	public Observable<RespAlarmBean> addAlarm(AddScheduleBean bean) {
		return mHttpConnectionManager.addAlarm(bean);
	}

	public Observable<RespBaseBean> updateAlarm(UpdateScheduleBean bean) {
		return mHttpConnectionManager.updateAlarm(bean);
	}

	public Observable<RespBaseBean> setAlarmOnOff(JsonObject bean) {
		return mHttpConnectionManager.setAlarmOnOff(bean);
	}

	// 更新用户信息
	public Observable<RespBaseBean> uploadUserProfile(RequestBody userId,RequestBody profileName,RequestBody profileFile){
	    return mHttpConnectionManager.uploadUserProfile(userId,profileName,profileFile);
    }

    // 更改房间图片文字
    public Observable<RespBaseBean> updateRoomImg(RequestBody roomId,RequestBody imgType,RequestBody imgUrl,RequestBody imgName,RequestBody imgFile) {
	    return mHttpConnectionManager.updateRoomImg(roomId,imgType,imgUrl,imgName,imgFile);
    }

	public Observable<RespBaseBean> roomDelDevices(RoomDelDevicesBean roomDelDevicesBean) {
		return mHttpConnectionManager.roomDelDevices(roomDelDevicesBean);
	}

	public Observable<RespSetDeviceOnOffBean> deviceSetOnOff(DeviceSetOnOffBean bean){
		return mHttpConnectionManager.deviceSetOnOff(bean);
	}
	public Observable<RespBaseBean> deviceSetBrightness(DeviceSetBrightnessBean deviceSetBrightnessBean){
		return mHttpConnectionManager.deviceSetBrightness(deviceSetBrightnessBean);
	}
	public Observable<RespBaseBean> deviceSetColorTemperature(DeviceSetColorTemperatureBean deviceSetColorTemperatureBean){
		return mHttpConnectionManager.deviceSetColorTemperature(deviceSetColorTemperatureBean);
	}

    public Observable<RespUserInfoBean> getUserInfo() {
        return mHttpConnectionManager.getUserInfo();
    }

    public Observable<RespExistFirstPhaseBean> isExistSceneSchedule() {
	    return mHttpConnectionManager.isExistSceneSchedule();
    }

    public Observable<RespBaseBean> deleteSceneSchedule() {
	    return mHttpConnectionManager.deleteSceneSchedule();
    }

	public Observable<RespBaseBean> deleteHub(DeleteHubBean bean) {
		return mHttpConnectionManager.deleteHub(bean);
	}

	public Observable<ApplyAddBulbBean> applyAddBulbs(DefaultBulbsBean bean) {
		return mHttpConnectionManager.applyAddBulbs(bean);
	}

	public Call<ApplyAddBulbBean> applyAddBulbsWhenAddBulb(DefaultBulbsBean bean){
		// Forwards to the HttpConnectionManager method named applyAddBulbsWhenAddHub.
		return mHttpConnectionManager.applyAddBulbsWhenAddHub(bean);
	}

	public Call<RespBaseBean> deleteHubWhenAddHubFailed(DeleteHubBean bean) {
		return mHttpConnectionManager.deleteHubWhenAddHubFailed(bean);
	}

	/**
	 * Blocks the calling thread. The bulb is deleted on the server first, and only on an HTTP and
	 * server-reported success is it also removed from the gateway locally. Returns 0 on success
	 * and -1 on any failure, including an exception such as a null body, which is caught and
	 * printed.
	 */
	public int deleteBulb(RespLedInfoBean ledInfoBean, RespGatewayInfoBean gatewayInfoBean) {
		DefaultBulbsBean bean = new DefaultBulbsBean();
		bean.setGatewayUuid(gatewayInfoBean.getGatewayUuid());
		// Capacity 1 because exactly one device MAC is sent.
		List<String> deviceUuidList = new ArrayList<String>(1);
		deviceUuidList.add(ledInfoBean.getDeviceMAC());
		bean.setDeviceUuidList(deviceUuidList);
		Call<RespBaseBean> call = mHttpConnectionManager.deleteBulb(bean);
		int deleteResult = -1;
		try {
			Response<RespBaseBean> response = call.execute();
			if (response.isSuccessful() && response.body().isRequestSuccess()) {
				// removeLampFromGateway receives only the lamp bean, so the gateway's Wi-Fi IP is
				// copied onto it first.
				ledInfoBean.setGatewayIP(gatewayInfoBean.getWifiIP());
				mProtocolManager.removeLampFromGateway(ledInfoBean);
				deleteResult = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deleteResult;
	}

	public Observable<RespBaseBean> modifyBulbName(JsonObject bean) {
		return mHttpConnectionManager.modifyBulbName(bean);
	}

	public Observable<RespBaseBean> modifyHubName(JsonObject bean) {
		return mHttpConnectionManager.modifyHubName(bean);
	}

	public Call<RespDeviceTypeAttrsBean> getDeviceTypeAttributes() {
		return mHttpConnectionManager.getDeviceTypeAttributes();
	}

	public Observable<RespMnCodeBean> getTypeCodeFromMnCode(ReqProductCodesBean mCodesBean) {
		return mHttpConnectionManager.getMnCode(mCodesBean);
	}

	public Observable<RespPowerBean> getPowerOnCountConsumTime(ReqPowerBean reqPowerBean) {
		return mHttpConnectionManager.getPowerOnCountConsumTime(reqPowerBean);
	}

	public Observable<RespBaseBean> deleteAccount(JsonObject accountBody) {
		return mHttpConnectionManager.deleteAccount(accountBody);
	}

	public Observable<RespImageUrlBean> getImageUrl(@Body JsonObject installerCode) {
		return mHttpConnectionManager.getImageUrl(installerCode);
	}

	public Observable<RespPlantTreeBean> plantTree(String address) {
		// Removes every space, not just leading and trailing ones. A null or empty address is sent
		// unchanged as the "address" property.
		if(!TextUtils.isEmpty(address))
			address = address.replace(" ","");
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("address",address);
		return mHttpConnectionManager.plantTree(jsonObject);
	}

	public Observable<RespUserPlantTreeInfoBean> getUserPlantTreeInfo() {
		return mHttpConnectionManager.getUserPlantTreeInfo();
	}

	public Observable<RespBaseBean> awardCert(JsonObject certBody) {
		return mHttpConnectionManager.awardCert(certBody);
	}

	public Call<RespDeviceTypeAttrsBean> getAttributesForCostDown(
			ReqAttributesForCostDownBean mAttributesForCostDownBean) {
		return mHttpConnectionManager.getAttributesForCostDown(mAttributesForCostDownBean);
	}

	public Observable<RespAddDeviceTypeList> getGatewayAddDeviceType(String gatewayUuid) {
		// Wraps the UUID as a JSON body with a single "gatewayUuid" property.
		JsonObject object = new JsonObject();
		object.addProperty("gatewayUuid",gatewayUuid);
		return mHttpConnectionManager.getGatewayAddDeviceType(object);
	}

    public Observable<RespGatewayUpdateBean> upgradeCheck(String gatewayUuid) {
        JsonObject object = new JsonObject();
        object.addProperty("gatewayUuid",gatewayUuid);
        // Unlike most forwarders here, it subscribes on the IO scheduler and delivers on the
        // Android main thread.
        return mHttpConnectionManager.upgradeCheck(object).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

	public  Observable<RespBaseBean> deviceSetRgb(ReqRGBBean mReqRGBBean){
		return mHttpConnectionManager.deviceSetRgb(mReqRGBBean);
	}

	public Observable<RespBaseBean> setLastState(String deviceUuid,int lastState) {
		JsonObject object = new JsonObject();
		object.addProperty("deviceUuid",deviceUuid);
		object.addProperty("lastState",lastState);
		return mHttpConnectionManager.setLastState(object);
	}

	public Observable<RespDeviceSetAllBean> deviceSetAll(DeviceSetAllBean bean){
		// Subscribed on the IO scheduler and observed on the main thread, as in upgradeCheck.
		return mHttpConnectionManager.deviceSetAll(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<RespUpToLifeStatusBean> getGlobalUpToLifeStatus() {
	    return mHttpConnectionManager.getGlobalUpToLifeStatus();
    }

	public Observable<RespUpToLifeStatusBean> getUpToLifeStatus() {
		return mHttpConnectionManager.getUpToLifeStatus();
	}

	public Observable<AccountPrivacyPolicyStatusBean> getAccountPrivacyPolicyStatus() {
		return mHttpConnectionManager.getAccountPrivacyPolicyStatus();
	}

	public Observable<RespBaseBean> setAccountPrivacyPolicyStatus(int privacyPolicyStatus) {
		JsonObject object = new JsonObject();
		object.addProperty("privacyPolicyStatus",privacyPolicyStatus);
		return mHttpConnectionManager.setAccountPrivacyPolicyStatus(object);
	}

	// method for local control
	public void setApListCallBack(Runnable callback) {
		// The callback is kept until replaced, and scanApList runs it whether the scan started or
		// not.
		mApListCallBack = callback;
	}

	public boolean isScanApListFinishing() {
		// Returns true while a scan is still running, despite the method name.
		return isStartApList.get();
	}

	public List<RespNewApInfoBean> getApList() {
		return mNewApInfoBeans;
	}

	/**
	 * Blocking scan. It asks the gateway to start scanning, waits 10 s, then reads the AP list,
	 * retrying up to three times 3 s apart while the result is null or empty. Worst case is about
	 * 10 + 3 × 3 = 19 s plus protocol time. The callback runs before the busy flag is cleared, so
	 * inside the callback isScanApListFinishing still returns true.
	 */
	public void scanApList(RespGatewayInfoBean respGatewayInfoBean) {
		isStartApList.set(true);
		if (mProtocolManager.startScanAp(respGatewayInfoBean)) {
			if (mNewApInfoBeans == null) {
				mNewApInfoBeans = new ArrayList<RespNewApInfoBean>();
			}
			// The same list object is reused across scans, so the previous results are dropped
			// here before the wait.
			mNewApInfoBeans.clear();
			SystemClock.sleep(10 * 1000); // 10 s
			List<RespNewApInfoBean> newApInfoBeans = mProtocolManager.getApListInfo(respGatewayInfoBean);
			for (int i = 0; i < 3; i++) { // 失败
				// 重试
				// 3次
				// 间隔3秒
				if (newApInfoBeans == null || newApInfoBeans.isEmpty()) {
					SystemClock.sleep(3 * 1000); // 3s
					newApInfoBeans = mProtocolManager.getApListInfo(respGatewayInfoBean);
				} else {
					break;
				}
			}
			// If every retry gave null, nothing is added and the list stays empty rather than
			// null.
			if (newApInfoBeans != null) {
				mNewApInfoBeans.addAll(newApInfoBeans);
			}
		} else {
			// Null marks a scan that could not be started, as distinct from an empty result.
			mNewApInfoBeans = null;
		}
		if (mApListCallBack != null) {
			mApListCallBack.run();
		}
		isStartApList.set(false);
	}

	// 获取灯泡列表
	public List<RespLedInfoBean> searchLocalLamp(RespGatewayInfoBean respGatewayInfoBean) {
		return mProtocolManager.getLampList(respGatewayInfoBean);
	}

	/**
	 * Queries each gateway in turn and also stores each non-null lamp list on its gateway bean.
	 * Returns null for a null or empty input list. Returns an empty list when every gateway
	 * answers null. An exception for one gateway is printed and that gateway is skipped.
	 */
	public List<RespLedInfoBean> searchLocalLamp(List<RespGatewayInfoBean> respGatewayInfoBeans) {
		List<RespLedInfoBean> respLedInfoBeans = null;
		if (respGatewayInfoBeans == null) {
			return null;
		}
		for (int i = 0; i < respGatewayInfoBeans.size(); i++) {
			try {
				List<RespLedInfoBean> ledInfoBeans = mProtocolManager.getLampList(respGatewayInfoBeans.get(i));
				if (respLedInfoBeans == null) {
					respLedInfoBeans = new ArrayList<RespLedInfoBean>();
				}
				if(ledInfoBeans != null) {
					respGatewayInfoBeans.get(i).setLedList(ledInfoBeans);
					respLedInfoBeans.addAll(ledInfoBeans);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return respLedInfoBeans;
	}

	/**
	 * Blocking. After a successful auth it waits 6 s on a wired network or 10 s otherwise, then
	 * reads the setup result. A result of 0 means connected, and -1 means still pending, which is
	 * re-polled every 2 s for up to 30 s. Returns true only when the result reaches 0 and
	 * forbidenWifiConfigIfCalbleConfigNow also returns true.
	 */
	public boolean authApApInfo(RespGatewayInfoBean respGatewayInfoBean, RespNewApInfoBean checkedRespNewApInfoBean) {
		boolean authResult = mProtocolManager.authApInfo(respGatewayInfoBean, checkedRespNewApInfoBean);
		boolean result = false;
		if (authResult) {
			if (DeviceManager.getInstance().getCurrentNetworkType() == NetworkType.WIREDNETWORK) {
				LogUtils.d("alex add: authApInfo success,Cable Mode wait 6 seconds.");
				SystemClock.sleep(6 * 1000); // 6s
			} else {// WPS
				LogUtils.d("alex add: authApInfo success, WPS mode " + " wait 10 seconds.");
				SystemClock.sleep(10 * 1000); // 10s
			}
			int resultValue = mProtocolManager.autoApInfoResult(respGatewayInfoBean); // 轮询获取设置结果
			if (resultValue != 0) { // 超过30秒未成
									// 功连接wifi
				long now = System.currentTimeMillis();
				do {
					// The 30 s window starts at the first pending reply, after the initial wait.
					// Any result other than -1 or 0, for example 1, leaves the loop at once with
					// false. A run that stays at -1 ends after about 15 polls.
					if (System.currentTimeMillis() - now < 30*1000 && resultValue == -1) {
						SystemClock.sleep(2 * 1000);
						resultValue = mProtocolManager.autoApInfoResult(respGatewayInfoBean);
						LogUtils.d("alex add: autoApInfoResult resultValue = " + resultValue);
						if (resultValue == 0) {
							result = mProtocolManager.forbidenWifiConfigIfCalbleConfigNow(respGatewayInfoBean);
							LogUtils.e("alex add: autoApInfoResult success 2 times. forbidenWifiConfigIfCalbleConfigNow result = " + result);
							break;
						}
					} else {
						break;
					}
				} while (true);
			} else {
				result = mProtocolManager.forbidenWifiConfigIfCalbleConfigNow(respGatewayInfoBean);
				LogUtils.e("alex add: autoApInfoResult success 1 time. forbidenWifiConfigIfCalbleConfigNow result = " + result);
			}
		}
		LogUtils.d("alex add: authApApInfo result = " + result);
		return result;
	}

	// 查询未配置的网关
	public synchronized void queryNoConfiguredGateway() {
		long needTime = 90 * 1000;
		List<RespGatewayInfoBean> gatewayInfoBeans = mProtocolManager.seniorDiscoverDevice(3);
		LogUtils.i("---查询未配置的网关--->gatewayInfoBeans:" + gatewayInfoBeans);
		if(gatewayInfoBeans != null){
			LogUtils.i("alex add: SeniorDiacover found " + gatewayInfoBeans.size() + "hubs!");
		}
		// Filters the discovery result into the shared list, which the WPS branch below then
		// checks.
		queryNoConfiguredGateway(gatewayInfoBeans);
		if (DeviceManager.getInstance().getCurrentNetworkType() == NetworkType.WPSNETWORK) {
			if (mNotConfiguredGatewayInfoBeans.isEmpty()) {
				long now = System.currentTimeMillis();
				boolean isOver = false;
				SystemClock.sleep(5 * 1000); // 5s
				do {
					if ((System.currentTimeMillis() - now) < needTime && !isOver) {
						gatewayInfoBeans = mProtocolManager.seniorDiscoverDevice(1);
						queryNoConfiguredGateway(gatewayInfoBeans);
						if (!mNotConfiguredGatewayInfoBeans.isEmpty()) {
							isOver = true;
						}
						SystemClock.sleep(3 * 1000); // 3s
					} else {
						break;
					}
				} while (true);
			}
		}
	}

	/**
	 * Clears the shared list first, so a null discovery result leaves it empty. Qualifying
	 * gateways are collected in a local list and added in one step at the end. The added beans are
	 * the freshly fetched ones, not the discovery beans.
	 */
	private void queryNoConfiguredGateway(List<RespGatewayInfoBean> gatewayInfoBeans) {
		mNotConfiguredGatewayInfoBeans.clear();
		NetworkType networkType = DeviceManager.getInstance().getCurrentNetworkType();
		List<RespGatewayInfoBean> notConfiguredGatewayInfoBeans = new ArrayList<RespGatewayInfoBean>();
		if (gatewayInfoBeans != null) {
			for (RespGatewayInfoBean srcInfoBean : gatewayInfoBeans) {
				// Fetches each gateway's own info over its effective IP; a null reply skips that
				// gateway.
				RespGatewayInfoBean infoBean = mProtocolManager.getGatewayInfo(srcInfoBean.getEffectiveIP());
				LogUtils.i("---查询未配置的网关--->infoBean:" + infoBean);
				if (infoBean != null) {
					// Without a reported UUID, the upper-cased cable MAC stands in as the UUID.
					if(infoBean.getGatewayUuid() == null && infoBean.getCableMAC()!=null){
						infoBean.setGatewayUuid(infoBean.getCableMAC().toUpperCase());
					}
					// A gateway qualifies only when its own info reports confStatus 0 and its
					// cable MAC passes isGalnetiaAP. When isHubStateByHeight accepts the firmware,
					// the discovery status must also be 8 on a wired network or 7 on WPS;
					// otherwise it must be 0.
					if (infoBean.getConfStatus() == 0) {
						if (ElementUtils.isHubStateByHeight(infoBean.getSwVersion())) {
							if (networkType == NetworkType.WIREDNETWORK
									&& srcInfoBean.getConfStatus() == 8
									&& LedManager.isGalnetiaAP(infoBean.getCableMAC())) {
								notConfiguredGatewayInfoBeans.add(infoBean);
							} else if (networkType == NetworkType.WPSNETWORK
									&& srcInfoBean.getConfStatus() == 7
									&& LedManager.isGalnetiaAP(infoBean.getCableMAC())) {
								notConfiguredGatewayInfoBeans.add(infoBean);
							}
						} else {
							if (srcInfoBean.getConfStatus() == 0
									&& LedManager.isGalnetiaAP(infoBean.getCableMAC())) {
								notConfiguredGatewayInfoBeans.add(infoBean);
							}
						}
					}
				}
			}
			mNotConfiguredGatewayInfoBeans.addAll(notConfiguredGatewayInfoBeans);
		}
	}

	/**
	 * 获取网关配置信息
	 */
	public RespGatewayInfoBean getGatewayInfo(String gatewayIP) {
		// Returns null when the gateway does not answer. Otherwise it fills a missing UUID from
		// the upper-cased cable MAC, as the discovery path does.
		RespGatewayInfoBean gatewayInfoBean = mProtocolManager.getGatewayInfo(gatewayIP);
		if (gatewayInfoBean != null) {
			LogUtils.i("RespGatewayInfoBean: " + gatewayInfoBean.toString());
			if(gatewayInfoBean.getGatewayUuid() == null && gatewayInfoBean.getCableMAC()!=null){
				gatewayInfoBean.setGatewayUuid(gatewayInfoBean.getCableMAC().toUpperCase());
			}
		}
		return gatewayInfoBean;
	}

	/**
	 * Strips "V" and "v" when a version starts with either, then compares dot-separated segments.
	 * Segment length is compared first, so "3.10.0" beats "3.9.1" by 1. Equal-length segments
	 * compare as strings. Returns a signed difference, not just -1, 0 or 1, so callers test only
	 * the sign. A null version throws a NullPointerException.
	 */
	public static int compareVersion(String versionLeft, String versionRight) {
		if(versionLeft.startsWith("V") || versionLeft.startsWith("v")){
			versionLeft = versionLeft.replace("V","");
			versionLeft = versionLeft.replace("v","");
		}
		if(versionRight.startsWith("V") || versionRight.startsWith("v")){
			versionRight = versionRight.replace("V","");
			versionRight = versionRight.replace("v","");
		}
		// Split on a literal dot; the regex needs the escape because a bare "." matches any
		// character.
		String[] versions1 = versionLeft.split("\\.");
		String[] versions2 = versionRight.split("\\.");
		int index = 0;
		int minLen = Math.min(versions1.length, versions2.length);
		int diff = 0;

		// Each assignment to diff stays in place when the loop stops, so diff holds the first
		// non-zero length or string difference.
		while (index < minLen && (diff = versions1[index].length() - versions2[index].length()) == 0
				&& (diff = versions1[index].compareTo(versions2[index])) == 0) {
			index++;
		}
		// When all shared segments match, the version with more segments is greater, e.g. "3.0"
		// against "3.0.0" gives -1.
		diff = (diff != 0) ? diff : versions1.length - versions2.length;
		return diff;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public synchronized List[] addNewLamp(RespGatewayInfoBean info, List<DefaultInfoBean> bean) {
		LogUtils.e("alex add: 001");
		boolean ifStartAddLamp = true;
		if (compareVersion(info.getGatewayVersion(), "3.0.0") >= 0) {
			LogUtils.e("alex add: 002");
			CheckLampTypeProtocol mCheckLampTypeProtocol;
			List<String> typeCode = new ArrayList<String>();
			// Removes duplicate type codes while keeping first-seen order, e.g. A, B, A becomes A,
			// B.
			for (int i = 0; i < bean.size(); i++) {
				LogUtils.e("alex add: 002001 bean.get(i).getTypeCode() = " + bean.get(i).getTypeCode());
				if (!typeCode.contains(bean.get(i).getTypeCode())) {
					typeCode.add(bean.get(i).getTypeCode());
				}
			}
			LogUtils.e("alex add: 003 typeCode.size = " + typeCode.size());
			for (int j = 0; j < typeCode.size(); j++) {
				mCheckLampTypeProtocol = mProtocolManager.checkIfLampTypeSupport(info, typeCode.get(j));
				LogUtils.e("alex add: 004 CheckLampTypeProtocol :"
						+ (mCheckLampTypeProtocol == null ? "protocol is null" : mCheckLampTypeProtocol.toString()));
				// A null result also reaches the else branch below and stops the loop. The type
				// checks only decide how many codes are checked; whether adding goes on depends on
				// the attribute refresh that follows.
				if (mCheckLampTypeProtocol != null && mCheckLampTypeProtocol.getFlag() != 0
						&& mCheckLampTypeProtocol.getCheckFlag() == 1) {
					LogUtils.e("alex add: 005");
					break;
				}
				// Flag 0 with check flag 0 counts as supported, and a 1 s pause comes before the
				// next code is checked.
				if (mCheckLampTypeProtocol != null && mCheckLampTypeProtocol.getFlag() == 0
						&& mCheckLampTypeProtocol.getCheckFlag() == 0) {
					SystemClock.sleep(1 * 1000);
					LogUtils.e("alex add: checkIfLampTypeSupport  success!  006");

				} else {
					LogUtils.e("alex add: 007");
					break;
				}
			}
			// 获取最新的设备协议
			LogUtils.e("alex add: 008");
			if(getDeviceTypeAttrs()){
				LogUtils.e("alex add: 009  need to updateDeviceTypeList");
				ifStartAddLamp = mProtocolManager.updateDeviceTypeList(info);
			}else{
				ifStartAddLamp = false;
			}
			LogUtils.e("alex add: 010 ifStartAddLamp = " + ifStartAddLamp);
		}
		if (!ifStartAddLamp) {
			LogUtils.e("alex add: 013 End add lamp!");
			return null;
		}
		/* 1.终止添加 2. 开始添加 */
		mProtocolManager.TerminateAddLamp(info);
		SystemClock.sleep(1 * 1000);
		if (mProtocolManager.startAddLamp(info)) {
			int size = bean.size();
			for (int i = 0; i < size; i++) {
				DefaultInfoBean defaultInfoBean = bean.get(i);
				// A device the gateway refuses is only recorded as a failure event; the remaining
				// devices are still sent.
				if(!mProtocolManager.addLamp(info, defaultInfoBean)){
					UmengUtils.onEvent("Element_Information_Bulb_Fail","AddLampProtocol"+"本地协议,添加 "+defaultInfoBean.getMacCode()+" 失败");
				}
			}
			if (mProtocolManager.endAddLamp(info)) {
				return queryAddLampState(info, bean);
			}else {
				UmengUtils.onEvent("Element_Information_Bulb_Fail","EndAddLampProtocol"+"本地协议失败,"+"GatewayUuid:"+info.getGatewayUuid()+" GatewayVersion:"+info.getGatewayVersion());
			}
		}
		return null;
	}

	/**
	 * Blocking. It builds the request from the current gateway's UUID and the new product codes,
	 * and on success stores the attributes and their version in ProductManager. It then overwrites
	 * ZigbeeDeviceTypeListInfo.xml in the app files directory with the XML form. Returns true only
	 * after the file is written; any exception, including a null current gateway, yields false.
	 */
	private boolean getDeviceTypeAttrs() {
		try {
			ReqAttributesForCostDownBean mAttributesForCostDownBean = new ReqAttributesForCostDownBean();
			mAttributesForCostDownBean.setGatewayUuid(DeviceManager.getInstance().getCurrentGateway().getGatewayUuid());
			mAttributesForCostDownBean.setProductCodeList(DeviceManager.getInstance().getNewProductCodeBulbs());
			Call<RespDeviceTypeAttrsBean> call = DataCenterManager.getInstance()
					.getAttributesForCostDown(mAttributesForCostDownBean);
			Response<RespDeviceTypeAttrsBean> response;
			response = call.execute();
			if (response.isSuccessful() && response.body().isRequestSuccess()) {
				ProductManager.getInstance().setDeviceTypeAttrs(response.body());
				ProductManager.getInstance().setDeviceTypeVersion(String.valueOf(response.body().getNewVersion()));
				LogUtils.i("respDeviceTypeAttrsBean: " + response.toString());

				String deviceTypeListXml = ElementUtils.covertDeviceTypeListToXml(response);
				LogUtils.e("alex add: XML :\n" + deviceTypeListXml);
				String xmlPath = ElementApplication.mContext.getFilesDir().getPath() + "/ZigbeeDeviceTypeListInfo.xml";
				FileWriter writer = new FileWriter(new File(xmlPath));
				// Closing the FileWriter afterwards writes out what println produced.
				new PrintWriter(writer).println(deviceTypeListXml);
				writer.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List[] queryAddLampState(RespGatewayInfoBean respGatewayInfoBean, List<DefaultInfoBean> bean) {
		LogUtils.e("queryAddLampState info:" + respGatewayInfoBean.toString());
		// Copy of the requested devices, used as the reference list for the failure comparison.
		List<DefaultInfoBean> bean2 = new ArrayList<DefaultInfoBean>();
		bean2.addAll(bean);
		List<DefaultInfoBean> failAddDevices = new ArrayList<DefaultInfoBean>();
		List<DefaultInfoBean> succAddDevices = new ArrayList<DefaultInfoBean>();
		GetAddLampResultProtocol mLampResultProtocol = null;
		boolean pand = false;
		long nowtime = System.currentTimeMillis();
		do {
			mLampResultProtocol = mProtocolManager.getAddLampResult(respGatewayInfoBean);
			LogUtils.e("GetAddLampResultProtocol: " + mLampResultProtocol);
			pand = mLampResultProtocol != null && mLampResultProtocol.getCompleteStatus() == 2;
			// Sleeps only when not complete, so a finished result ends the loop without waiting.
			if (!pand) SystemClock.sleep(2 * 1000); // 2s
			LogUtils.e("alex add: mProtocolManager.getAddLampResult(info) 是否全部成功 pand = " + pand);
			// The success list is replaced only when a poll reports successes and a non-empty MAC
			// list. A later poll reporting none keeps the earlier successes.
			if (mLampResultProtocol != null && mLampResultProtocol.getSucessNum() > 0) {
                if( !mLampResultProtocol.getSucessMacList().isEmpty()) {
                    succAddDevices.clear();
                    for (String tmp : mLampResultProtocol.getSucessMacList()) {
                        succAddDevices.add(new DefaultInfoBean(tmp, "Z-DevProductCode-Def"));
                    }
                }
			}
			// Elapsed time is checked after the sleep, so the last poll can end slightly past 50
			// s.
			if ((System.currentTimeMillis() - nowtime) > QUERYADDLAMPREQUEST_TIME) { // 轮询超过50秒，结束查询
				pand = true;
			}
		} while (!pand);
		failAddDevices.clear();
		// Failures are derived only when no result came back or fewer successes were reported than
		// devices requested.
		if (mLampResultProtocol == null || mLampResultProtocol.getSucessNum() < bean2.size()) {
			failAddDevices.addAll(StringUtils.equalsArrayDifference(bean2, succAddDevices));
		}
		// 返回 [0]: 添加失败的设备, [1]: 添加成功的设备
		return new List[] { failAddDevices, succAddDevices };
	}

}
