/*
 * Static constants shared across the app: page URLs, integer state codes, type byte values,
 * SharedPreferences key names, input length limits and arrays of drawable and string resource ids.
 * Nothing here computes; the values only matter to code that compares against them or indexes the
 * arrays. Several code families reuse the same small integers, so a raw value means something only
 * within its own family.
 */
package com.galnetia.zigbee;

public class Constants {
    //服务协议和隐私协议的地址
    public static final String AGREEMENT_SERVICE_URL = "https://portal.cloud.vendor.example/app/AS01-PAR38NAE26/note/server.html";
    public static final String AGREEMENT_PRIVACY_URL = "https://portal.cloud.vendor.example/app/AS01-PAR38NAE26/note/privacy.html";

    /**
     * These 1 and 0 values match ON/OFF and LED_ON/LED_OFF, so the number alone doesn't show which
     * family it came from.
     */
    public static final int ON_LINE = 1;
    public static final int OFF_LINE = 0;
    public static final int ON = 1;
    public static final int OFF = 0;
    /**
     * Value 2 adds a third case to the ON/OFF pair.
     */
    public static final int ON_AND_OFF = 2;
    /**
     * The firmware state codes 0 to 3 overlap the FORCE_UPDATE codes below, so compare each only
     * within its own family.
     */
    public static final int FW_STATE_0 = 0;// 初始状态
    public static final int FW_STATE_1 = 1;// 下载中
    public static final int FW_STATE_2 = 2;// 安装中
    public static final int FW_STATE_3 = 3;// OTA完成

    public static final int FORCE_UPDATE_0 = 0;// 提示用户有新版本(固件)
    public static final int FORCE_UPDATE_1 = 1;// 进行中
    public static final int FORCE_UPDATE_2 = 2;// 异常
    public static final int FORCE_UPDATE_3 = 3;// OTA完成
    /**
     * Two image sources for a room, 0 and 1.
     */
    public static final int ROOM_IMG_TYPE_SYSTEM =0;
    public static final int ROOM_IMG_TYPE_COSTOM=1;
    public static final int LED_OFFLINE = 0;
    public static final int LED_ONLINE = 1;
    public static final int LED_OFF = 0;
    public static final int LED_ON = 1;


    public static final String LIFE_PACKAGE_NAME = "com.galnetia.life2";


    /**
     * The numbering is reversed from ON/OFF: here "on" is 0, while ON is 1, so mixing the two
     * families flips the meaning.
     */
    public static final int ROOM_STATUS_ON = 0;// 房间/组全灯在线且全开
    public static final int ROOM_STATUS_OFF = 1;// 房间/组全灯在线且全关
    public static final int ROOM_STATUS_ON_OFF = 2;// 房间/组含开含关或者含离线
    public static final int ROOM_STATUS_NULL = 3;// 房间/组的灯属性不为开或者关，或者房间/组内没灯

    /**
     * The same values 0 to 3 as the ROOM_STATUS codes above.
     */
    public static final int SPECIAL_STATUS_ON = 0;// 房间/组全灯在线且全开
    public static final int SPECIAL_STATUS_OFF = 1;// 房间/组全灯在线且全关
    public static final int SPECIAL_STATUS_ON_OFF = 2;// 房间/组含开含关或者含离线
    public static final int SPECIAL_STATUS_NULL = 3;// 房间/组的灯属性不为开或者关，或者房间/组内没灯

