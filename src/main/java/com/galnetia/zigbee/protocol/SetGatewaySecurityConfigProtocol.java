/*
 * Turns a Wi-Fi security choice into a complete XML security document and hands its bytes to the
 * BaseSubProtocol data path through setTotalData. Only two spots in the template vary:
 * SecurityMode is WPA2PSK or Disable, and the WPA2PSK PassPhrase holds either the escaped password
 * or the fallback value. Every other section is fixed text. setData must run before sending so the
 * total data exists, and it throws before storing anything if the password check fails. On reply,
 * one flag byte is read first and the superclass parses whatever follows.
 */
package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

@Deprecated
public class SetGatewaySecurityConfigProtocol extends BaseSubProtocol {

	public static String NETWORK_INFO = "NETWORK_INFO.xml";
	private int mFlag;

	
	/**
	 * The XML is built in full and converted with the platform default charset before being
	 * stored, so a rejected password leaves any previously stored data unchanged.
	 */
	public void setData(boolean ssidHasPwd, String ssidPwd) {
		String xml = null;
		xml = getSecurityInfoXML(ssidHasPwd, ssidPwd);
		this.setTotalData(xml.getBytes());
	}

	@Override
	protected String getXMLFileName() {
		return null;
	}

	public int getFlag() {
		return mFlag;
	}

