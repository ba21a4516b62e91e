/*
 * Launches the app's screens and the system camera and picture picker through static helpers, so
 * callers never build Intents themselves. Most methods pack arguments into a Bundle under fixed
 * string keys and hand the target class, a launching Activity, flags and the Bundle to
 * ActivityUtils, using either a plain or a for-result overload. The launching Activity is the one
 * passed in or, if none is passed, whatever getForegroundActivity() returns at call time. Three
 * methods, for the camera, the picker and the cropper, build Intents directly and call
 * startActivityForResult with request codes from ElementActivityResult, so results come back to
 * the caller's onActivityResult.
 */
package com.galnetia.zigbee.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.bean.BulbNoRoomBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserPlantTreeInfoBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.bean.ScheduleInfoBean;
import com.galnetia.zigbee.global.AppGlobal;
import com.galnetia.zigbee.global.ElementActivityResult;
import com.galnetia.zigbee.ui.activity.ElemenRoomBulbListActivity;
import com.galnetia.zigbee.ui.activity.ElementAccountDeletedActivity;
import com.galnetia.zigbee.ui.activity.ElementAddBulbDeviceMacListActivity;
import com.galnetia.zigbee.ui.activity.ElementAddBulbDeviceNetworkingActivity;
import com.galnetia.zigbee.ui.activity.ElementAddNewBulbToRoomActivity;
import com.galnetia.zigbee.ui.activity.ElementBrowserActivity;
import com.galnetia.zigbee.ui.activity.ElementBulbDetailActivity;
import com.galnetia.zigbee.ui.activity.ElementCropperAct;
import com.galnetia.zigbee.ui.activity.ElementFirmwareUpdateActivity;
import com.galnetia.zigbee.ui.activity.ElementForgetChangePasswordActivity;
import com.galnetia.zigbee.ui.activity.ElementForgetPasswordActivity;
import com.galnetia.zigbee.ui.activity.ElementGDPRGuideActivity;
import com.galnetia.zigbee.ui.activity.ElementGDPRPolicyActivity;
import com.galnetia.zigbee.ui.activity.ElementGuideActivity;
import com.galnetia.zigbee.ui.activity.ElementHubDetailActivity;
import com.galnetia.zigbee.ui.activity.ElementLoginActivity;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.activity.ElementModifyBulbNameActivity;
import com.galnetia.zigbee.ui.activity.ElementModifyHubNameActivity;
import com.galnetia.zigbee.ui.activity.ElementModifyRoomNameActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkHelpActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkOverActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkStepEnterWifiPwdActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkStepFourActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkStepOneActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkStepThreeActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkStepTwoActivity;
import com.galnetia.zigbee.ui.activity.ElementPlantTreeActivity;
import com.galnetia.zigbee.ui.activity.ElementRegistActivity;
import com.galnetia.zigbee.ui.activity.ElementResetHubActivity;
import com.galnetia.zigbee.ui.activity.ElementRoomDetailActivity;
import com.galnetia.zigbee.ui.activity.ElementRoomDetailRemoveBulbActivity;
import com.galnetia.zigbee.ui.activity.ElementScheduleActivity;
import com.galnetia.zigbee.ui.activity.ElementScheduleDetailActivity;
import com.galnetia.zigbee.ui.activity.ElementSelectMNCodeActivity;
import com.galnetia.zigbee.ui.activity.ElementSingleBulbDetailActivity;
import com.galnetia.zigbee.ui.activity.ElementWPSAlertActivity;
import com.galnetia.zigbee.utils.ActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and no instance state, and every method is static, so the only context a call uses
 * is the Activity passed in or the current foreground one.
 */
public class ElementActivityFactory {

    /**
     * Delegates with a null Activity, which jumpActivityMain(Activity) turns into the foreground
     * activity.
     */
    public static void jumpActivityMain() {
        jumpActivityMain(null);
    }

    /**
     * Both credentials travel as String extras under register_key_username and register_key_pwd,
     * and the login screen has to read those same keys. Null arguments are stored as null values
     * rather than left out.
     */
    public static void jumpActivityLogin(String username, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("register_key_username", username);
        bundle.putString("register_key_pwd", password);
        ActivityUtils.jumpActivityFlag(ElementLoginActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, true, bundle);
    }

