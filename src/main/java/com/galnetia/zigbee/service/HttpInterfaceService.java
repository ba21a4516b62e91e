/*
 * Declares the app's cloud HTTP API as a Retrofit interface, grouped by path prefix: user
 * accounts, customer, device, gateway, room, firmware update, power, tree and alarm. Every
 * endpoint is a POST to a .json path. Request bodies are either typed beans or Gson JsonObjects
 * that the caller assembles. Most methods return an rx Observable, which sends its request only
 * when subscribed. Methods returning Call are instead run explicitly with execute or enqueue. Two
 * endpoints are multipart uploads whose file part smuggles a filename into the part header.
 */
package com.galnetia.zigbee.service;

import com.google.gson.JsonObject;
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
import com.galnetia.zigbee.module.bean.FWGetUpdateInfoResp;
import com.galnetia.zigbee.module.bean.FWHubInfo;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path the base URL carries.
 */
public interface HttpInterfaceService {

	//-------------------------------------------------------------------------------------/user/app

	@POST("/user/app/customer/updateUserPassword.json")
	Observable<RespBaseBean> changePassword(@Body ChangePasswordBean changePasswordBean);

	/**
	 * Registration returns only the generic base response, so no account data comes back with it.
	 */
	@POST("/user/app/customer/register.json")
	Observable<RespBaseBean> regist(@Body RegistBean registBean);

	/**
	 * Posts an AccountVerifyCodeBean to the activation-code verification endpoint.
	 */
	@POST("/user/app/customer/verifyRandomActivationCode.json")
	Observable<RespBaseBean> validateEmailCode(@Body AccountVerifyCodeBean accountVerifyCodeBean);


	/**
	 * Starts an account-verify request with an AccountVerifyBean. The code check above uses a
	 * different bean type.
	 */
	@POST("/user/app/customer/sendAccountVerifyRequest.json")
	Observable<RespBaseBean> forgotPassword(@Body AccountVerifyBean accountVerifyBean);

	/**
	 * Has no parameters, so the POST goes out with an empty body.
	 */
	@POST("/user/app/customer/getAccountPrivacyPolicyStatus.json")
	Observable<AccountPrivacyPolicyStatusBean> getAccountPrivacyPolicyStatus();

	/**
	 * The JsonObject body has no compile-time schema; the caller must supply whatever fields the
	 * server expects.
	 */
	@POST("/user/app/customer/setAccountPrivacyPolicyStatus.json")
	Observable<RespBaseBean> setAccountPrivacyPolicyStatus(@Body JsonObject object);

	/**
	 * userId:当前用户id
	 * profileName:图片名称
	 * profileInputFile:图片输入流
	 */
	@Multipart
	@POST("/zigbee/customer/uploadUserProfile.json")
	Observable<RespBaseBean> uploadUserProfile(@Part("userId") RequestBody userId,
											   @Part("profileName") RequestBody profileName,
											   @Part("profileInputFileName\"; filename=\"profile.jpg") RequestBody profileInputFile);

	//-------------------------------------------------/zigbee --[ customer 用户管理 ]--

	@POST("/zigbee/customer/login.json")
	Observable<RespLoginBean> login(@Body LoginBean loginBean);

	/**
	 * Same URL and response type as login, but the caller builds the JSON fields instead of using
	 * a LoginBean.
	 */
	@POST("/zigbee/customer/login.json")
	Observable<RespLoginBean> loginWithMap(@Body JsonObject loginObject);

	/**
	 * Takes the same LoginBean and returns the same response type as login, but posts to a
	 * different endpoint.
	 */
	@POST("/zigbee/customer/remoteLogin.json")
	Observable<RespLoginBean> remoteLogin(@Body LoginBean loginBean);

	/**
	 * Sends no body; any session identification must come from headers or cookies added outside
	 * this interface.
	 */
	@POST("/zigbee/customer/logout.json")
	Observable<RespBaseBean> logout();

	/**
	 * Bodiless request returning the current user's profile bean.
	 */
	@POST("/zigbee/customer/getUserInfo.json")
	Observable<RespUserInfoBean> getUserInfo();

	/**
	 * Posts to the generic modifyUserInfo endpoint, so the JsonObject decides which user field
	 * changes.
	 */
	@POST("/zigbee/customer/modifyUserInfo.json")
	Observable<RespBaseBean> modifyNickname(@Body JsonObject nickNameBean);

