/*
 * Routes the app's REST calls to two backends through one lazily built singleton: a device and
 * room service and an account (ucenter) service. Both are made by RetrofitService from the same
 * HttpInterfaceService interface but aimed at different base URLs. Construction picks those URLs
 * from shared preferences. It prefers stored redirect addresses when checkRedirectUrl flags a
 * remote login and ElementApplication allows address changes, and falls back to built-in defaults
 * when a value is empty. Most wrappers return cold RxJava Observables that run on the io scheduler
 * and deliver on the Android main thread; the ones returning a Retrofit Call leave threading to
 * the caller.
 */
package com.galnetia.zigbee.manager;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.galnetia.zigbee.ElementApplication;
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
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayUpdateBean;
import com.galnetia.zigbee.bean.ResponseBean.RespHubDataBean;
import com.galnetia.zigbee.bean.ResponseBean.RespImageUrlBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLoginBean;
import com.galnetia.zigbee.bean.ResponseBean.RespMnCodeBean;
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
import com.galnetia.zigbee.global.AppGlobal;
import com.galnetia.zigbee.module.bean.FWGetUpdateInfoResp;
import com.galnetia.zigbee.module.bean.FWHubInfo;
import com.galnetia.zigbee.service.HttpInterfaceService;
import com.galnetia.zigbee.service.RetrofitService;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Final with a private constructor, so getInstance is the only way to obtain one. Each instance
 * owns its two service proxies, so a caller that cached an older instance keeps talking to the
 * URLs chosen when that instance was built, even after a newer one exists.
 */
public final class HttpConnectionManager {
   /**
    * Proxy for the device, room, schedule, firmware and session endpoints, bound to BASE_URL_PATH
    * as it stood when this instance was constructed.
    */
   private HttpInterfaceService mHttpInterfaceService;
   /**
    * Proxy used only for registration, password recovery, email-code validation, password change
    * and account deletion, bound to BASE_UCENTER_URL_PATH at construction.
    */
   private HttpInterfaceService mUcenterHttpInterfaceService;
   /**
    * Public and static, and overwritten by every construction, so after getInstance returns it
    * holds the base URL the current instance uses; the AppGlobal initializer is only the value
    * seen before the first construction.
    */
   public static String BASE_URL_PATH = AppGlobal.BASE_URL;
   public static String BASE_UCENTER_URL_PATH = AppGlobal.BASE_UCENTER_URL;

   /**
    * volatile so that a thread seeing a non-null reference outside the lock also sees the fully
    * built instance with both service fields set.
    */
   private static volatile HttpConnectionManager mInstance;
   public static HttpConnectionManager getInstance() {
      // Double-checked: the outer test skips the lock in the common case, and the inner one stops
      // two threads that both passed it from each building an instance. Nothing in this class
      // clears isServerAddrChanged, so while it stays true every call constructs a new instance
      // and re-reads preferences.
      if(mInstance == null || ElementApplication.isServerAddrChanged) {
         synchronized(HttpConnectionManager.class) {
            if(mInstance == null || ElementApplication.isServerAddrChanged) {
               mInstance = new HttpConnectionManager();
            }
         }
      }
      return mInstance;
   }
   
