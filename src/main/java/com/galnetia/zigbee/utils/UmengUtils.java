/*
 * Gathers analytics helpers around the Umeng MobclickAgent. The onEvent overloads tag an event
 * with the signed-in account, the app version and the server base path: the map overload adds
 * these as map entries and sends the map to MobclickAgent, while the label overload joins them
 * with the label into multi-line text and hands that to reportError. checkPermission answers
 * whether the app holds a permission, and getDeviceInfo uses it to decide whether the IMEI may be
 * read before it packs a MAC address and a device identifier into JSON. The rest of the class is a
 * table of string event IDs.
 */
package com.galnetia.zigbee.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galnetia.zigbee.manager.HttpConnectionManager;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * In the event ID table below, each constant's value is the same text as its field name, except
 * Element_Scence_About_Galnetia_com, whose value holds a dot.
 */
public class UmengUtils {

	public static void initUmengConfig(Context context) {
	}

	// 模块名/功能名,　例如Login_Login
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(String eventId) {
	}

	// label记录额外，属性值
	public static void onEvent(Context context, String eventId, String label) {
		// Each context line has the form key:value plus a newline; for version name 1.2 the second
		// line reads "versionName:V:1.2", since the format "V:%s" prefixes the raw version.
		StringBuffer logContent = new StringBuffer();

		// A null account becomes the text "null" through string concatenation rather than
		// throwing.
		logContent.append("userName:" + UserCenterManager.getInstance().getEmailAccount()).append("\n");
		logContent.append("versionName:" + String.format("V:%s", PackageUtils.getVersionName())).append("\n");
		logContent.append("BaseUrl:" + HttpConnectionManager.BASE_URL_PATH).append("\n");

		// 加上具体的描述,属性值
		logContent.append(label).append("\n");
		// The label is the last line of the text; a null label is appended by StringBuffer as
		// "null". Only the assembled text reaches reportError, without the eventId.
		reportError(context, logContent.toString());
	}

	public static void onEvent(String eventId, String label) {
	}

