package com.galnetia.zigbee.bean.ResponseBean;

import android.text.TextUtils;

/**
 * One access point from the hub's AP scan (ap_info.xml: SSID, BSSID, AuthMode, Encryption,
 * StrengthSignal, channel), plus the router password the user enters for it. Unlike
 * RespApInfoBean, which wraps the phone's own Wi-Fi scan, every value here is the hub's text.
 */
public class RespNewApInfoBean {
	private String ssid;
	private String bssid;
	private String authMode;
	private String encryption;
	private String strengthSignal; // signal quality, numeric text
	private String channel; // numeric text
	private String password;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getAuthMode() {
		return authMode;
	}

	public void setAuthMode(String authMode) {
		this.authMode = authMode;
	}

	public String getEncryption() {
		return encryption;
	}

	public void setEncryption(String encryption) {
		this.encryption = encryption;
	}

	public String getStrengthSignal() {
		return strengthSignal;
	}

	public void setStrengthSignal(String strengthSignal) {
		this.strengthSignal = strengthSignal;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * True when the AP needs a password: any encryption other than none ("NONE" or empty).
	 * An AP built from the phone's Wi-Fi (ssid and bssid only) therefore counts as open.
	 */
	public boolean isPasswordMode() {
		return !TextUtils.isEmpty(encryption) && !"NONE".equalsIgnoreCase(encryption);
	}

	/**
	 * Leaves the password out of the logs.
	 */
	@Override
	public String toString() {
		return "[ssid:" + ssid + " bssid:" + bssid + " authMode:" + authMode + " encryption:" + encryption
				+ " strengthSignal:" + strengthSignal + " channel:" + channel + "]";
	}
}