   private HttpConnectionManager() {
      // Must run first, because it may set isRomteLogin, which the branch below reads.
      checkRedirectUrl();
      LogUtils.i("---createHttpService---isRomteLogin:" + ElementApplication.isRomteLogin);
      LogUtils.i("---createHttpService---isServerAddrAlterable:" + ElementApplication.isServerAddrAlterable);
      // Redirect addresses are used only when both flags hold, and isRomteLogin is cleared once
      // they are read. Example: with base_redirect_url stored and isServerAddrAlterable true,
      // checkRedirectUrl sets isRomteLogin. This branch reads both redirect keys, with the ucenter
      // one falling back to its default if absent, then resets the flag. The next construction
      // takes the same path again because the key is still stored.
      if(ElementApplication.isRomteLogin && ElementApplication.isServerAddrAlterable) {
         BASE_URL_PATH = (String) SharedPreferencesUtils.get("base_redirect_url", "https://elements.api.example:443");
         BASE_UCENTER_URL_PATH = (String)SharedPreferencesUtils.get("base_ucenter_redirect_url", "https://ucenter.api.example:443");
         ElementApplication.isRomteLogin = false;
      } else {
         BASE_URL_PATH = (String) SharedPreferencesUtils.get("base_url", "https://elements.api.example:443");
         BASE_UCENTER_URL_PATH = (String) SharedPreferencesUtils.get("base_ucenter_url", "https://ucenter.api.example:443");
      }
      // An empty or null value read above is replaced with the built-in default, so Retrofit is
      // never handed a blank base URL.
      if(TextUtils.isEmpty(BASE_URL_PATH)) BASE_URL_PATH = "https://elements.api.example:443";
      if(TextUtils.isEmpty(BASE_UCENTER_URL_PATH)) BASE_UCENTER_URL_PATH = "https://ucenter.api.example:443";
      LogUtils.e("---BASE_URL_PATH:" + BASE_URL_PATH);
      LogUtils.e("---BASE_UCENTER_URL_PATH:" + BASE_UCENTER_URL_PATH);
      // Both proxies come from one interface; which backend a wrapper reaches depends only on
      // which of the two fields it calls through.
      mHttpInterfaceService = RetrofitService.createHttpService(HttpInterfaceService.class, BASE_URL_PATH);
      mUcenterHttpInterfaceService = RetrofitService.createHttpService(HttpInterfaceService.class, BASE_UCENTER_URL_PATH);
   }

   /**
    * Either redirect key alone is enough to select the remote-login path. reset() runs before the
    * flag is set, so isRomteLogin is true when the constructor's branch reads it. When
    * isServerAddrAlterable is false nothing changes, and the ordinary keys are used even if
    * redirect keys are stored.
    */
   private void checkRedirectUrl() {
      boolean hasBaseRedirectUrl = SharedPreferencesUtils.contains("base_redirect_url");
      boolean hasBaseUCenterRedirectUrl = SharedPreferencesUtils.contains("base_ucenter_redirect_url");
      LogUtils.i("hasBaseRedirectUrl:" + hasBaseRedirectUrl + " hasBaseUCenterRedirectUrl:" + hasBaseUCenterRedirectUrl);
      if((hasBaseRedirectUrl || hasBaseUCenterRedirectUrl) && ElementApplication.isServerAddrAlterable) {
         ElementApplication.reset();
         ElementApplication.isRomteLogin = true;
      }
   }