    /**
     * The literal null resolves to jumpActivityLogin(Activity), the only one-argument overload, so
     * this opens login from the foreground activity with no credential extras.
     */
    public static void jumpActivityLogin() {
        jumpActivityLogin(null);
    }

    /**
     * Unlike the other plain jumps, this one goes through the for-result path with
     * DEFAULTREQUESTCODE, so the launching screen gets an onActivityResult callback when
     * registration finishes.
     */
    public static void jumpActivityRegist() {
        ActivityUtils.jumpActivityFlagResult(ElementRegistActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, AppGlobal.DEFAULTREQUESTCODE);
    }

    /**
     * Takes the launching Activity explicitly instead of looking up the foreground one.
     */
    public static void jumpActivityGuide(Activity activity) {
        ActivityUtils.jumpActivityFlag(ElementGuideActivity.class, activity, Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
    }

    /**
     * Uses the forgetuseremilmake key, as jumpActivityForgetPassword does. The two methods differ
     * only in the target class and in passing true rather than false as the boolean argument to
     * jumpActivityFlag.
     */
    public static void jumpActivityForgetChangePassword(String useremil) {
        Bundle bundle = new Bundle();
        bundle.putString("forgetuseremilmake", useremil);
        ActivityUtils.jumpActivityFlag(ElementForgetChangePasswordActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, true, bundle);
    }

    public static void jumpActivityForgetPassword(String useremil) {
        Bundle bundle = new Bundle();
        bundle.putString("forgetuseremilmake", useremil);
        ActivityUtils.jumpActivityFlag(ElementForgetPasswordActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, false, bundle);
    }

    /**
     * A null acitvity falls back to getForegroundActivity(). Both branches pass the same flag and
     * the same true argument, so the only difference is which Activity starts the main screen.
     */
    public static void jumpActivityMain(Activity acitvity) {
        if(acitvity!= null)
            ActivityUtils.jumpActivityFlag(ElementMainActivity.class, acitvity, Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
        else
            ActivityUtils.jumpActivityFlag(ElementMainActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
    }

    /**
     * The tab index goes under fragment_index. For example, passing 2 stores the int 2, and
     * ElementMainActivity decides what that index selects. A null acitvity falls back to the
     * foreground activity, as in jumpActivityMain(Activity).
     */
    public static void jumpActivityMainFragment(Activity acitvity,int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_index", value);
        if(acitvity!= null)
            ActivityUtils.jumpActivityFlag(ElementMainActivity.class, acitvity, Intent.FLAG_ACTIVITY_CLEAR_TOP, true, bundle);
        else
            ActivityUtils.jumpActivityFlag(ElementMainActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, true, bundle);
    }

    /**
     * Works like jumpActivityMain(Activity) with the null test inverted, and attaches no
     * credentials.
     */
    public static void jumpActivityLogin(Activity acitvity) {
        if(acitvity == null)
            ActivityUtils.jumpActivityFlag(ElementLoginActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
        else
            ActivityUtils.jumpActivityFlag(ElementLoginActivity.class, acitvity, Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
    }

    /**
     * Passes 0 in the flags slot where the other for-result jumps pass FLAG_ACTIVITY_CLEAR_TOP, so
     * this launch adds no intent flags. jumpModifyHubName sends the same bean under the same
     * hubdetaildata key.
     */
    public static void jumpHubDetail(RespGatewayInfoBean gatewayInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("hubdetaildata", gatewayInfoBean);
        ActivityUtils.jumpActivityFlagResult(ElementHubDetailActivity.class, ElementBaseActivity.getForegroundActivity(), bundle, 0, AppGlobal.DEFAULTREQUESTCODE);
    }

    /**
     * Matches jumpNetworkStepOne() except that it passes false instead of true as the boolean
     * argument; what that argument controls is decided inside ActivityUtils.
     */
    public static void jumpNetworkStepOneNoClose() {
        ActivityUtils.jumpActivityFlag(ElementNetworkStepOneActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, false);
    }

    public static void jumpNetworkStepOne() {
        ActivityUtils.jumpActivityFlag(ElementNetworkStepOneActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
    }

    /**
     * The boolean is autoboxed to Boolean and stored with putSerializable under
     * bundle_wps_mode_key, not with putBoolean.
     */
    public static void jumpNetworkStepOne(boolean jump) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_wps_mode_key", jump);
        ActivityUtils.jumpActivityFlag(ElementNetworkStepOneActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, true, bundle);
    }

    /**
     * Steps two and three, the Wi-Fi password step, help, step four and the WPS alert all use the
     * two-argument jumpActivity with no flags and no extras from this class.
     */
    public static void jumpNetworkStepTwo() {
        ActivityUtils.jumpActivity(ElementNetworkStepTwoActivity.class, ElementBaseActivity.getForegroundActivity());
    }

    public static void jumpNetworkStepThree() {
        ActivityUtils.jumpActivity(ElementNetworkStepThreeActivity.class, ElementBaseActivity.getForegroundActivity());
    }

    public static void jumpNetworkStepEnterWifiPwd() {
        ActivityUtils.jumpActivity(ElementNetworkStepEnterWifiPwdActivity.class, ElementBaseActivity.getForegroundActivity());
    }

    public static void jumpNetworkHelp() {
        ActivityUtils.jumpActivity(ElementNetworkHelpActivity.class, ElementBaseActivity.getForegroundActivity());
    }

    public static void jumpNetworkStepFour() {
        ActivityUtils.jumpActivity(ElementNetworkStepFourActivity.class, ElementBaseActivity.getForegroundActivity());
    }

    public static void jumpWPSAlertActivity() {
        ActivityUtils.jumpActivity(ElementWPSAlertActivity.class, ElementBaseActivity.getForegroundActivity());
    }

    /**
     * Unlike the numbered steps before it, this goes back to the CLEAR_TOP overload with true.
     */
    public static void jumpNetworkOver() {
        ActivityUtils.jumpActivityFlag(ElementNetworkOverActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
    }

    /**
     * Passes true, while the boolean overload below passes false and also adds
     * scan_qr_code_bundle_key. The two overloads therefore open the same screen with different
     * ActivityUtils behaviour.
     */
    public static void jumpAddBulbDeviceMacList() {
        ActivityUtils.jumpActivityFlag(ElementAddBulbDeviceMacListActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
    }

    /**
     * Like bundle_wps_mode_key, this flag is stored boxed via putSerializable.
     */
    public static void jumpAddBulbDeviceMacList(boolean scanqrcode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("scan_qr_code_bundle_key", scanqrcode);
        ActivityUtils.jumpActivityFlag(ElementAddBulbDeviceMacListActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, false, bundle);
    }

    public static void jumpAddBulbDeviceNetworking() {
        ActivityUtils.jumpActivityFlag(ElementAddBulbDeviceNetworkingActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
    }

    /**
     * The whole list goes under freebulbdata. putSerializable accepts it because ArrayList is
     * Serializable, but writing the Bundle also needs every element to be serializable.
     */
    public static void jumpAddNewBulbToRoom(ArrayList<BulbNoRoomBean> freebulblist) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("freebulbdata", freebulblist);
        ActivityUtils.jumpActivityFlag(ElementAddNewBulbToRoomActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, false, bundle);
    }

    /**
     * The roomdetaildata key is shared with jumpRoomDetailBulbsRemove, jumpModifyRoomName and
     * jumpScheduleDetail. jumpSchedule and jumpRoomBulbListActivity send the same RoomInfoBean
     * type under bundle_roominfo_key instead, so each screen must read the key its own launcher
     * writes.
     */
    public static void jumpRoomDetail(RoomInfoBean roomInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomdetaildata", roomInfo);
        ActivityUtils.jumpActivityFlag(ElementRoomDetailActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, false, bundle);
    }

    /**
     * Shares bulbdetaildata with jumpModifyBulbName, while jumpColorBulbs sends the same bean type
     * under bundle_bulbinfo_key. Here the foreground lookup goes through
     * ElementBaseToolbarActivity, as it does in jumpRoomDetailBulbsRemove, jumpModifyRoomName and
     * jumpScheduleDetail.
     */
    public static void jumpBulbDetail(RespLedInfoBean ledInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bulbdetaildata", ledInfoBean);
        // DEFAULTREQUESTCODE is shared by every for-result screen in this class, so a caller cannot
        // tell from the code alone which screen returned.
        ActivityUtils.jumpActivityFlagResult(ElementBulbDetailActivity.class, ElementBaseToolbarActivity.getForegroundActivity(), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, AppGlobal.DEFAULTREQUESTCODE);
    }

    public static void jumpRoomDetailBulbsRemove(RoomInfoBean roomInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomdetaildata", roomInfo);
        ActivityUtils.jumpActivityFlagResult(ElementRoomDetailRemoveBulbActivity.class, ElementBaseToolbarActivity.getForegroundActivity(), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, AppGlobal.DEFAULTREQUESTCODE);
    }

    /**
     * Same key and bean as jumpHubDetail, but with FLAG_ACTIVITY_CLEAR_TOP set.
     */
    public static void jumpModifyHubName(RespGatewayInfoBean gatewayInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("hubdetaildata", gatewayInfoBean);
        ActivityUtils.jumpActivityFlagResult(ElementModifyHubNameActivity.class, ElementBaseActivity.getForegroundActivity(), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, AppGlobal.DEFAULTREQUESTCODE);
    }

    public static void jumpModifyRoomName(RoomInfoBean roomInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomdetaildata", roomInfo);
        ActivityUtils.jumpActivityFlagResult(ElementModifyRoomNameActivity.class, ElementBaseToolbarActivity.getForegroundActivity(), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, AppGlobal.DEFAULTREQUESTCODE);
    }

    public static void jumpModifyBulbName(RespLedInfoBean ledInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bulbdetaildata", ledInfoBean);
        ActivityUtils.jumpActivityFlagResult(ElementModifyBulbNameActivity.class, ElementBaseActivity.getForegroundActivity(), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, AppGlobal.DEFAULTREQUESTCODE);
    }

    /**
     * Puts two beans in one Bundle. Either may be null, in which case a null value is stored under
     * its key.
     */
    public static void jumpScheduleDetail(ScheduleInfoBean infoBean, RoomInfoBean roomInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("scheduledetaildata", infoBean);
        bundle.putSerializable("roomdetaildata", roomInfoBean);
        ActivityUtils.jumpActivityFlagResult(ElementScheduleDetailActivity.class, ElementBaseToolbarActivity.getForegroundActivity(), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, AppGlobal.DEFAULTREQUESTCODE);
    }

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException when mPhotoFile lies outside the
     * paths configured for this authority, and the authority must match the provider declared in
     * the manifest. Because EXTRA_OUTPUT is set, the camera writes the image into mPhotoFile
     * rather than returning it in the result Intent, so the caller needs that File when
     * TO_TAKE_PHOTO comes back.
     */
    public static void jumpTakePhoto(Activity activity, File mPhotoFile) {
        Uri uri = FileProvider.getUriForFile(activity, "com.galnetia.zigbee.fileprovider", mPhotoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("android.intent.extra.screenOrientation", 0);
        // Every camera app that may handle the capture needs access to the output uri
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The caller's onActivityResult sees the capture result under TO_TAKE_PHOTO. If no
        // activity handles ACTION_IMAGE_CAPTURE, the list above is empty, nothing is granted, and
        // this call throws ActivityNotFoundException.
        activity.startActivityForResult(intent, ElementActivityResult.TO_TAKE_PHOTO);
    }

    public static void jumpSelectSystemPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, ElementActivityResult.TO_SELECT_PICTURE);
    }

    /**
     * Builds an explicit Intent from the given activity instead of the foreground one. The image
     * location is passed as a String under bitmap, not as a Uri, and the crop result returns to
     * that activity under TO_CROPPER_ACT.
     */
    public static void jumpCropperAct(Activity activity, String uri) {
        Intent intent = new Intent(activity, ElementCropperAct.class);
        intent.putExtra("bitmap", uri);
        activity.startActivityForResult(intent, ElementActivityResult.TO_CROPPER_ACT);
    }

    /**
     * The null title makes the two-argument overload leave out the title key.
     */
    public static void jumpBrowser(String url) {
        jumpBrowser(url,null);
    }

    public static void jumpBrowser(String url,String title) {
        Bundle bundle = new Bundle();
        bundle.putString("urlpath", url);
        // Only a non-null, non-empty title is stored, so for a missing title the browser screen
        // finds no title key rather than a null or empty value.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        ActivityUtils.jumpActivityFlag(ElementBrowserActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, false, bundle);
    }

    /**
     * The firmware, account-deleted, reset-hub and no-argument plant-tree jumps all pass
     * FLAG_ACTIVITY_CLEAR_TOP with false and no extras.
     */
    public static void jumpFirmwareUpgrade() {
        ActivityUtils.jumpActivityFlag(ElementFirmwareUpdateActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, false);
    }

    public static void jumpDeleteGalnetiaAccount() {
        ActivityUtils.jumpActivityFlag(ElementAccountDeletedActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, false);
    }

    public static void jumpActivitiesPlantTree() {
        ActivityUtils.jumpActivityFlag(ElementPlantTreeActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, false);
    }

    /**
     * Both values go in via putSerializable: the bean under plant_tree_tree_count and index,
     * autoboxed to Integer, under plant_tree_tree_enter.
     */
    public static void jumpActivitiesPlantTree(RespUserPlantTreeInfoBean respUserPlantTreeInfoBean, int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("plant_tree_tree_count", respUserPlantTreeInfoBean);
        bundle.putSerializable("plant_tree_tree_enter", index);
        ActivityUtils.jumpActivityFlag(ElementPlantTreeActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, false, bundle);
    }

    /**
     * The String is stored with putSerializable, which accepts it because String is Serializable.
     * The selection comes back under DEFAULTREQUESTCODE.
     */
    public static void jumpSelectMNCode(String mnCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("select_mn_code_key", mnCode);
        ActivityUtils.jumpActivityFlagResult(ElementSelectMNCodeActivity.class, ElementBaseActivity.getForegroundActivity(), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, AppGlobal.DEFAULTREQUESTCODE);
    }

    public static void jumpResetHub() {
        ActivityUtils.jumpActivityFlag(ElementResetHubActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, false);
    }

    /**
     * Uses bundle_bulbinfo_key, not bulbdetaildata, for the same RespLedInfoBean type.
     */
    public static void jumpColorBulbs(RespLedInfoBean ledInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_bulbinfo_key",ledInfoBean);
        ActivityUtils.jumpActivityFlagResult(ElementSingleBulbDetailActivity.class,ElementBaseActivity.getForegroundActivity(),bundle,Intent.FLAG_ACTIVITY_CLEAR_TOP,AppGlobal.DEFAULTREQUESTCODE);
    }

    /**
     * jumpSchedule and jumpRoomBulbListActivity differ only in the target class.
     */
    public static void jumpSchedule(RoomInfoBean roomInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_roominfo_key",roomInfo);
        ActivityUtils.jumpActivityFlagResult(ElementScheduleActivity.class,ElementBaseActivity.getForegroundActivity(),bundle,Intent.FLAG_ACTIVITY_CLEAR_TOP,AppGlobal.DEFAULTREQUESTCODE);
    }

    public static void jumpRoomBulbListActivity(RoomInfoBean roomInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_roominfo_key",roomInfo);
        ActivityUtils.jumpActivityFlagResult(ElemenRoomBulbListActivity.class, ElementBaseActivity.getForegroundActivity(), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, AppGlobal.DEFAULTREQUESTCODE);
    }

    /**
     * Calls a three-argument jumpActivityFlag overload, the only call here that passes neither the
     * boolean nor a Bundle.
     */
    public static void jumpGDPRGuideActivity() {
        ActivityUtils.jumpActivityFlag(ElementGDPRGuideActivity.class, ElementBaseActivity.getForegroundActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * registerPcode is stored under gdpr_intent_title. feedback is stored with putBoolean under
     * gdpr_intent_right_menu, the only boolean in this class not stored via putSerializable.
     */
    public static void jumpGDPRPolicyActivity(String url,String registerPcode,boolean feedback) {
        Bundle bundle = new Bundle();
        bundle.putString("gdpr_intent_url",url);
        bundle.putString("gdpr_intent_title",registerPcode);
        bundle.putBoolean("gdpr_intent_right_menu",feedback);
        ActivityUtils.jumpActivityFlag(ElementGDPRPolicyActivity.class,ElementBaseActivity.getForegroundActivity(),Intent.FLAG_ACTIVITY_CLEAR_TOP,false,bundle);
    }
}