	/**
	 * Differs from changePassword in both path prefix (/zigbee rather than /user/app) and request
	 * bean.
	 */
	@POST("/zigbee/customer/modifyPassword.json")
	Observable<RespBaseBean> modifyPwd(@Body ModifyPwdBean modifyPwdBean);

	/**
	 * Bodiless check whose answer comes back in RespSessionOverdueBean.
	 */
	@POST("/zigbee/customer/isSessionTimeout.json")
	Observable<RespSessionOverdueBean> isHttpExpiredSessionOverdue();

	/**
	 * Shares its response type with getUpToLifeStatus below but targets a separate global
	 * endpoint.
	 */
	@POST("/zigbee/customer/getGlobalUpToLifeStatus.json")
	Observable<RespUpToLifeStatusBean> getGlobalUpToLifeStatus();

	/**
	 * Bodiless request parsed into the same bean as the global variant.
	 */
	@POST("/zigbee/customer/getUpToLifeStatus.json")
	Observable<RespUpToLifeStatusBean> getUpToLifeStatus();

	/**
	 * The only endpoint under the /user/cloud prefix.
	 */
	@POST("/user/cloud/deleteAccount.json")
	Observable<RespBaseBean> deleteAccount(@Body JsonObject accountBody);

	//-------------------------------------------------/zigbee --[ device 设备管理 ]--
	/**
	 * 获取所有设备类型属性信息
	 */
	@POST("/zigbee/device/getDeviceTypeAttributes.json")
	Call<RespDeviceTypeAttrsBean> getDeviceTypeAttributes();

	/**
	 * 获取指定设备类型属性信息
	 */
	@POST("/zigbee/device/getAttributesForCostDown.json")
	Call<RespDeviceTypeAttrsBean> getAttributesForCostDown(@Body ReqAttributesForCostDownBean attributesForCostDownBean);

	/**
	 * Caller-built JSON body sent to the last-state endpoint.
	 */
	@POST("/zigbee/device/setLastState.json")
	Observable<RespBaseBean> setLastState(@Body JsonObject deviceLastStatus);

	/**
	 * Sends a ReqProductCodesBean and receives RespMnCodeBean.
	 */
	@POST("/zigbee/device/getMnCode.json")
	Observable<RespMnCodeBean> getMnCode(@Body ReqProductCodesBean getProductCodesBean);

	/**
	 * Bodiless request for the special device list.
	 */
	@POST("/zigbee/device/getSpecialDeviceList.json")
	Observable<RespSpecialDeviceBean> getSpecialDeviceList();

	/**
	 * Posts to deviceSetName with a caller-built JSON body.
	 */
	@POST("/zigbee/device/deviceSetName.json")
	Observable<RespBaseBean> modifyBulbName(@Body JsonObject deviceName);

	/**
	 * Unlike the RGB, colour-temperature and brightness setters, this one returns its own response
	 * type instead of RespBaseBean.
	 */
	@POST("/zigbee/device/deviceSetOnOff.json")
	Observable<RespSetDeviceOnOffBean> deviceSetOnOff(@Body DeviceSetOnOffBean setOnOffBean);

	/**
	 * The response is parsed into ApplyAddBulbBean, a type from the request-bean package.
	 * applyAddBulbsWhenAddHub posts to the same URL.
	 */
	@POST("/zigbee/device/applyAddDevices.json")
	Observable<ApplyAddBulbBean> applyAddBulbs(@Body DefaultBulbsBean defaultBulbsBean);

	/**
	 * 创建成功 , 把设备更新到服务器
	 */
	@POST("/zigbee/device/addDevicesSuccess.json")
	Call<RespBaseBean> addBulbSuccess(@Body AddBulbSuccessBean addDevicesSuccessBean);

	/**
	 * 删除设备
	 */
	@POST("/zigbee/device/deleteDevicesSuccess.json")
	Call<RespBaseBean> deleteBulb(@Body DefaultBulbsBean defaultBulbsBean);

	/**
	 * Bodiless request whose response is parsed as RespHubDataBean.
	 */
	@POST("/zigbee/device/getDeviceInfos.json")
	Observable<RespHubDataBean> getDeviceInfos();