    public static final int GATEWAY_UPGRADE = 1;
    //默认颜色类型值
    public static final int COLORBRIGHTNESTYPE = 0x7E;
    //默认亮度类型值
    public static final int BRIGHTNESTYPE = 0x7F;
    //默认最大亮度类型值
    public static final int BRIGHTNESTYPEALL = 0x8B;
    /**
     * Values from 0x80 upward exceed 127, so a cast to a Java byte turns negative: (byte) 0x80 is
     * -128 and (byte) 0x8C is -116.
     */
    public static final int BRIGHTNESONOFFTYPE = 0x80;
    public static final int BRIGHTNESONOFFTYPEALL = 0x8A;
    public static final int COLORBRIGHTNESTYPEALL = 0x8C;
    public static final int RGBTYPE = 0x81;
    //自定义关键帧时间间隔发送数据间隔
    public static final int SENDTIMEINTERVAL = 1000;
    public static final int DEFAULTGRADIENTTIME = 10;
    /**
     * At -1, this code stays outside the non-negative ranges of the other state codes, so it
     * cannot collide with them.
     */
    public static final int DISABLE_STATE = -1;
    /**
     * The broadcast action and the preference key are separate strings; both are named for
     * firmware upgrade.
     */
    public static final String BROADCAST_FWUPGRADE_ACTION = "com.galnetia.element.firmwareupdate";
    public static final String SP_FWUPGRADE_KEY = "fw_upgrade_key";
    /**
     * Five signal icons for levels 0 to 4, where any other index throws
     * ArrayIndexOutOfBoundsException; the ProductIcons table after it has nine rows of five icons
     * each: on, off, offline, small on and small off.
     */
    public static int[] SignalIcons = new int[]{R.drawable.icon_signal_0,R.drawable.icon_signal_1,R.drawable.icon_signal_2,R.drawable.icon_signal_3,R.drawable.icon_signal_4};
    //不同产品类型对应的图标
    public static int[][] ProductIcons = new int[][]{
    		{R.drawable.icon_bulb1_on,R.drawable.icon_bulb1_off,R.drawable.icon_bulb1_offline,R.drawable.btn_bulb1_on_sml,R.drawable.btn_bulb1_off_sml},
            {R.drawable.icon_bulb2_on,R.drawable.icon_bulb2_off,R.drawable.icon_bulb2_offline,R.drawable.btn_bulb2_on_sml,R.drawable.btn_bulb2_off_sml},
            {R.drawable.icon_bulb3_on,R.drawable.icon_bulb3_off,R.drawable.icon_bulb3_offline,R.drawable.btn_bulb3_on_sml,R.drawable.btn_bulb3_off_sml},
            {R.drawable.icon_bulb4_on,R.drawable.icon_bulb4_off,R.drawable.icon_bulb4_offline,R.drawable.btn_bulb4_on_sml,R.drawable.btn_bulb4_off_sml},
            {R.drawable.icon_bulb5_on,R.drawable.icon_bulb5_off,R.drawable.icon_bulb5_offline,R.drawable.btn_bulb5_on_sml,R.drawable.btn_bulb5_off_sml},
            {R.drawable.icon_bulb6_on,R.drawable.icon_bulb6_off,R.drawable.icon_bulb6_offline,R.drawable.btn_bulb6_on_sml,R.drawable.btn_bulb6_off_sml},
            {R.drawable.icon_bulb7_on,R.drawable.icon_bulb7_off,R.drawable.icon_bulb7_offline,R.drawable.btn_bulb7_on_sml,R.drawable.btn_bulb7_off_sml},
            {R.drawable.icon_bulb8_on,R.drawable.icon_bulb8_off,R.drawable.icon_bulb8_offline,R.drawable.btn_bulb8_on_sml,R.drawable.btn_bulb8_off_sml},
            {R.drawable.icon_bulb9_on,R.drawable.icon_bulb9_off,R.drawable.icon_bulb9_offline,R.drawable.btn_bulb9_on_sml,R.drawable.btn_bulb9_off_sml}
    };

