/*
 * Groups stateless string, byte and time helpers for the app. They parse numbers with fallbacks,
 * check emails, MAC addresses, SSIDs and passwords against patterns, convert between hex text and
 * bytes, and switch time formats. The four precompiled patterns are shared static fields, while
 * isEmailValid, isMACValid and isSSIDorPwdValid compile theirs on each call. The string2* helpers
 * log parse failures through LogUtils and return a caller-supplied default, while methods such as
 * hexCharToInt, StringMac2Byte and versionNameToIntArray let exceptions propagate.
 */
package com.galnetia.zigbee.utils;

import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;

import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.global.AppGlobal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关工具类
 */
public class StringUtils {

	private static final Pattern mEmailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	/**
	 * Allows dots and digits in any order after an optional sign, so "1.2.3" matches; blank input
	 * is rejected by the caller before matching.
	 */
	private static final Pattern mDoublePattern = Pattern.compile("^[-\\+]?[.\\d]*$");
	private static final Pattern mIntegerPattern = Pattern.compile("^[-\\+]?[\\d]*$");
	/**
	 * Digits only, with no sign or decimal point: "007" passes, "-1" fails.
	 */
	private static final Pattern mNumberPattern = Pattern.compile("[0-9]*");
	public static final String UTF_8 = "utf-8";
	