	/**
	 * 设置RGB 参数
	 */
	@POST("/zigbee/device/deviceSetRgb.json")
	Observable<RespBaseBean> deviceSetRgb(@Body ReqRGBBean reqRGB);

	/**
	 * 设置色温值
	 */
	@POST("/zigbee/device/deviceSetColorTemperature.json")
	Observable<RespBaseBean> deviceSetColorTemperature(@Body DeviceSetColorTemperatureBean deviceSetColorTemperatureBean);

	/**
	 * Sets several device values in one call and returns a dedicated response type.
	 */
	@POST("/zigbee/device/deviceSetAll.json")
	Observable<RespDeviceSetAllBean> deviceSetAll(@Body DeviceSetAllBean deviceSetAllBean);

	/**
	 * Brightness counterpart of the colour-temperature setter, returning the base response.
	 */
	@POST("/zigbee/device/deviceSetBrightness.json")
	Observable<RespBaseBean> deviceSetBrightness(@Body DeviceSetBrightnessBean deviceSetBrightnessBean);

	/**
	 * Returns RespDeviceSetGroupBean rather than the base response.
	 */
	@POST("/zigbee/device/deviceSetGroup.json")
	Observable<RespDeviceSetGroupBean> deviceSetGroup(@Body DeviceSetGroupBean deviceSetGroupBean);

	//-------------------------------------------------/zigbee --[ gateway 网关管理 ]--

	@POST("/zigbee/gateway/getToken.json")
	Observable<RespObtainTokenBean> obtainToken(@Body ObtainTokenBean obtainTokenBean);

	/**
	 * Posts to updateGatewayInfo with a caller-built JSON body.
	 */
	@POST("/zigbee/gateway/updateGatewayInfo.json")
	Observable<RespBaseBean> modifyHubName(@Body JsonObject hubNameBean);

	/**
	 * Observable form of hub deletion under the gateway path.
	 */
	@POST("/zigbee/gateway/gatewayDelFromUser.json")
	Observable<RespBaseBean> deleteHub(@Body DeleteHubBean deleteHubBean);

	/**
	 * Takes the same DeleteHubBean as deleteHub but targets the /zigbee/device path and returns a
	 * Call that must be executed explicitly.
	 */
	@POST("/zigbee/device/gatewayDelFromUser.json")
	Call<RespBaseBean> deleteHubWhenAddHubFailed(@Body DeleteHubBean body);

	/**
	 * Same endpoint and body as applyAddBulbs, but returned as a Call so it can be run with
	 * execute or enqueue instead of by subscribing.
	 */
	@POST("/zigbee/device/applyAddDevices.json")
	Call<ApplyAddBulbBean> applyAddBulbsWhenAddHub(@Body DefaultBulbsBean defaultBulbsBean);

	/**
	 * 创建网关成功
	 */
	@POST("/zigbee/gateway/addHubSuccess.json")
	Call<RespBaseBean> addHubSuccess(@Body AddHubSuccessBean hubSuccessBean);

	/**
	 * 创建网关和所有灯泡成功 , 把设备更新到服务器
	 */
	@POST("/zigbee/gateway/addHubAndDevicesSuccess.json")
	Call<RespBaseBean> addHubAndDevicesSuccess(@Body AddHubAndBulbsSuccessBean addHubAndBulbsSuccessBean);

	/**
	 * 获取type 文档信息
	 */
	@POST("/zigbee/gateway/getGatewayAddDeviceType.json")
	Observable<RespAddDeviceTypeList> getGatewayAddDeviceType(@Body JsonObject gatewayVersionBean);

	//-------------------------------------------------/zigbee --[ room 组房间管理 ]--

	@Headers("Cache-Control:public,max-age=120")
	@POST("/zigbee/room/getAllRoomList.json")
	Observable<RespRoomInfoBean> getAllRoomList();

	/**
	 * Unlike getAllRoomList, this request sets no Cache-Control header of its own.
	 */
	@POST("/zigbee/room/getUserRoomsDetail.json")
	Observable<RespUserRoomsDetailBean> getUserRoomsDetail();

	/**
	 * Sends an UpdateRoomInfoBean and returns the base response.
	 */
	@POST("/zigbee/room/updateRoomInfo.json")
	Observable<RespBaseBean> updateRoomInfo(@Body UpdateRoomInfoBean updateRoomInfoBean);