    /**
     * Upper bounds for the lengths of Wi-Fi passwords, account passwords and names.
     */
    public static final int WIFI_PWD__LENGTH_MAX = 32;
    public static final int ACCOUNT_PWD_LENGTH_MAX = 50;
    public static final int NAME_LENGTH_MAX = 32;
    /**
     * Five icons, indexed 0 to 4 like SignalIcons.
     */
    public static int[] WiFiSignalIcons = new int[]{R.drawable.wifi_signal_0,R.drawable.wifi_signal_1,R.drawable.wifi_signal_2,R.drawable.wifi_signal_3,R.drawable.wifi_signal_4};
    /**
     * Eight room icons, the last one for a user-defined room.
     */
    public static int[] RoomIconResId = new int[]{
            R.drawable.room_bedroom,R.drawable.room_livingroom,R.drawable.room_bathroom,R.drawable.room_kitchen,
            R.drawable.room_officeroom,R.drawable.room_dinning,R.drawable.room_familyroom,R.drawable.room_user_def};
    /**
     * Seven names, in a different order from RoomIconResId: index 0 gives the bedroom icon but the
     * family-room name, so one index does not select a matching pair.
     */
    public static int[] RoomNameResId = new int[]{R.string.modify_roomname_family,R.string.modify_roomname_living,
            R.string.modify_roomname_dining,R.string.modify_roomname_kitchen,R.string.modify_roomname_office,R.string.modify_roomname_bath,R.string.modify_roomname_bed};

    /**
     * Schedule type codes 3 and 4.
     */
    public static final int SCHEDULE_TYPE_SCHEDULE = 3;
    public static final int SCHEDULE_TYPE_WAKE_UP_TIME = 4;

    //SharePreference 相关键名
    public static final String SP_ISFIRSTGUIDE_KEY = "isFirstGuide";//是否第一次登录
    /**
     * A fixed integer 4; the key that follows names the preference where a minimum server version
     * is kept.
     */
    public static final int CurrentServerVersion = 4;
    public static final String SP_MIN_SERVER_VERSION_KEY = "minServerVersion";
    public static final String GALNETIA_WEBSITE = "http://www.vendor.example";

    /**
     * Preference keys: the first stores whether the address may change, and the four after it
     * store base and user-center URLs, each with a redirect variant.
     */
    public static final String SP_SERVER_ADDRESS_ALTERABLE_KEY="address_alterable";    //服务器地址是否可以修改
    public static final String SP_BASE_URL = "base_url";
    public static final String SP_BASE_REDIRECT_URL = "base_redirect_url";
    public static final String SP_BASE_UCENTER_URL = "base_ucenter_url";
    public static final String SP_BASE_UCENTER_REDIRECT_URL = "base_ucenter_redirect_url";




    /**
     * Preference key for a stored token.
     */
    public static final String SP_PLANT_TREE_TOKEN_KEY = "plantToken";



    /**
     * Preference key read around adding a hub.
     */
    public static final String SP_CHECK_FIRM_UPDATE_WHEN_ADD_HUB = "sp_check_firm_update_when_add_hub";

    public static final String SP_UPDATE_TO_LIFE_STATE_KEY = "customer_update_to_life";

    /**
     * Fallback type code, product code and factory name.
     */
    public static final String DEFAULT_BULB_TYPE_CODE = "Z01-DevType-Default";//默认灯泡
    public static final String DEFAULT_PRODUCT_TYPE_CODE = "Z-DevProductCode-Def";//默认产品code
    public static final String DEFAULT_BULB_FACTORY_NAME = "galnetia";

    /**
     * Intent extra keys for opening a GDPR page with a right menu, a title and a URL.
     */
    public static final String GDPR_INTENT_RIGHT_MENU_KEY = "gdpr_intent_right_menu";
    public static final String GDPR_INTENT_TITLE_KEY = "gdpr_intent_title";
    public static final String GDPR_INTENT_URL_KEY = "gdpr_intent_url";

    /**
     * Pages that can be passed under GDPR_INTENT_URL_KEY.
     */
    public static final String GDPR_TERMS_SERVICE_URL = "https://portal.cloud.vendor.example/app/Vendor/note/TermsOfService.html";
    public static final String GDPR_PRIVACY_POLICY_URL = "https://portal.cloud.vendor.example/app/Vendor/note/privacy-policy.html";
    public static final String GDPR_PRIVACY_STATEMENT_URL = "https://portal.cloud.vendor.example/app/Vendor/note/privacy-statement.html";
}