	/**
	 * Writes the three context keys into the caller's own map, so the caller sees them afterwards
	 * and any existing userName, versionName or BaseUrl entry is replaced; a null map throws
	 * NullPointerException at the first put.
	 */
	public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
		map.put("userName", UserCenterManager.getInstance().getEmailAccount());
		map.put("versionName", String.format("V:%s", PackageUtils.getVersionName()));
		map.put("BaseUrl", HttpConnectionManager.BASE_URL_PATH);
		// MobclickAgent receives the map after the puts above, so an event sent through this
		// overload carries account, version and base path alongside the caller's attributes.
		MobclickAgent.onEvent(context, eventId, map); // 上传到umeng后台
		StringBuffer logContent = new StringBuffer();
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			logContent.append((String) entry.getKey() + ":" + (String) entry.getValue()).append("\n");
		}
	}

	public static void onEvent(String eventId, HashMap map) {
	}

	public static void reportError(Context context, String content) {
	}

	// 检查是否已授予权限，6.0及以上使用运行时权限检查
	@SuppressLint("NewApi")
	public static boolean checkPermission(Context context, String permission) {
		// From API 23 the Context's own checkSelfPermission reflects runtime grants; below that,
		// the PackageManager check against this package's name is used. Both compare with 0, the
		// value of PackageManager.PERMISSION_GRANTED, so any other result gives false. The version
		// test guards the newer call, which is why the NewApi lint is suppressed.
		return Build.VERSION.SDK_INT >= 23 ? context.checkSelfPermission(permission) == 0
				: context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
	}

	// 获取设备信息(mac与device_id)，device_id依次取IMEI、mac、android_id
	public static String getDeviceInfo(Context context) {
		// The whole lookup sits in one try block: any exception, such as a JSONException or a
		// failing service call, is printed and null is returned, so callers must handle a null
		// result.
		try {
			JSONObject json = new JSONObject();
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId;
			// The IMEI is read only when READ_PHONE_STATE is granted; otherwise deviceId starts as
			// null and the fallbacks below take over.
			if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
				deviceId = telephonyManager.getDeviceId();
			} else {
				deviceId = null;
			}
			// The MAC address is stored under "mac" whatever value ends up as device_id.
			String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// TextUtils.isEmpty treats null and "" alike, so both a denied permission and an empty
			// IMEI fall through to the MAC address.
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = mac;
			}
			// Trace: with the permission denied and an empty MAC, deviceId stays empty and the
			// Settings.Secure "android_id" value is used; with the permission granted and an IMEI
			// present, that IMEI is used and the MAC is still recorded separately.
			json.put("device_id",
					TextUtils.isEmpty(deviceId) ? Settings.Secure.getString(context.getContentResolver(), "android_id")
							: deviceId);
			// The result is a JSON object text with the keys "mac" and "device_id".
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// [用户行为事件]

	// 首页开关灯
	public static final String Element_Scence_Home_AllOff = "Element_Scence_Home_AllOff";
	public static final String Element_Scence_Home_AllOn = "Element_Scence_Home_AllOn";
	public static final String Element_Scence_Home_Room = "Element_Scence_Home_Room";
	public static final String Element_Scence_Home_Bulb = "Element_Scence_Home_Bulb";

	// 个性化
	public static final String Element_Scence_Room_ChangeImage = "Element_Scence_Room_ChangeImage";
	public static final String Element_Scence_Room_EditName = "Element_Scence_Room_EditName";
	public static final String Element_Scence_EditName_Save = "Element_Scence_EditName_Save";
	public static final String Element_Scence_EditName_RoomList = "Element_Scence_EditName_RoomList";
	public static final String Element_Scence_Room_ManageBulbs = "Element_Scence_Room_ManageBulbs";
	public static final String Element_Scence_ManageBulbs_Delete = "Element_Scence_ManageBulbs_Delete";

	// 智能照明
	public static final String Element_Scence_Room_On = "Element_Scence_Room_On";
	/**
	 * The value keeps the lowercase "off" of its field name; because it is the event ID text
	 * itself, changing its case would produce a different ID from the one sent so far.
	 */
	public static final String Element_Scence_Room_off = "Element_Scence_Room_off";
	public static final String Element_Scence_Room_Brightness = "Element_Scence_Room_Brightness";
	public static final String Element_Scence_Room_ColorTemperature = "Element_Scence_Room_ColorTemperature";
	public static final String Element_Scence_Room_ColorButton = "Element_Scence_Room_ColorButton";
	public static final String Element_Scence_Room_Schedule = "Element_Scence_Room_Schedule";
	public static final String Element_Scence_Room_WakeUp = "Element_Scence_Room_WakeUp";

	// Device
	public static final String Element_Scence_Device_AddHub = "Element_Scence_Device_AddHub";
	public static final String Element_Scence_Device_DeviceDetail = "Element_Scence_Device_DeviceDetail";
	public static final String Element_Scence_AddHub_Next = "Element_Scence_AddHub_Next";
	public static final String Element_Scence_AddHubWifiPwd_Next = "Element_Scence_AddHubWifiPwd_Next";
	public static final String Element_Scence_AddHubWifiPwd_Back = "Element_Scence_AddHubWifiPwd_Back";

	// 功能延伸
	public static final String Element_Scence_AddBulb_Save = "Element_Scence_AddBulb_Save";
	public static final String Element_Scence_AddBulb_Next = "Element_Scence_AddBulb_Next";
	public static final String Element_Scence_AddBulb_AddAnotherBulb = "Element_Scence_AddBulb_AddAnotherBulb";
	public static final String Element_Scence_WakeUp_WakeUpTime = "Element_Scence_WakeUp_WakeUpTime";
	public static final String Element_Scence_WakeUp_DayOfWeek = "Element_Scence_WakeUp_DayOfWeek";
	public static final String Element_Scence_WakeUp_Save = "Element_Scence_WakeUp_Save";

	// Bulb
	public static final String Element_Scence_Bulb_Back = "Element_Scence_Bulb_Back";
	public static final String Element_Scence_Bulb_OnOff = "Element_Scence_Bulb_OnOff";
	public static final String Element_Scence_Bulb_Brightness = "Element_Scence_Bulb_Brightness";
	public static final String Element_Scence_Bulb_ColorTemperature = "Element_Scence_Bulb_ColorTemperature";
	public static final String Element_Scence_Bulb_ColorButton = "Element_Scence_Bulb_ColorButton";
	
	public static final String Element_Scence_Side_Dashboard = "Element_Scence_Side_Dashboard";
	public static final String Element_Scence_Side_Device = "Element_Scence_Side_Device";
	public static final String Element_Scence_Side_About = "Element_Scence_Side_About";
	public static final String Element_Scence_Side_Responder = "Element_Scence_Side_Responder";
	public static final String Element_Scence_Side_ResignResponder = "Element_Scence_Side_ResignResponder";
	
	public static final String Element_Scence_DeviceDetail_BulbEdit = "Element_Scence_DeviceDetail_BulbEdit";
	public static final String Element_Scence_DeviceDetail_BulbSave = "Element_Scence_DeviceDetail_BulbSave";
	public static final String Element_Scence_DeviceDetail_BulbDelete = "Element_Scence_DeviceDetail_BulbDelete";
	public static final String Element_Scence_DeviceDetail_HubEdit = "Element_Scence_DeviceDetail_HubEdit";
	public static final String Element_Scence_DeviceDetail_HubSave = "Element_Scence_DeviceDetail_HubSave";
	public static final String Element_Scence_DeviceDetail_HubDelete = "Element_Scence_DeviceDetail_HubDelete";

	// Schedule
	public static final String Element_Scence_Schedule_Save = "Element_Scence_Schedule_Save";
	public static final String Element_Scence_Schedule_Brightness = "Element_Scence_Schedule_Brightness";
	public static final String Element_Scence_Schedule_ColorTemperature = "Element_Scence_Schedule_ColorTemperature";
	public static final String Element_Scence_Schedule_ColorButton = "Element_Scence_Schedule_ColorButton";
	public static final String Element_Scence_Schedule_StartAt = "Element_Scence_Schedule_StartAt";
	public static final String Element_Scence_Schedule_EndAt = "Element_Scence_Schedule_EndAt";
	public static final String Element_Scence_Schedule_DayOfWeek = "Element_Scence_Schedule_DayOfWeek";

	// 绑定失败
	public static final String Element_Information_Hub_Fail = "Element_Information_Hub_Fail";
	public static final String Element_Information_Bulb_Fail = "Element_Information_Bulb_Fail";

	// Account
	public static final String Element_Scence_Account_UserIcon = "Element_Scence_Account_UserIcon";
	public static final String Element_Scence_Account_NickName = "Element_Scence_Account_NickName";
	public static final String Element_Scence_Account_Password = "Element_Scence_Account_Password";
	public static final String Element_Scence_Account_SignOut = "Element_Scence_Account_SignOut";
	public static final String Element_Scence_Account_DeleteAccount = "Element_Scence_Account_DeleteAccount";
	
	public static final String Element_Scence_NickName_Save = "Element_Scence_NickName_Save";
	public static final String Element_Scence_Password_Save = "Element_Scence_Password_Save";

	public static final String Element_Scence_SelectLocation_Choose = "Element_Scence_SelectLocation_Choose";
	public static final String Element_Scence_SelectLocation_Close = "Element_Scence_SelectLocation_Close";
	public static final String Element_Scence_ShowCertificate_Next = "Element_Scence_ShowCertificate_Next";
	public static final String Element_Scence_ShowCertificate_Close = "Element_Scence_ShowCertificate_Close";
	
	// Register
	public static final String Element_Scence_Register_TermsOfService = "Element_Scence_Register_TermsOfService";
	public static final String Element_Scence_Register_PrivacyPolicy = "Element_Scence_Register_PrivacyPolicy";
	public static final String Element_Scence_Register_ShowPwd = "Element_Scence_Register_ShowPwd";
	public static final String Element_Scence_Register_ShowConfirmPwd = "Element_Scence_Register_ShowConfirmPwd";
	public static final String Element_Scence_Register_Login = "Element_Scence_Register_Login";
	public static final String Element_Scence_Register_Regist = "Element_Scence_Register_Regist";

	// Login
	public static final String Element_Scence_Login_ForgotPwd = "Element_Scence_Login_ForgotPwd";
	public static final String Element_Scence_Login_ShowPwd = "Element_Scence_Login_ShowPwd";
	public static final String Element_Scence_Login_Login = "Element_Scence_Login_Login";
	public static final String Element_Scence_Login_Regist = "Element_Scence_Login_Regist";
	
	public static final String Element_Information_Regist_RegistFail = "Element_Information_Regist_RegistFail";
	public static final String Element_Information_Login_LoginFail = "Element_Information_Login_LoginFail";
	
	public static final String Element_Information_Share_Twitter = "Element_Information_Share_Twitter";
	public static final String Element_Information_Share_Facebook = "Element_Information_Share_Facebook";
	public static final String Element_Information_Share_Instagram = "Element_Information_Share_Instagram";
	
	// TableBar
	public static final String Element_Scence_TableBar_Home = "Element_Scence_TableBar_Home";
	public static final String Element_Scence_TableBar_Performance = "Element_Scence_TableBar_Performance";
	public static final String Element_Scence_TableBar_Activity = "Element_Scence_TableBar_Activity";
	public static final String Element_Scence_TableBar_Account = "Element_Scence_TableBar_Account";
	
	// About
	public static final String Element_Scence_About_FAQ = "Element_Scence_About_FAQ";
	public static final String Element_Scence_About_Feedback = "Element_Scence_About_Feedback";
	/**
	 * The value has a dot in "Galnetia.com". The field name uses an underscore because a Java
	 * identifier cannot hold a dot.
	 */
	public static final String Element_Scence_About_Galnetia_com = "Element_Scence_About_Galnetia.com";
	public static final String Element_Scence_About_FirmwareUpdate = "Element_Scence_About_FirmwareUpdate";
	
	// UserAutograph
	public static final String Element_Scence_UserAutograph_Next = "Element_Scence_UserAutograph_Next";
	
	// Bulb
	public static final String Element_Information_Bulb_BulbCodeFail = "Element_Information_Bulb_BulbCodeFail";
	
	// Hub
	public static final String Element_Information_Hub_SeachHubFail = "Element_Information_Hub_SeachHubFail";
	public static final String Element_Information_Hub_WifiPwdFail = "Element_Information_Hub_WifiPwdFail";
	
	// Perfrmance
	public static final String Element_Scence_TreesPlanted_Share = "Element_Scence_TreesPlanted_Share";
	public static final String Element_Scence_TreesPlanted_Record = "Element_Scence_TreesPlanted_Record";
	
	// StartPlantTreeActivity
	public static final String Element_Scence_StartPlantTree_Start = "Element_Scence_StartPlantTree_Start";
	public static final String Element_Scence_StartPlantTree_Close = "Element_Scence_StartPlantTree_Close";
	
	// ActivityRule
	public static final String Element_Scence_Activity_JoinNow = "Element_Scence_Activity_JoinNow";
}