	@Override
	protected Object read() {
		return null;
	}

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.SET_SECURITY_SELF_CONFIG;
	}

	/**
	 * 获取安全信息xml
	 * 
	 * @param ssidHasPwd
	 *            wifi是否有密码
	 * @param ssidPwd
	 *            wifi密码
	 * @return xml内容
	 */
	private String getSecurityInfoXML(boolean ssidHasPwd, String ssidPwd) {
		// Fallback passphrase used when the supplied password is null or shorter than 8
		// characters, which can only happen when security is disabled.
		String ssidPwdStr = "12345678";
		// With security on, a null or short password is rejected here. So the fallback below only
		// ever applies when ssidHasPwd is false: for example, false with "abc" gives SecurityMode
		// Disable and the fallback passphrase.
		if (ssidHasPwd && ((ssidPwd == null) || (ssidPwd.length() < 8))) {
			throw new IllegalArgumentException("WPA2 passphrase must be at least 8 characters");
		}

		// The document is assembled by plain concatenation in a fixed order, and the
		// caller-supplied text must be escaped because it lands directly inside the PassPhrase
		// element.
		String staticInfo = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><rootnode><Security><SecurityMode>";
		// This ternary is the only place the security mode is chosen; the literal WPA2PSK or
		// Disable is written between the SecurityMode tags.
		staticInfo = staticInfo + (ssidHasPwd ? "WPA2PSK" : "Disable");
		staticInfo = staticInfo
				+ "</SecurityMode><OPEN><DefaultKey>2</DefaultKey><WEP-Keys><WEP-Key1><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key1><WEP-Key2><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key2><WEP-Key3><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key3><WEP-Key4><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key4></WEP-Keys></OPEN><SHARED><DefaultKey>2</DefaultKey><WEP-Keys><WEP-Key1><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key1><WEP-Key2><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key2><WEP-Key3><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key3><WEP-Key4><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key4></WEP-Keys></SHARED><WEPAUTO><DefaultKey>2</DefaultKey><WEP-Keys><WEP-Key1><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key1><WEP-Key2><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key2><WEP-Key3><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key3><WEP-Key4><KeyValue>0</KeyValue><KeyCode>0</KeyCode></WEP-Key4></WEP-Keys></WEPAUTO><WPA><WPA-Algorithms>AES</WPA-Algorithms><KeyRenewalInterval>3600</KeyRenewalInterval><RadiusServer><IP-Adress>0</IP-Adress><Port>1812</Port><SharedSecret>0</SharedSecret><SessionTimeout>0</SessionTimeout><IdleTimeout>0</IdleTimeout></RadiusServer></WPA><WPAPSK><WPA-Algorithms>AES</WPA-Algorithms><PassPhrase>12345678</PassPhrase><KeyRenewalInterval>3600</KeyRenewalInterval></WPAPSK><WPA2><WPA-Algorithms>AES</WPA-Algorithms><PassPhrase>12345678</PassPhrase><KeyRenewalInterval>3600</KeyRenewalInterval><PMK-CachePeriod>0</PMK-CachePeriod><Pre-Authentication>0</Pre-Authentication><RadiusServer><IP-Adress>0</IP-Adress><Port>1812</Port><SharedSecret>0</SharedSecret><SessionTimeout>0</SessionTimeout><IdleTimeout>0</IdleTimeout></RadiusServer></WPA2><WPA2PSK><WPA-Algorithms>AES</WPA-Algorithms><PassPhrase>";
		// The length check runs on the raw password, before escaping. With security disabled, a null
		// password or one under 8 characters falls back to ssidPwdStr, in line with the WPA2 minimum
		// passphrase length of 8.
		staticInfo = staticInfo
				+ (((ssidPwd == null) || (ssidPwd.length() < 8)) ? ssidPwdStr
						: escapeXml(ssidPwd));
		// Closes the WPA2PSK section and appends the remaining fixed sections, so the result ends
		// with the closing rootnode tag.
		staticInfo = staticInfo
				+ "</PassPhrase><KeyRenewalInterval>3600</KeyRenewalInterval><PMK-CachePeriod>0</PMK-CachePeriod><Pre-Authentication>0</Pre-Authentication></WPA2PSK><WPAPSKWPA2PSK><WPA-Algorithms>AES</WPA-Algorithms><PassPhrase>12345678</PassPhrase><KeyRenewalInterval>3600</KeyRenewalInterval><PMK-CachePeriod>0</PMK-CachePeriod><Pre-Authentication>0</Pre-Authentication></WPAPSKWPA2PSK><WPA1WPA2><WPA-Algorithms>AES</WPA-Algorithms><PassPhrase>12345678</PassPhrase><KeyRenewalInterval>3600</KeyRenewalInterval><PMK-CachePeriod>0</PMK-CachePeriod><Pre-Authentication>0</Pre-Authentication><RadiusServer><IP-Adress>0</IP-Adress><Port>1812</Port><SharedSecret>0</SharedSecret><SessionTimeout>0</SessionTimeout><IdleTimeout>0</IdleTimeout></RadiusServer></WPA1WPA2><IEEE8021X><WEP-8021X><WEP>0</WEP></WEP-8021X><RadiusServer><IP-Adress>0</IP-Adress><Port>1812</Port><SharedSecret>0</SharedSecret><SessionTimeout>0</SessionTimeout><IdleTimeout>0</IdleTimeout></RadiusServer></IEEE8021X><WAIPSK><WAI-PSK><Pre-SharedKey>0</Pre-SharedKey><SharedKeyCode>0</SharedKeyCode></WAI-PSK></WAIPSK><WAICERT><WAPI-Certificate><AS-IP-Address>0</AS-IP-Address><AS-Port>3810</AS-Port><AS-Certificate>0</AS-Certificate><User-Certificate>0</User-Certificate></WAPI-Certificate></WAICERT></Security></rootnode>";

		return staticInfo;
	}

	/**
	 * 转义xml特殊字符，避免密码破坏xml结构
	 */
	private static String escapeXml(String value) {
		// Example: a&b<c becomes a&amp;b&lt;c, so the escaped text can be longer than the input.
		// Characters other than the five listed pass through unchanged.
		StringBuilder sb = new StringBuilder(value.length());
		// Walks the string one char at a time and appends either an entity or the char itself, so
		// surrogate pairs pass through as two unchanged chars.
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	protected void onParseResponse(ByteBuffer readBuffer) throws Exception {
		// ByteBuffer.get returns a signed byte, so a 0xFF reply becomes -1. The flag must be
		// consumed before the superclass call, because super then reads from the position just
		// after it.
		mFlag = readBuffer.get();
		super.onParseResponse(readBuffer);
	}

}