	/**
	 * Adds devices with a caller-built JsonObject, whereas roomDelDevices uses a typed bean.
	 */
	@POST("/zigbee/room/roomAddDevices.json")
	Observable<RespBaseBean> roomAddDevices(@Body JsonObject roomDevicesBody);

	@Multipart
	@POST("/zigbee/room/updateRoomImg.json")
	Observable<RespBaseBean> updateRoomImg(@Part("roomId") RequestBody roomId,
										   @Part("imgType") RequestBody imgType,
										   @Part("imgUrl") RequestBody imgUrl,
										   @Part("imgName") RequestBody imgName,
										   @Part("imgFile\"; filename=\"image.jpg") RequestBody imgInputFile);

	/**
	 * Sends an ApplyRoomBean and returns a room-specific response.
	 */
	@POST("/zigbee/room/applyRoom.json")
	Observable<RespApplyRoomBean> applyRoom(@Body ApplyRoomBean applyRoomBean);

	/**
	 * Typed-bean counterpart to roomAddDevices.
	 */
	@POST("/zigbee/room/roomDelDevices.json")
	Observable<RespBaseBean> roomDelDevices(@Body RoomDelDevicesBean roomDelDevicesBean);

	//-------------------------------------------------/zigbee --[ gateway 网关重要升级接口]--

	/**
	 * 固件升级，获取版本更新信息
	 */
	@POST("/zigbee/update/getUserFirmwareUpdateInfos.json")
	Observable<FWGetUpdateInfoResp> fetchFWUpdateInfo();

	/**
	 * 固件升级，向hub下发升级命令
	 */
	@POST("/zigbee/update/updateFirmwareByHub.json")
	Observable<FWHubInfo> updateFirmware(@Body FWHubInfo updateRequest);

	/**
	 * Caller-built JSON body sent to the gateway upgrade check.
	 */
	@POST("/zigbee/gateway/upgradeCheck.json")
	Observable<RespGatewayUpdateBean> upgradeCheck(@Body JsonObject updateCheck);

	/**
	 * Sits under the customer path even though its body carries a product code.
	 */
	@POST("/zigbee/customer/getImageUrl.json")
	Observable<RespImageUrlBean> getImageUrl(@Body JsonObject productCode);


//-------------------------------------------------/zigbee --[ power 耗电功率管理 ]--

	@POST("/zigbee/power/getPowerOnCountConsumTime.json")
	Observable<RespPowerBean> getPowerOnCountConsumTime(@Body ReqPowerBean powerBean);

	//-------------------------------------------------/zigbee --[ tree 植树 ]--

	@POST("/zigbee/tree/getUserPlantTreeInfo.json")
	Observable<RespUserPlantTreeInfoBean> getUserPlantTreeInfo();

	/**
	 * Tree planting takes a caller-built JSON body and returns RespPlantTreeBean.
	 */
	@POST("/zigbee/tree/plantTree.json")
	Observable<RespPlantTreeBean> plantTree(@Body JsonObject addressBody);

	//-------------------------------------------------/zigbee --[ alarm 闹钟]--

	@POST("/zigbee/alarm/isExistSceneSchedule.json")
	Observable<RespExistFirstPhaseBean> isExistSceneSchedule();

	/**
	 * Adding an alarm returns RespAlarmBean, while updating one returns only the base response.
	 */
	@POST("/zigbee/alarm/addAlarm.json")
	Observable<RespAlarmBean> addAlarm(@Body AddScheduleBean addScheduleBean);

	/**
	 * Sends an UpdateScheduleBean and returns the base response.
	 */
	@POST("/zigbee/alarm/updateAlarm.json")
	Observable<RespBaseBean> updateAlarm(@Body UpdateScheduleBean updateScheduleBean);

	/**
	 * Toggles an alarm with a caller-built JsonObject.
	 */
	@POST("/zigbee/alarm/setAlarmOnOff.json")
	Observable<RespBaseBean> setAlarmOnOff(@Body JsonObject JObject);

	/**
	 * Takes no arguments and sends an empty body.
	 */
	@POST("/zigbee/alarm/deleteSceneSchedule.json")
	Observable<RespBaseBean> deleteSceneSchedule();

	//-------------------------------------------------/zigbee --[ tree 植树 ]--

	@POST("/zigbee/tree/awardCert.json")
	Observable<RespBaseBean> awardCert(@Body JsonObject jObject);

}