	/**
	 * 字符串高亮效果处理
	 * @param strBuffer
	 * @param color
	 * @param first
	 * @param end
	 * @return
	 */
	public static CharSequence getHighLightText(String strBuffer, int color,
			int first, int end) {
		if (TextUtils.isEmpty(strBuffer)) {
			return "";
		}

		// Both bounds are clamped into the string, e.g. "hello" with first -2 and end 10 colours
		// the span 0 to 5.
		if (first < 0) {
			first = 0;
		}
		if (end > strBuffer.length()) {
			end = strBuffer.length();
		}

		SpannableString str = new SpannableString(strBuffer);
		str.setSpan(new ForegroundColorSpan(color), first, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return str;
	}

	/**
	 * 文本内容的UI样式处理
	 * 
	 * @param strId
	 * @return
	 */
	public static Spanned getHtmlStyleString(int strId) {

		// Wraps the resource text in an empty link with underline and bold markup, with a space
		// kept before the closing tags.
		return Html.fromHtml("<a href=\"\"><u><b>" + UIUtils.getString(strId)
				+ " </b></u></a>");
	}

	public static String getUrlEncodedString(String content, String defaultValue) {
		// The default is returned only when encoding throws; otherwise "a b" comes back as "a+b".
		String encodedStr = defaultValue;
		try {
			encodedStr = URLEncoder.encode(content, UTF_8);
		} catch (UnsupportedEncodingException e) {
			LogUtils.e(e);
		}
		return encodedStr;
	}
	/**
	 * 生成指定长度的随机字符串
	 * 
	 * @param length
	 *            int
	 * @return String
	 */
	public static String getRandomString(int length) { 
		String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		// Each character is drawn uniformly from the 62 in base; a length of zero or less yields
		// "".
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * 判断空字符串
	 * 
	 * @param input
	 * @return
	 */
	public static boolean isEmpty(String input) {
		// Whitespace-only text and the word "null" in any case count as empty, e.g. " NULL "
		// returns true.
		return input == null || "".equalsIgnoreCase(input.trim()) || "null".equalsIgnoreCase(input.trim()) ;
	}

	/**
	 * 字符串是否相等
	 * 
	 * @param args
	 * @return
	 */
	public static boolean isEquals(String... args) {
		String last = null;
		// Every argument must be non-empty and equal to the one before ignoring case; with no
		// arguments the loop never runs and the result is true.
		for (String str : args) {
			if (isEmpty(str)) {
				return false;
			}
			if (last != null && !last.equalsIgnoreCase(str)) {
				return false;
			}
			last = str;
		}
		return true;
	}


	/**
	 * 判断是否是数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumber(String str) {
		if (str == null || str.trim().length() == 0) {
			return false;
		}
		Matcher mc = mNumberPattern.matcher(str);
		return mc.matches();
	}

	public static boolean isInteger(String str) {
		if (str == null || str.trim().length() == 0) {
			return false;
		}
		Matcher mc = mIntegerPattern.matcher(str);
		return mc.matches();
	}

	public static boolean isDouble(String str) {
		if (str == null || str.trim().length() == 0) {
			return false;
		}
		Matcher mc = mDoublePattern.matcher(str);
		return mc.matches();
	}

	/**
	 * 字符串转int
	 * 
	 * @param s
	 * @return
	 */
	public static int string2Int(String s) {
		return string2Int(s, 0);		
	}
	
	/**
	 * Any failure, null included, is logged and replaced by defaultVal.
	 */
	public static int string2Int(String s, int defaultVal) {
		int i = defaultVal;
		try {
			i = Integer.parseInt(s);
		} catch (Exception e) {
			LogUtils.e(e);
		}
		return i;
	}
	
	public static int string2HexInt(String s, int defaultVal) {
		int i = defaultVal;
		try {
			// Parses base 16 without a prefix: "ff" gives 255, while "0xff" fails and returns
			// defaultVal.
			i = Integer.parseInt(s, 16);
		} catch (Exception e) {
			LogUtils.e(e);
		}
		return i;
	}
	
	public static String cableMAC2wifiMAC(String MAC) {
		if (null == MAC) return null;
		String new_MAC = MAC.replace(":", "");
		if (new_MAC.equals("")) return null;
	    // Uppercasing first lets lowercase input reach the 'A' and '0' cases below.
	    char[] m =  new_MAC.toUpperCase().toCharArray(); 
	    // 从末位起将MAC地址减一，借位时当前位变为F
	    int i;
	    // Subtracts one from the hex number held in m. For example "00:11:22:33:44:A0" becomes
	    // "00112233449F": the last '0' turns to 'F' and borrows, then the 'A' turns to '9'.
	    for (i = m.length - 1; i >= 0; i--) {
	        if ('A' == m[i]) {
	            m[i] = '9';
	            break;
	        } else if ('0' != m[i]) {
	            --m[i];
	            break;
	        } else {
	            m[i] = 'F';
	        }
	    }
	    // i reaches -1 only when every digit was '0' and borrowed, so an all-zero address has no
	    // predecessor and returns null.
	    if (-1 == i) return null;
	    new_MAC = new String(m);
	    LogUtils.e("alex add: new MAC is " + new_MAC);
	    String wifiMAC = null;
	    // Needs at least 10 characters after the colons are stripped, or substring throws;
	    // anything past index 10 forms the last group.
	    wifiMAC = new_MAC.substring(0, 2)+":"+
	    		(new_MAC.substring(2, 4))+":"+
	    		(new_MAC.substring(4, 6))+":"+
	    		(new_MAC.substring(6, 8))+":"+
	    		(new_MAC.substring(8, 10))+":"+
	    		(new_MAC.substring(10));
		return wifiMAC;
	}
	/**
	 * 字符串转 long int
	 * 
	 * @param str
	 * @return
	 */
	public static long string2Long(String str) {
		return string2Long(str, 0);		
	}
	
	public static long string2Long(String s, long defaultVal) {
		long i = defaultVal;
		try {
			i = Long.parseLong(s);
		} catch (Exception e) {
			LogUtils.e(e);
		}
		return i;
	}

	/**
	 * 把mac地址从string 转换成 byte[]
	 * 
	 * @param str
	 * @return
	 */
	public static byte[] StringMac2Byte(String str) {
		byte b = 0;
		byte[] buf = new byte[6];
		// Each colon-separated part is parsed as hex and cast to byte, so "FF" becomes -1. More
		// than six parts overflow buf, and fewer leave the trailing bytes zero.
		String[] strs = str.split(":");
		for (int i = 0; i < strs.length; i++) {
			b = (byte) Integer.parseInt(strs[i], 16);
			buf[i] = b;
		}
		return buf;
	}

	/**
	 * 将十六进制字符串转化为byte数组
	 * 
	 * @param hexString
	 * @return
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals(""))
			return null;
		hexString = hexString.toUpperCase();
		// An odd-length string drops its last character: "1A2" yields the single byte 0x1A.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * char转为byte
	 * 
	 * @param c
	 * @return
	 */
	private static byte charToByte(char c) {
		// Gives the digit's position in the uppercase table, or -1 for a character not in it.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * 转化为布尔值
	 * 
	 * @param str
	 * @return
	 */
	public static boolean toBool(String str) {
		try {
			// Only "true" in any case gives true; every other input, null included, gives false.
			return Boolean.parseBoolean(str);
		} catch (Exception e) {
			LogUtils.e(e);
		}
		return false;
	}

	/**
	 * 判断是否是邮箱
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmail(String str) {
		if (str == null || str.trim().length() == 0)
			return false;
		Matcher mc = mEmailPattern.matcher(str);
		return mc.matches();
	}

	/**
	 * 根据时间（long）返回时间的字符串
	 * 
	 * @param dateL
	 * @return
	 */
	public static String dateToStrLong(Long dateL) {

		Date date = new Date(dateL);
		// Formats with the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static boolean isNickNameValid(String nickname) {
		return nickname != null && nickname.length() > 0;
	}

	public static boolean isPasswordValid(String password) {
		// Both bounds are inclusive here, while isLoginPasswordValid excludes a length equal to
		// ACCOUNT_PWD_LENGTH_MAX.
		return password != null && password.length() >= AppGlobal.PASSWORLDMINLENGTH && password.length() <= Constants.ACCOUNT_PWD_LENGTH_MAX;
	}

	public static boolean isLoginPasswordValid(String password) {
		return password != null && password.length() >= AppGlobal.PASSWORLDMINLENGTH && password.length() < Constants.ACCOUNT_PWD_LENGTH_MAX;
	}

	// 判断是否是 是否是24小时进制
	public static boolean isTime_24() {
		String time_format = android.provider.Settings.System.getString(UIUtils.getContext().getContentResolver(),
				Settings.System.TIME_12_24);
		// When the system setting is unset, the platform's own 24-hour check decides; otherwise
		// only the value "24" gives true.
		if (TextUtils.isEmpty(time_format)) {
			return DateFormat.is24HourFormat(UIUtils.getContext());
		}
		if (time_format.equals("24")) {
			return true;
		}
		return false;
	}

	// 24小时转12小时
	public static String transformation24to12(String time) {
		SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm");
		// English locale keeps the AM/PM marker fixed, so "13:05" becomes "01:05 PM"; on a parse
		// failure the input is returned unchanged.
		SimpleDateFormat sdf12 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		Date date = null;
		try {
			date = sdf24.parse(time);
			return sdf12.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	// 12小时转24小时
	public static String transformation12to24(String time) {
		SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf12 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		Date date = null;
		try {
			// The reverse of transformation24to12: "01:05 PM" gives "13:05", and input that does
			// not parse is returned as given.
			date = sdf12.parse(time);
			return sdf24.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 判断邮箱是否合法
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmailValid(String email) {
		// The top-level part must be 2 to 4 letters or digits, repeatable through the trailing
		// plus.
		String str = "^([a-zA-Z0-9_\\.\\-+])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 判断mac地址是否合法
	 * 
	 * @param MAC
	 * @return
	 */
	public static boolean isMACValid(String MAC) {
		// Accepts only uppercase hex pairs joined by hyphens, so colon-separated or lowercase
		// addresses fail.
		String str = "[0-9A-F]{2}-[0-9A-F]{2}-[0-9A-F]{2}-[0-9A-F]{2}-[0-9A-F]{2}-[0-9A-F]{2}";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(MAC);
		return m.matches();
	}

	/**
	 * 判断字符串是否只含允许的字符
	 * 
	 * @param SSIDName
	 * @return
	 */
	public static boolean isSSIDorPwdValid(String SSIDName) {
		// At least one character is required, and every character must be an ASCII letter, digit,
		// whitespace or one of the listed symbols.
		String str = "^[1234567890qwertyuiopasdfghjklzx\\scvbnmQWERTYUIOPAS\\-DFGHJKLZXCVBNM`~!@#$%^&*()|=+{}':;'_,\\[\\].<>/?]+$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(SSIDName);
		return m.matches();
	}

	public static <T extends Comparable<T>> boolean compareList(List<T> paramsOne, List<T> paramsTwo) {
		if (paramsOne.size() != paramsTwo.size()) {
			return false;
		}
		// Both lists are sorted in place, so callers see their order changed. The check compares
		// contents regardless of order: [b, a] and [a, b] are equal.
		Collections.sort(paramsOne);
		Collections.sort(paramsTwo);

		for (int i = 0; i < paramsOne.size(); i++) {
			if (!paramsOne.get(i).equals(paramsTwo.get(i))) {
				return false;
			}
		}
		return true;

	}

	public static List<DefaultInfoBean> equalsArrayDifference(List<DefaultInfoBean> paramsOne,
			List<DefaultInfoBean> paramsTwo) {

		// Removes from paramsOne, in place, every bean whose MAC code matches any bean in
		// paramsTwo ignoring case, and returns that same list.
		for (DefaultInfoBean devieBeanDelete : paramsTwo) {
			for (Iterator<DefaultInfoBean> iter = paramsOne.iterator(); iter.hasNext();) {
				DefaultInfoBean devieBean = iter.next();
				if (devieBean.getMacCode().equalsIgnoreCase(devieBeanDelete.getMacCode())) {
					iter.remove();
				}
			}
		}
		return paramsOne;
	}

	public static int getDataByWeek() {
		int week = 0;
		Calendar cal = Calendar.getInstance();
		// Calendar counts Sunday as 1 through Saturday as 7, so subtracting one and mapping 0 to 7
		// gives Monday 1 through Sunday 7.
		week = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (week <= 0) {
			week = 7;
		}
		return week;
	}

	public static String getDevicePin(String serialNo) {
		final String SERIAL_NUMBER_SECOND_SHORT = "-";
		// Serials shorter than 18 characters come back unchanged. Longer ones return the text
		// after the first hyphen, e.g. "ABCDEFGHIJ-1234567" gives "1234567", unless the hyphen is
		// at index 0 or absent.
		if (serialNo.length() < 18) {
			return serialNo;
		}
		int second_short = serialNo.indexOf(SERIAL_NUMBER_SECOND_SHORT);
		if (second_short > 0) {
			return serialNo.substring(second_short + SERIAL_NUMBER_SECOND_SHORT.length());
		}
		return serialNo;
	}

	/**@brief translate a hex value to int value;
	 * @param hex hex value char
	 * @return int value
	 */
	public static int hexCharToInt(char hex) {
		// Checks the three hex ranges in ascending character order, so 'c' yields 12 and any
		// character in the gaps throws.
		if (hex < '0')
			throw new RuntimeException("invalid hex char '" + hex + "'");

		if (hex <= '9')
			return hex - '0';

		if (hex < 'A')
			throw new RuntimeException("invalid hex char '" + hex + "'");

		if (hex <= 'F')
			return hex - 'A' + 0xA;

		if (hex < 'a')
			throw new RuntimeException("invalid hex char '" + hex + "'");

		if (hex <= 'f')
			return hex - 'a' + 0xA;

		throw new RuntimeException("invalid hex char '" + hex + "'");

	}

	public static String bytesToAscii(byte[] bytes, int offset, int length) {
		// Returns null unless the requested slice lies inside the array: with 4 bytes, offset 2
		// and length 3, the check 4 - 2 < 3 rejects it.
		if (bytes == null || bytes.length == 0 || offset < 0 || length <= 0) {
			return null;
		} else if (offset >= bytes.length || bytes.length - offset < length) {
			return null;
		}

		String str = null;
		byte[] stringBytes = new byte[length];

		System.arraycopy(bytes, offset, stringBytes, 0, length);
		try {
			// Decodes the slice as UTF-8 rather than strictly as ASCII.
			str = new String(stringBytes, UTF_8);
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}

	public static String bytesToAscii(byte[] bytes, int length) {
		return bytesToAscii(bytes, 0, length);
	}

	public static char[] bytesToChars(byte[] bytes) {
		Charset cs = Charset.forName("UTF-8");
		ByteBuffer bb = ByteBuffer.allocate(bytes.length);
		bb.put(bytes);
		// Flipping switches the buffer from writing to reading so decode sees the bytes just put;
		// malformed input decodes to replacement characters.
		bb.flip();
		CharBuffer cb = cs.decode(bb);

		return cb.toString().toCharArray();
	}

	public static String bytesToHexString(byte[] src) {

		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF keeps negative bytes from printing as "ffffffff". Digits are not
			// zero-padded and each is followed by a space, so {0x0A, 0xFF} gives "a ff ".
			stringBuffer.append(Integer.toHexString(src[i] & 0xFF) + " ");
		}
		return stringBuffer.toString();
	}

	public static String bytesToAscii(byte[] bytes) {
		return bytesToAscii(bytes, 0, bytes.length);
	}
	
    /*返回十六进制表示*/
    public static String bytesToHexString(byte[] bytes, int offset,int length) {
        // A null array yields the literal text "null!"; offset plus length must stay inside the
        // array, since nothing here checks the range.
        if (bytes == null) {
            return "null!";
        }

        StringBuilder ret = new StringBuilder(2*length);

        for (int i = 0 ; i < length ; i++) {
            int b;

            // The shift sign-extends negative bytes, but the mask keeps only the high nibble, so
            // 0xFF prints as "ff" and each byte always takes two characters.
            b = 0x0f & (bytes[offset+i] >> 4);
            ret.append("0123456789abcdef".charAt(b));

            b = 0x0f & bytes[offset+i];
            ret.append("0123456789abcdef".charAt(b));
        }

        return ret.toString();
    }
	/**
	 * 根据固件版本名得到版本号数组
	 * 
	 * @param strVersion
	 * @return
	 */
	public static int[] versionNameToIntArray(String strVersion) {
		if(TextUtils.isEmpty(strVersion)) {
			return null;
		}
		strVersion = strVersion.trim();
		// Drops the first character whatever it is, then needs three dot-separated integers:
		// "v1.2.3" gives {1, 2, 3}, and fewer parts throw.
		strVersion = strVersion.substring(1);
		String versions[] = strVersion.split("\\.");
		return new int[] { Integer.valueOf(versions[0]), Integer.valueOf(versions[1]), Integer.valueOf(versions[2]) };
	}
	
	public static boolean ifRouterPasswordValid(String str) {
		// Brackets, parentheses and braces are removed first, then every other allowed character;
		// the text is valid only if nothing is left, so "" passes.
		str = str.replaceAll("\\[", "");
		str = str.replaceAll("\\]", "");
		str = str.replaceAll("\\(", "");
		str = str.replaceAll("\\)", "");
		str = str.replaceAll("\\{", "");
		str = str.replaceAll("\\}", "");
		// This set includes '/', '"' and the space, which ifRouterSSIDValid does not allow, while
		// a backslash is allowed by neither.
		str = str.replaceAll("[A-Za-z0-9~!@#$%^&*_+; <>=`|,\".?':/-]", "");
		return str.length() == 0;
	}
	
	public static boolean ifRouterSSIDValid(String str) {
		// A leading or trailing space is rejected before any characters are stripped.
		if(str.startsWith(" ") || str.endsWith(" ")) {
			return false;
		}
		str = str.replaceAll("\\[", "");
		str = str.replaceAll("\\]", "");
		str = str.replaceAll("\\(", "");
		str = str.replaceAll("\\)", "");
		str = str.replaceAll("\\{", "");
		str = str.replaceAll("\\}", "");
		str = str.replaceAll("[A-Za-z0-9~!@#$%^&*_+; <>=`|,.?':-]", "");
		return str.length() == 0;
	}

	
	/**
	 * 比较开始时间和结束时间（格式 HH:mm）
	 * @return 0相等，-1小于,1大于
	 */
	public static int compareStartTimeAndEndTime(String startTime, String endTime){
		// Empty input or a missing colon reports -1, the same as start before end; non-numeric
		// fields make Integer.valueOf throw.
		if(TextUtils.isEmpty(startTime)){
			return -1;
		}
		if(TextUtils.isEmpty(endTime)){
			return -1;
		}
		String timeStart[] = startTime.split(":");
		String timeEnd[] = endTime.split(":");
		if(timeStart.length < 2 ){
			return -1;
		}
		if(timeEnd.length < 2 ){
			return -1;
		}
		int hh_start 		= Integer.valueOf(timeStart[0]);
		int hh_end 		= Integer.valueOf(timeEnd[0]);
		
		// Minutes are read only when the hours tie: "09:30" against "09:15" returns 1.
		if (hh_start < hh_end) {
			return -1;
		} else {
			if (hh_start == hh_end) {
				int mm_start 		= Integer.valueOf(timeStart[1]);
				int mm_end 		= Integer.valueOf(timeEnd[1]); 
				if (mm_start == mm_end) {
					return 0;
				} else if (mm_start < mm_end) {
					return -1;
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		}
	}
	
	public static void main(String[] args) {
		String s1 = "1239dAsazbjkbdLKZ0!@#$%^&*_+; <>=`|,.?':-[](){}";
		System.out.println("alex : s1 is valid SSID? " + StringUtils.ifRouterSSIDValid(s1));
		System.out.println("alex : s1 is valid PWD? " + StringUtils.ifRouterPasswordValid(s1));

		// s2 adds '/' and '"', which the password check accepts and the SSID check rejects.
		String s2 = s1 + "/\"";
		System.out.println("alex : s2 is valid PWD? " + StringUtils.ifRouterPasswordValid(s2));
		System.out.println("alex : s2 is valid SSID? " + StringUtils.ifRouterSSIDValid(s2));

		String s3 = s1 + "\\";
		System.out.println("alex : s3 is valid PWD? " + StringUtils.ifRouterPasswordValid(s3));
		System.out.println("alex : s3 is valid SSID? " + StringUtils.ifRouterSSIDValid(s3));

		String s4 = s1 + "你和";
		System.out.println("alex : s4 is valid PWD? " + StringUtils.ifRouterPasswordValid(s4));
		System.out.println("alex : s4 is valid SSID? " + StringUtils.ifRouterSSIDValid(s4));

		String s5 = s1 + "<(￣3￣)>";
		System.out.println("alex : s5 is valid PWD? " + StringUtils.ifRouterPasswordValid(s5));
		System.out.println("alex : s5 is valid SSID? " + StringUtils.ifRouterSSIDValid(s5));

		String s6 = "123456";
		System.out.println("alex : s6 is valid PWD? " + StringUtils.ifRouterPasswordValid(s6));
		System.out.println("alex : s6 is valid SSID? " + StringUtils.ifRouterSSIDValid(s6));

		String s7 = "^12345dschdskhasdZZZAA6";
		System.out.println("alex : s7 is valid PWD? " + StringUtils.ifRouterPasswordValid(s7));
		System.out.println("alex : s7 is valid SSID? " + StringUtils.ifRouterSSIDValid(s7));
	}
	
}
