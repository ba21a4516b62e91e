/*
 * Static helpers used across the app: they pull a bracketed model code and a 16-hex-digit ID out
 * of scanned QR text, compare dotted version strings to gate hub features, convert between 0–255
 * and 0–100 scales, map model codes to product indexes, test comma-separated attribute-ID strings
 * for feature IDs, format dates and time-zone offsets, turn a device-type response into XML,
 * launch another app or its store page, and keep Wi-Fi passwords in preferences. The class itself
 * keeps no state beyond the constant model array. The IterationCode enum has settable fields. The
 * feature checks that take a RoomInfoBean go through getAttributeIds, and the hub gates go through
 * compareVersion.
 */
package com.galnetia.zigbee.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.Attributes;
import com.galnetia.zigbee.bean.BindClass;
import com.galnetia.zigbee.bean.ConfigAttributes;
import com.galnetia.zigbee.bean.DeviceTypeAttributes;
import com.galnetia.zigbee.bean.ResponseBean.RespDeviceTypeAttrsBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.manager.NetManager;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class ElementUtils {

    /**
     * Exact model strings, ten entries. isMNCodeSupport has its own separate list, so adding a
     * model here does not make it supported there.
     */
    public static final String[] ELEMENT_MN_PRODUCTS_LIST = new String[]{"Z01-A19NAE26",
            "Z01-A60EAE27", "Z01-A60EAB22", "Z01-CIA19NAE26",
            "E11-U21", "E11-U31", "E11-G13",
            "E11-G23", "E12-N13", "E1G-C5A"};

    /**
     * Decrements a colon-separated hex MAC in place, borrowing from right to left. The scan starts
     * at index 16, which is the last character of a 17-character "XX:XX:XX:XX:XX:XX" form. Returns
     * false only when the borrow runs past index 0, which happens for an all-zero address.
     */
    private static boolean macDecrease(char[] chars) {
        int index = 16;
        while (index >= 0) {
            // Hex 'A' follows '9' only in hex, not in the char table, so it is special-cased;
            // every other digit or letter just drops one code point ('F' to 'E', '5' to '4').
            if ('A' == chars[index] || 'a' == chars[index]) {
                chars[index] = '9';
                break;
            } else if ('0' == chars[index]) {
                // A zero becomes 'F' and the borrow moves left. For example, "…:44:50" becomes
                // "…:44:4F".
                chars[index] = 'F';
                index--;
            } else if (':' == chars[index]) {
                index--;
            } else {
                chars[index]--;
                break;
            }
        }
        return -1 == index ? false : true;
    }

    /**
     * Example: "00:11:22:33:44:5a" gives "00:11:22:33:44:59". On underflow, the untouched input is
     * returned uppercased, even though the char array was already rewritten to all F's.
     */
    public static String getMACDecrease(String macAddr) {
        if (TextUtils.isEmpty(macAddr)) {
            return "";
        }

        char[] chars = macAddr.toCharArray();
        if (macDecrease(chars)) {
            return new String(chars).toUpperCase(Locale.getDefault());
        } else {
            return macAddr.toUpperCase(Locale.getDefault());
        }
    }

    /**
     * Any parse failure returns 0. This includes null input, which throws inside the try, and
     * non-digits.
     */
    public static int convertStringToInt(String str) {
        int number = 0;
        try {
            // Strings over 10 characters keep only the first 9, so they fit in an int. For
            // example, "12345678901" parses as 123456789. Strings of exactly 10 characters are
            // parsed whole and can still overflow into the caught exception.
            String num = str.length() > 10 ? str.substring(0, 9) : str;
            number = Integer.parseInt(num.trim());
        } catch (Exception e) {
        }
        return number;
    }

    /**
     * @return GMT + 时区偏移量
     */
    public static String getCurrentTimeZone() {
        // getRawOffset ignores daylight saving, so the result is the zone's standard offset even
        // in summer.
        return createGmtOffsetString(true, true, TimeZone.getDefault().getRawOffset());
    }

    public static String getCurrentTimeZoneCity() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Example: an offset of -19800000 ms is -330 minutes. That gives sign '-', 5 hours and 30
     * minutes, so the result is "GMT-05:30".
     */
    private static String createGmtOffsetString(boolean includeGmt,
                                                boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads value with zeros to count digits. Wider values are appended unpadded, for example
     * 123 with count 2 gives "123".
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * @return 1 大于; -1 小于; 0 等于
     */
    public static int compareVersion(String version1, String version2) {
        int result = 0;

        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return result;
        }

        // Letters such as the "V" prefix are stripped first, so "V0.1.5" compares as "0.1.5". A
        // segment that ends up empty, as in "V..1", makes parseInt throw NumberFormatException to
        // the caller.
        version1 = version1.replaceAll("[^0-9.]", "");
        version2 = version2.replaceAll("[^0-9.]", "");

        String[] versionArray1 = version1.split("\\.");
        String[] versionArray2 = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(versionArray1.length, versionArray2.length);
        int diff = 0;

        // Walks the shared prefix and stops at the first segment that differs. diff keeps that
        // difference, or stays 0 if the whole prefix matches.
        while (index < minLen
                && (diff = Integer.parseInt(versionArray1[index])
                - Integer.parseInt(versionArray2[index])) == 0) {
            index++;
        }
        if (diff != 0) {
            result = (diff > 0) ? 1 : -1;
        } else {
            // With equal prefixes, the longer version wins only if one of its extra segments is
            // non-zero. So "1.2" vs "1.2.0" gives 0, while "1.2" vs "1.2.1" gives -1.
            int len_diff = versionArray1.length - versionArray2.length;
            if (len_diff > 0) { // version1长,version1>version2
                for (int i = index; i < versionArray1.length; i++) {
                    diff = Integer.parseInt(versionArray1[i]);
                    if (diff > 0) { // 加1以下的版本其他位是0 才相等
                        return 1;
                    }
                }
            } else if (len_diff < 0) { // version2长,version1<version2
                for (int i = index; i < versionArray2.length; i++) {
                    diff = Integer.parseInt(versionArray2[i]);
                    if (diff > 0) {
                        return -1;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 高度存储是否支持
     *
     * @param latestVersion
     * @return true支持
     */
    public static boolean isHubStateByHeight(String latestVersion) {
        // Strictly newer than 0.1.5 is required. An equal version returns false.
        return TextUtils.isEmpty(latestVersion) ? false : ElementUtils.compareVersion(latestVersion, "V0.1.5") > 0;
    }

    /**
     * 域名地址是否支持
     *
     * @param latestVersion
     * @return true支持
     */
    public static boolean isHubAddressByDomain(String latestVersion) {
        // compareVersion returns 0 for empty or null input, so a missing version passes this gate
        // as true.
        return ElementUtils.compareVersion(latestVersion, "V0.1.0") >= 0 ? true : false;
    }

    /**
     * Returns true when offline, after posting the toast, so callers can write "if
     * (isNotNetConnectedAndHint()) return;".
     */
    public static boolean isNotNetConnectedAndHint() {
        if (!NetManager.getInstance().isNetConnected()) {
            showNotNetworkHint();
            return true;
        }
        return false;
    }

    public static void showNotNetworkHint() {
        // The toast is posted as a Runnable through UIUtils.post rather than shown on the calling
        // thread.
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                CustomToast.getInstance().show(UIUtils.getString(R.string.notnetworkhint));
            }
        });
    }

    public static boolean isValidLampData(String string) {
        Log.e("ElementUtils", "robin add: isValidLampData:  string = " + string);
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        String mnCode = "";
        String zigbeeCode = "";
        // The lazy "[...]" match is only logged. The result depends on the hex ID alone.
        Pattern pattern = Pattern.compile("\\[([\\s\\S]*?)\\]");
        Matcher matcher = pattern.matcher(string);

        if (matcher.find()) {
            mnCode = matcher.group(0);
            Log.e("ElementUtils", "robin add: M/N code is " + mnCode);
        } else {
            Log.e("ElementUtils", "robin add: M/N code is null");
        }

        // Takes the first run of 16 hex digits anywhere in the text, even inside the bracketed
        // part. Uppercasing lets lowercase IDs pass the prefix check below.
        pattern = Pattern.compile("[a-fA-F0-9]{16}");
        matcher = pattern.matcher(string);

        if (matcher.find()) {
            zigbeeCode = matcher.group(0).toUpperCase();
            if (zigbeeCode.contains(":")) {
                zigbeeCode = zigbeeCode.replace(":", "");
            }
            Log.e("ElementUtils", "robin add: ZID code is " + zigbeeCode);
        } else {
            Log.e("ElementUtils", "robin add: ZID code is null");
        }

        if (StringUtils.isEmpty(zigbeeCode)) {
            return false;
        } else {
            return zigbeeCode.startsWith("B0CE18");
        }
    }

    /**
     * Example: "[E11-U21] b0ce18…" gives "E11-U21". A scan with no brackets but with a hex ID
     * returns "". A scan without a 16-hex-digit run returns null, even when brackets are present.
     */
    public static String getMNCodeFromQRCode(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        String mnCode = "";
        String zigbeeCode = "";

        Pattern pattern = Pattern.compile("\\[([\\s\\S]*?)\\]");
        Matcher matcher = pattern.matcher(result);

        if (matcher.find()) {
            mnCode = matcher.group(0).replace("[", "").replace("]", "");
        }
        LogUtils.e("robin add: M/N code is " + mnCode);

        pattern = Pattern.compile("[a-fA-F0-9]{16}");
        matcher = pattern.matcher(result);

        if (matcher.find()) {
            LogUtils.e("robin add: ZID code is " + matcher.group(0));
            zigbeeCode = matcher.group(0).toUpperCase();
            if (zigbeeCode.contains(":")) {
                zigbeeCode = zigbeeCode.replace(":", "");
            }
        }

        if (StringUtils.isEmpty(zigbeeCode)) {
            return null;
        } else {
            return mnCode;
        }
    }

    /**
     * Returns the first 16-hex-digit run, uppercased, or null when there is none or the input is
     * empty.
     */
    public static String getMACFromQRCode(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        String zigbeeCode = "";
        Pattern pattern = Pattern.compile("[a-fA-F0-9]{16}");
        Matcher matcher = pattern.matcher(result);
        if (matcher.find()) {
            LogUtils.e("robin add: ZID code is " + matcher.group(0));
            zigbeeCode = matcher.group(0).toUpperCase();
            if (zigbeeCode.contains(":")) {
                zigbeeCode = zigbeeCode.replace(":", "");
            }
        }

        if (StringUtils.isEmpty(zigbeeCode)) {
            return null;
        } else {
            return zigbeeCode;
        }
    }

    /**
     * The copy is made by Java serialization: the object is written to a byte array and read back.
     * Every object in the graph must be Serializable. Any failure is printed and turns into null,
     * so callers must handle null.
     */
    @SuppressWarnings("unchecked")
    public static <S> S deepCopyObject(S sourceObj) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            //序列化
            out.writeObject(sourceObj);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            //反序列化
            return (S) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Float division avoids integer truncation. For example, 128 gives 50.196, which rounds to 50.
     */
    public static int get255Convet100(float light) {
        return Math.round((light / 255) * 100);
    }

    /**
     * Example: 50 gives 127.5, which rounds to 128. So a 255 → 100 → 255 round trip can shift the
     * value by one.
     */
    public static int get100Convet255(float light) {
        return Math.round(light / 100 * 255);
    }

    /**
     * Recycles the shown bitmap but leaves it set on the view. Android throws if a recycled bitmap
     * is drawn, so the drawable must be replaced before the view draws again.
     */
    public static void releaseImageViewRelease(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Matching is by substring, so prefixes pick families. "Z01-CIA19NAE26" contains "Z01-C" and
     * gives 1. "E11-U2E" first matches "E11-U" (1) and is then raised to 6. A name matching
     * nothing gives 0, the same as the Z01-A family.
     */
    public static int getProductId(String deviceTypeName) {
        if (TextUtils.isEmpty(deviceTypeName)) {
            return 0;
        }
        // later matches override earlier ones
        int appId = 0;
        if (deviceTypeName.contains("Z01-A")) {
            appId = 0;
        }
        if (deviceTypeName.contains("E11-U")
                || deviceTypeName.contains("Z01-C")) {
            appId = 1;
        }
        if (deviceTypeName.contains("E11-G")) {
            appId = 2;
        }
        if (deviceTypeName.contains("E12-N")) {
            appId = 3;
        }
        if (deviceTypeName.contains("E1A-AC2")) {
            appId = 4;
        }
        if (deviceTypeName.contains("E1G-C5A")) {
            appId = 5;
        }
        if (deviceTypeName.contains("E11-N1EA")
                || deviceTypeName.contains("E11-U2E")
                || deviceTypeName.contains("E11-U3E")) {
            appId = 6;
        }
        if (deviceTypeName.contains("E13-A21")
                || deviceTypeName.contains("E13-N11")) {
            appId = 7;
        }
        if (deviceTypeName.contains("E14-N43")
                || deviceTypeName.contains("E14-U43")) {
            appId = 8;
        }
        return appId;
    }

    /**
     * Exact and case-sensitive comparison. An empty or null code counts as supported.
     */
    public static boolean isMNCodeSupport(String mnCode) {
        return TextUtils.isEmpty(mnCode)
                || mnCode.equals("Z01-CIA19NAE26")
                || mnCode.equals("E11-U21")
                || mnCode.equals("E11-U31")
                || mnCode.equals("Z01-A19NAE26")
                || mnCode.equals("Z01-A60EAE27")
                || mnCode.equals("Z01-A60EAB22")
                || mnCode.equals("E11-G13")
                || mnCode.equals("E11-G14")
                || mnCode.equals("E11-G23")
                || mnCode.equals("E11-G33")
                || mnCode.equals("E11-G23P")
                || mnCode.equals("E11-G33P")
                || mnCode.equals("E12-N13")
                || mnCode.equals("E12-N14")
                || mnCode.equals("E12-N15")
                || mnCode.equals("E1A-AC2")
                || mnCode.equals("E14-N43")
                || mnCode.equals("E14-U43")
                || mnCode.equals("E11-U2E")
                || mnCode.equals("E11-U3E")
                || mnCode.equals("E11-N1EA")
                || mnCode.equals("E13-A21")
                || mnCode.equals("E13-N11")
                || mnCode.equals("E21-N12")
                || mnCode.equals("E21-U22")
                || mnCode.equals("E21-U32")
                || mnCode.equals("E12-N12")
                || mnCode.equals("E12-N1E");
    }

    /**
     * Produces one entry per device whose attributeIds string is non-empty. Each entry is the raw
     * comma-separated string, not split. roomInfoBean and its device list must be non-null.
     */
    public static List<String> getAttributeIds(RoomInfoBean roomInfoBean) {
        List<String> attributeIdsList = new ArrayList<>();
        String attributeIds;
        List<RespLedInfoBean> respLedInfoBeans = roomInfoBean.getDeviceList();
        for (int i = 0; i < respLedInfoBeans.size(); i++) {
            attributeIds = respLedInfoBeans.get(i).getAttributeIds();
            if (!TextUtils.isEmpty(attributeIds)) {
                attributeIdsList.add(attributeIds);
            }
        }
        return attributeIdsList;
    }

    public static String getDate(long time) {
        // Relies on the application's static context, and the month_abbr array needs at least 12
        // entries because the month indexes it from 0.
        String[] mMonths = ElementApplication.mContext.getResources().getStringArray(
                R.array.month_abbr);
        // Formats in the device's default time zone. Only the numeric parts are used, so the
        // locale does not change the field order.
        String createtime = new SimpleDateFormat("yyyy-MM-dd").format(time);
        String[] user = createtime.split("-");
        StringBuffer sb = new StringBuffer();
        switch (Integer.valueOf(user[1])) {
            case 1:
                sb.append(mMonths[0] + " ");
                break;
            case 2:
                sb.append(mMonths[1] + " ");
                break;
            case 3:
                sb.append(mMonths[2] + " ");
                break;
            case 4:
                sb.append(mMonths[3] + " ");
                break;
            case 5:
                sb.append(mMonths[4] + " ");
                break;
            case 6:
                sb.append(mMonths[5] + " ");
                break;
            case 7:
                sb.append(mMonths[6] + " ");
                break;
            case 8:
                sb.append(mMonths[7] + " ");
                break;
            case 9:
                sb.append(mMonths[8] + " ");
                break;
            case 10:
                sb.append(mMonths[9] + " ");
                break;
            case 11:
                sb.append(mMonths[10] + " ");
                break;
            case 12:
                sb.append(mMonths[11] + " ");
                break;
            default:
                break;
        }
        // Integer.valueOf drops the day's leading zero, giving "<month abbr> 5, <year>".
        sb.append(Integer.valueOf(user[2])).append(", ").append(user[0]);
        return sb.toString();
    }

    /**
     * Serializes only the attribute list. XStream renders a bare List as "<list>…</list>", and
     * those tags are removed by string replace so the entries sit directly under AllDeviceType.
     * Aliases give the element names "Attrs", "BindAttrs", "ConfAttrs" and "DeviceTypeAttributes".
     */
    public static String covertDeviceTypeListToXml(Response<RespDeviceTypeAttrsBean> response) throws IOException {
        XStream res = new XStream(new DomDriver());
        res.alias("Attrs", Attributes.class);
        res.alias("BindAttrs", BindClass.class);
        res.alias("ConfAttrs", ConfigAttributes.class);
        res.alias("DeviceTypeAttributes", DeviceTypeAttributes.class);
        res.addImplicitCollection(RespDeviceTypeAttrsBean.class, "deviceTypeAttributes");// 去掉list本身
        String attrsXml = res.toXML(response.body().getDeviceTypeAttributes()).replace("<list>", "").replace("</list>", "");
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" standalone=\"no\"?>\n");
        sb.append("<rootnode>\n");
        sb.append("\t<AllDeviceType>\n");
        // newVersion goes in ahead of the entries, with its value inserted without escaping.
        sb.append("<newVersion>" + response.body().getNewVersion() + "</newVersion>");
        sb.append("\t\t\t" + attrsXml + "\n");
        sb.append("\t</AllDeviceType>\n");
        sb.append("</rootnode>\n");
        String conversionXML = sb.toString();
        LogUtils.e("robin add: XML :\n" + conversionXML);
        return conversionXML;
    }

    /**
     * Writes the XML to a fixed file under external storage, replacing any earlier copy. Parent
     * directories are not created, so a missing folder ends in a printed IOException.
     */
    private static void testSaveDeviceTypeList(String conversionXML) {
        try {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Lumenco"
                    + File.separator + "element"
                    + File.separator + "ZigbeeDeviceTypeListInfo.xml";
            LogUtils.i("---casey---deviceTypeFile-->" + filePath);
            File deviceTypeFile = new File(filePath);
            if (deviceTypeFile != null && deviceTypeFile.exists()) {
                deviceTypeFile.delete();
            }
            FileWriter fileWriter = new FileWriter(deviceTypeFile);
            PrintWriter printWriter = new PrintWriter(fileWriter);
            printWriter.println(conversionXML);
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True if any device in the room lists ID "1". Whole tokens are compared after spaces are
     * removed, so "11" or "21" don't count.
     */
    public static boolean hasBrightnessFeature(RoomInfoBean roomInfoBean) {
        List<String> attributeIdsList = getAttributeIds(roomInfoBean);
        if (attributeIdsList.isEmpty()) {
            return false;
        }
        String attributeIds;
        String[] idArray;
        for (int i = 0; i < attributeIdsList.size(); i++) {
            attributeIds = attributeIdsList.get(i);
            // Example: "1, 2,12" becomes ["1","2","12"].
            idArray = attributeIds.replace(" ", "").split(",");
            for (int i1 = 0; i1 < idArray.length; i1++) {
                if (idArray[i1].equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same token test as the room version, applied to one device's string. Null or empty input
     * gives false.
     */
    public static boolean hasBrightnessFeature(String attributeIds) {
        if (!TextUtils.isEmpty(attributeIds)) {
            String[] idArray = attributeIds.replace(" ", "").split(",");
            for (int i1 = 0; i1 < idArray.length; i1++) {
                if (idArray[i1].equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasBrightnessFeature, but looks for the token "2".
     */
    public static boolean hasTemperatureFeature(RoomInfoBean roomInfoBean) {
        List<String> attributeIdsList = getAttributeIds(roomInfoBean);
        if (attributeIdsList.isEmpty()) {
            return false;
        }
        String attributeIds;
        String[] idArray;
        for (int i = 0; i < attributeIdsList.size(); i++) {
            attributeIds = attributeIdsList.get(i);
            idArray = attributeIds.replace(" ", "").split(",");
            for (int i1 = 0; i1 < idArray.length; i1++) {
                if (idArray[i1].equals("2")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasTemperatureFeature(String attributeIds) {
        if (!TextUtils.isEmpty(attributeIds)) {
            String[] idArray = attributeIds.replace(" ", "").split(",");
            for (int i1 = 0; i1 < idArray.length; i1++) {
                if (idArray[i1].equals("2")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any entry holds token "12", "13" or "14". The list must be non-null.
     */
    public static boolean hasRgbFeature(List<String> attributeIdsList) {
        if (attributeIdsList.isEmpty()) {
            return false;
        }
        String[] idArray;
        for (String attributeIds : attributeIdsList) {
            idArray = attributeIds.replace(" ", "").split(",");
            for (int i1 = 0; i1 < idArray.length; i1++) {
                if (idArray[i1].equals("12")
                        || idArray[i1].equals("13")
                        || idArray[i1].equals("14")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls isEmpty directly, so attributeIds must be non-null, unlike the brightness and
     * temperature variants.
     */
    public static boolean hasRgbFeature(String attributeIds) {
        if (attributeIds.isEmpty()) {
            return false;
        }
        String[] idArray = attributeIds.replace(" ", "").split(",");
        for (int i1 = 0; i1 < idArray.length; i1++) {
            if (idArray[i1].equals("12")
                    || idArray[i1].equals("13")
                    || idArray[i1].equals("14")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares clock times only: both strings parse as "HH:mm" on the same base day. For example,
     * "08:30" vs "07:45" gives 1. A parse failure is printed and gives 0, the same as equal times.
     */
    public static int compareDate(String strDate1, String strDate2) {
        DateFormat df = new SimpleDateFormat("HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = df.parse(strDate1);
            dt2 = df.parse(strDate2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * The GET_UNINSTALLED_PACKAGES flag also finds packages that were removed with their data
     * kept, so true does not guarantee the app can be launched.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            LogUtils.e(info.toString());
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d(e.toString());
            return false;
        }
    }

    /**
     * Targets an explicit component. If that package or activity is absent, startActivity throws
     * ActivityNotFoundException, and the exception is not caught here.
     */
    public static void gotoLifeApp(Context context) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName("com.galnetia.life2", "com.galnetia.life2.MainActivity");
        intent.setComponent(cn);
        // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP together with
        // RESET_TASK_IF_NEEDED brings an existing task of the target to its main activity.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    public static void gotoGooglePlayMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setData(Uri.parse("market://details?id=com.galnetia.life2"));
            // Opens the store app only if something resolves the market scheme; otherwise it falls
            // back to the web listing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else { // 没有安装Google Play
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.galnetia.life2");
                // This fallback intent carries no FLAG_ACTIVITY_NEW_TASK, so from a non-Activity
                // context startActivity throws, and the catch below prints it.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(it);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each constant pairs a gateway name with a code and a count. The "Max" constants also carry a
     * version string, and the others leave it null. Codes are not unique: Z01 and Z01Max both use
     * 1, and None and Z01 share the name "Z01". So a lookup by code or name alone can match
     * several constants.
     */
    public enum IterationCode {
        None("Z01", 0, 13),// 0
        Z01("Z01", 1, 13),// 1
        Z01Max("Z01", "3.0.7", 1, 21),// 1
        Z02("Z02", 2, 13),// 2
        Z02Max("Z02", "3.0.7", 2, 21),
        Z03("Z03", 5, 21);// 5

        private int code;
        private String gateWayName;
        private String getGatewayVersion;
        private int typeCodeMaxCount;

        IterationCode(String gateWayName, int code, int typeCodeMaxCount) {
            this.gateWayName = gateWayName;
            this.code = code;
            this.typeCodeMaxCount = typeCodeMaxCount;
        }

        IterationCode(String gateWayName, String getGatewayVersion, int code, int typeCodeMaxCount) {
            this.gateWayName = gateWayName;
            this.getGatewayVersion = getGatewayVersion;
            this.code = code;
            this.typeCodeMaxCount = typeCodeMaxCount;
        }


        public int getCode() {
            return code;
        }

        /**
         * Enum constants are single shared instances, so these setters change the value for every
         * user of that constant for the rest of the process.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getGateWayName() {
            return gateWayName;
        }

        public void setGateWayName(String gateWayName) {
            this.gateWayName = gateWayName;
        }

        public String getGetGatewayVersion() {
            return getGatewayVersion;
        }

        public void setGetGatewayVersion(String getGatewayVersion) {
            this.getGatewayVersion = getGatewayVersion;
        }

        public int getTypeCodeMaxCount() {
            return typeCodeMaxCount;
        }

        public void setTypeCodeMaxCount(int typeCodeMaxCount) {
            this.typeCodeMaxCount = typeCodeMaxCount;
        }
    }


    /**
     * Returns 0 unconditionally.
     */
    public static int supportMnCodeTable() {
        return 0;
    }


    public static void saveWifiPwd(String ssid, String pwd) {
        // The password is Base64-encoded, using the platform default charset, and the SSID itself
        // is the preference key. Each network therefore has one stored value, and saving again
        // overwrites it.
        String encodeWifiPwd = android.util.Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
        SharedPreferencesUtils.put(ssid, encodeWifiPwd);
    }

    /**
     * Reverses saveWifiPwd. The decoded bytes go through the same default charset, so the round
     * trip returns the original string.
     */
    public static String getWifiPwd(String ssid) {
        String encodeWifiPwd = (String) SharedPreferencesUtils.get(ssid, "");
        return new String(android.util.Base64.decode(encodeWifiPwd, Base64.DEFAULT));
    }
}