   /**
    * Like every Observable wrapper here, the result is cold: no request goes out until something
    * subscribes, and each subscription sends one. The network work runs on Schedulers.io(), and
    * results and errors arrive on the main thread.
    */
   public Observable<RespSessionOverdueBean> isHttpExpiredSessionOverdue() {
      return mHttpInterfaceService.isHttpExpiredSessionOverdue().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespLoginBean> login(LoginBean loginBean) {
      // The bean is logged through toString before the request is built, so a null loginBean
      // throws NullPointerException here rather than inside Retrofit.
      LogUtils.i("@@@@----login---- loginBean:" + loginBean.toString());
      return mHttpInterfaceService.login(loginBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Same bean type and threading as login but a separate interface method on the main proxy; it
    * does not touch isRomteLogin, which only the constructor clears.
    */
   public Observable<RespLoginBean> remoteLogin(LoginBean loginBean) {
      return mHttpInterfaceService.remoteLogin(loginBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespBaseBean> logout() {
      return mHttpInterfaceService.logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Registration and the three wrappers after it go through the ucenter proxy, unlike
    * modifyNickname and modifyPwd below, which use the main one.
    */
   public Observable<RespBaseBean> regist(RegistBean registerBean) {
      return mUcenterHttpInterfaceService.regist(registerBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespBaseBean> forgotPassword(AccountVerifyBean verifyBean) {
      return mUcenterHttpInterfaceService.forgotPassword(verifyBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespBaseBean> validateEmailCode(AccountVerifyCodeBean verifyBean) {
      return mUcenterHttpInterfaceService.validateEmailCode(verifyBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespBaseBean> changePassword(ChangePasswordBean changePasswordBean) {
      return mUcenterHttpInterfaceService.changePassword(changePasswordBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Takes a caller-built JsonObject, so the field names sent are fixed by the caller rather than
    * by a bean type in this class; the other JsonObject wrappers work the same way.
    */
   public Observable<RespBaseBean> modifyNickname(JsonObject jsonObject) {
      return mHttpInterfaceService.modifyNickname(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Goes to the main service, while changePassword above goes to ucenter; swapping the field
    * would change which host receives the request.
    */
   public Observable<RespBaseBean> modifyPwd(ModifyPwdBean modifyPwdBean) {
      return mHttpInterfaceService.modifyPwd(modifyPwdBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespObtainTokenBean> obtainToken(ObtainTokenBean obtainTokenBean) {
      return mHttpInterfaceService.obtainToken(obtainTokenBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespHubDataBean> getDeviceInfos() {
      return mHttpInterfaceService.getDeviceInfos().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<ApplyAddBulbBean> applyAddBulbs(DefaultBulbsBean bulbInfoBean) {
      // observeOn comes before subscribeOn here, which in RxJava 1 gives the same outcome as the
      // usual order: the request still starts on io and the result is still delivered on the main
      // thread. The same holds for addAlarm, updateAlarm and the brightness and colour-temperature
      // setters.
      return mHttpInterfaceService.applyAddBulbs(bulbInfoBean).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
   }

   /**
    * Returns a raw Retrofit Call with no scheduler attached. The caller chooses between execute(),
    * which blocks the calling thread and so must not run on the main thread, and enqueue(). A Call
    * can be run only once, so a retry needs clone().
    */
   public Call<ApplyAddBulbBean> applyAddBulbsWhenAddHub(DefaultBulbsBean bulbInfoBean) {
      return mHttpInterfaceService.applyAddBulbsWhenAddHub(bulbInfoBean);
   }

   /**
    * Same Call contract as applyAddBulbsWhenAddHub; addBulbSuccess and addHubAndDevicesSuccess
    * below follow it too.
    */
   public Call<RespBaseBean> addHubSuccess(AddHubSuccessBean addHubSuccessBean) {
      return mHttpInterfaceService.addHubSuccess(addHubSuccessBean);
   }

   public Call<RespBaseBean> addBulbSuccess(AddBulbSuccessBean addBulbSuccessBean) {
      return mHttpInterfaceService.addBulbSuccess(addBulbSuccessBean);
   }

   public Call<RespBaseBean> addHubAndDevicesSuccess(AddHubAndBulbsSuccessBean addHubAndBulbsSuccessBean) {
      LogUtils.e("---addHubAndDevicesSuccess---");
      return mHttpInterfaceService.addHubAndDevicesSuccess(addHubAndBulbsSuccessBean);
   }

   public Observable<RespBaseBean> deleteHub(DeleteHubBean deleteHubBean) {
      return mHttpInterfaceService.deleteHub(deleteHubBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * deleteBulb and deleteHubWhenAddHubFailed are Calls as well, while deleteHub above is an
    * Observable on the usual schedulers. The two hub deletions go through separate interface
    * methods even though both take a DeleteHubBean.
    */
   public Call<RespBaseBean> deleteBulb(DefaultBulbsBean bulbs) {
      return mHttpInterfaceService.deleteBulb(bulbs);
   }

   public Call<RespBaseBean> deleteHubWhenAddHubFailed(DeleteHubBean deleteHubBean) {
      return mHttpInterfaceService.deleteHubWhenAddHubFailed(deleteHubBean);
   }

   public Observable<RespBaseBean> modifyBulbName(JsonObject bulbNameBean) {
      return mHttpInterfaceService.modifyBulbName(bulbNameBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespBaseBean> modifyHubName(JsonObject hubNameBean) {
      return mHttpInterfaceService.modifyHubName(hubNameBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespAlarmBean> addAlarm(AddScheduleBean addAlarmBean) {
      return mHttpInterfaceService.addAlarm(addAlarmBean).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
   }

   public Observable<RespBaseBean> updateAlarm(UpdateScheduleBean updateScheduleBean) {
      return mHttpInterfaceService.updateAlarm(updateScheduleBean).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
   }

   public Observable<RespBaseBean> setAlarmOnOff(JsonObject alarmOnOffBean) {
      return mHttpInterfaceService.setAlarmOnOff(alarmOnOffBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespDeviceSetGroupBean> deviceSetGroup(DeviceSetGroupBean deviceSetGroupBean) {
      return mHttpInterfaceService.deviceSetGroup(deviceSetGroupBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespApplyRoomBean> applyRoom(ApplyRoomBean applyRoomBean) {
      return mHttpInterfaceService.applyRoom(applyRoomBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespBaseBean> updateRoomInfo(UpdateRoomInfoBean updateRoomInfoBean) {
      return mHttpInterfaceService.updateRoomInfo(updateRoomInfoBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespBaseBean> roomDelDevices(RoomDelDevicesBean roomDelDevicesBean) {
      return mHttpInterfaceService.roomDelDevices(roomDelDevicesBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespSpecialDeviceBean> getSpecialDeviceList() {
      return mHttpInterfaceService.getSpecialDeviceList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespUserRoomsDetailBean> getUserRoomsDetail() {
      return mHttpInterfaceService.getUserRoomsDetail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<FWGetUpdateInfoResp> fetchFWUpdateInfo() {
      return mHttpInterfaceService.fetchFWUpdateInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<FWHubInfo> updateFirmware(FWHubInfo origBean) {
      return mHttpInterfaceService.updateFirmware(origBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespRoomInfoBean> getAllRoomList() {
      return mHttpInterfaceService.getAllRoomList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespBaseBean> roomAddDevices(JsonObject jsonObjectRoomID) {
      return mHttpInterfaceService.roomAddDevices(jsonObjectRoomID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespSetDeviceOnOffBean> deviceSetOnOff(DeviceSetOnOffBean deviceSetOnOffBean) {
      return mHttpInterfaceService.deviceSetOnOff(deviceSetOnOffBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespBaseBean> deviceSetBrightness(DeviceSetBrightnessBean deviceSetBrightnessBean) {
      return mHttpInterfaceService.deviceSetBrightness(deviceSetBrightnessBean).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
   }

   public Observable<RespBaseBean> deviceSetColorTemperature(DeviceSetColorTemperatureBean deviceSetColorTemperatureBean) {
      return mHttpInterfaceService.deviceSetColorTemperature(deviceSetColorTemperatureBean).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
   }

   /**
    * Multipart upload: each part, including the file, is a RequestBody the caller builds. The
    * parts are passed to the interface method in this order.
    */
   public Observable<RespBaseBean> uploadUserProfile(RequestBody userId, RequestBody profileName, RequestBody profileFile) {
      return mHttpInterfaceService.uploadUserProfile(userId, profileName, profileFile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Five multipart parts passed through in order. They all share one type, so the compiler cannot
    * catch two swapped arguments.
    */
   public Observable<RespBaseBean> updateRoomImg(RequestBody roomId, RequestBody imgType, RequestBody imgUrl, RequestBody imgName, RequestBody imgFile) {
      return mHttpInterfaceService.updateRoomImg(roomId, imgType, imgUrl, imgName, imgFile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespUserInfoBean> getUserInfo() {
      return mHttpInterfaceService.getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespExistFirstPhaseBean> isExistSceneSchedule() {
      return mHttpInterfaceService.isExistSceneSchedule().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespBaseBean> deleteSceneSchedule() {
      return mHttpInterfaceService.deleteSceneSchedule().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * A Call with no threading, like the add and delete hooks above; the same applies to
    * getAttributesForCostDown further down.
    */
   public Call<RespDeviceTypeAttrsBean> getDeviceTypeAttributes() {
      return mHttpInterfaceService.getDeviceTypeAttributes();
   }

   public Observable<RespMnCodeBean> getMnCode(ReqProductCodesBean req) {
      return mHttpInterfaceService.getMnCode(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespPowerBean> getPowerOnCountConsumTime(ReqPowerBean req) {
      return mHttpInterfaceService.getPowerOnCountConsumTime(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Account deletion is the last wrapper routed to ucenter; every wrapper after it uses the main
    * proxy.
    */
   public Observable<RespBaseBean> deleteAccount(JsonObject jsonObject) {
      return mUcenterHttpInterfaceService.deleteAccount(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespImageUrlBean> getImageUrl(JsonObject jsonObject) {
      return mHttpInterfaceService.getImageUrl(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespPlantTreeBean> plantTree(JsonObject jsonObject) {
      return mHttpInterfaceService.plantTree(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public Observable<RespUserPlantTreeInfoBean> getUserPlantTreeInfo() {
      return mHttpInterfaceService.getUserPlantTreeInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * From here down the wrappers have package access. Only classes in com.galnetia.zigbee.manager
    * can call them.
    */
   Observable<RespBaseBean> awardCert(JsonObject jsonObject) {
      // These package-private wrappers keep the same io-then-main threading as the public ones;
      // only getAttributesForCostDown returns a Call and leaves scheduling to the caller.
      return mHttpInterfaceService.awardCert(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   Call<RespDeviceTypeAttrsBean> getAttributesForCostDown(@Body ReqAttributesForCostDownBean body) {
      return mHttpInterfaceService.getAttributesForCostDown(body);
   }

   Observable<RespAddDeviceTypeList> getGatewayAddDeviceType(JsonObject jsonObject) {
      return mHttpInterfaceService.getGatewayAddDeviceType(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   Observable<RespGatewayUpdateBean> upgradeCheck(JsonObject jsonObject) {
      return mHttpInterfaceService.upgradeCheck(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   Observable<RespBaseBean> deviceSetRgb(ReqRGBBean req) {
      return mHttpInterfaceService.deviceSetRgb(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   Observable<RespBaseBean> setLastState(JsonObject jsonObject) {
      return mHttpInterfaceService.setLastState(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Unlike most setters here, it returns its own response type, RespDeviceSetAllBean, instead of
    * RespBaseBean.
    */
   Observable<RespDeviceSetAllBean> deviceSetAll(DeviceSetAllBean bean) {
      return mHttpInterfaceService.deviceSetAll(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * This and getUpToLifeStatus share a response type but call separate interface methods, so each
    * needs its own subscription.
    */
   Observable<RespUpToLifeStatusBean> getGlobalUpToLifeStatus() {
      return mHttpInterfaceService.getGlobalUpToLifeStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   Observable<RespUpToLifeStatusBean> getUpToLifeStatus() {
      return mHttpInterfaceService.getUpToLifeStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Getter and setter pair for the privacy-policy status: the getter returns a typed bean, while
    * the setter takes a caller-built JsonObject.
    */
   Observable<AccountPrivacyPolicyStatusBean> getAccountPrivacyPolicyStatus() {
      return mHttpInterfaceService.getAccountPrivacyPolicyStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   Observable<RespBaseBean> setAccountPrivacyPolicyStatus(JsonObject bean) {
      return mHttpInterfaceService.setAccountPrivacyPolicyStatus(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }


}
