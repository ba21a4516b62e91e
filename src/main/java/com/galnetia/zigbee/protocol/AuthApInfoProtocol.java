/*
 * Builds the ZIGBEE_AUTH_AP_INFO request from Wi-Fi access point settings set through the setters,
 * and reads a flag byte and a status byte from the reply. The request body is fixed at 147 bytes:
 * 34 SSID, 18 BSSID, 64 password, 1 channel, 10 auth mode, 20 encryption.
 */
package com.galnetia.zigbee.protocol;

import android.text.TextUtils;

import java.nio.ByteBuffer;

public class AuthApInfoProtocol extends BaseProtocol{
	private String bssid;	
	private String ssid;
	private String pwd;
	private int channel;
	private String authmode;
	private String encrypt;
	private static final int BSSIDLEN = 18;
	private static final int SSIDLEN = 34;
	private static final int PWDLEN = 64;
	private static final int AUTHMODELEN = 10;
	private static final int ENCRYPTLEN = 20;
	private int mFlag;
	private int mStatus;
	
	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_AUTH_AP_INFO;
	}
	
	public void setBssid(String bssid){
		this.bssid= bssid;
	}
	
	public void setSsid(String ssid){
		this.ssid = ssid;
	}
	
	public void setPwd(String pwd){
		this.pwd = pwd;
	}
	
	public void setChannel(int channel){
		this.channel = channel;
	}
	
	public void setAuthmode(String authmode){
		this.authmode = authmode;
	}
	
	public void setEncrypt(String encrypt){
		this.encrypt = encrypt;
	}
	
	@Override
	protected void onCreateRequest(ByteBuffer buffer) {
		
		// SSID goes first, before the BSSID. ssid, bssid, authmode and encrypt must be non-null,
		// since getBytes on null throws; createRequest catches that and returns false.
		byte[] b=ssid.getBytes();
		byte[] c;
		c=new byte[SSIDLEN];
		// Longer values are cut to the field width; shorter ones are zero-padded.
		System.arraycopy(b, 0, c, 0, b.length>SSIDLEN?SSIDLEN:b.length);
		buffer.put(c);
		b=bssid.getBytes();
		c=new byte[BSSIDLEN];
		System.arraycopy(b, 0, c, 0,  b.length>BSSIDLEN?BSSIDLEN:b.length);
		buffer.put(c);
		// A null or empty password still writes a full 64-byte field of zeros, so later fields
		// keep their offsets.
		if(TextUtils.isEmpty(pwd)){
			b=new byte[0];
		}else{
			b=pwd.getBytes();
		}
		c=new byte[PWDLEN];
		System.arraycopy(b, 0, c, 0, b.length>PWDLEN?PWDLEN:b.length);
		buffer.put(c);
		// Only the low byte of channel is sent; channel 300 would go out as 44.
		buffer.put((byte)channel);
		
		b=authmode.getBytes();
		byte[] auth=new byte[AUTHMODELEN];
		System.arraycopy(b, 0, auth, 0, b.length>AUTHMODELEN?AUTHMODELEN:b.length);
		
		b=encrypt.getBytes();
		byte[] enc=new byte[ENCRYPTLEN];
		System.arraycopy(b, 0, enc, 0, b.length>ENCRYPTLEN?ENCRYPTLEN:b.length);
		// Auth mode and encryption are built first but written only here, after the channel byte.
		buffer.put(auth);
		buffer.put(enc);
		
	}
	
	@Override
	protected void onParseResponse(ByteBuffer buffer) throws Exception {
		mFlag = buffer.get();
		mStatus = buffer.get();
	}
	
	public int getFlag() {
		return mFlag;
	}

	@Override
	public String toString() {
		return "[ bssid:"+bssid+" ssid:"+ssid+" pwd:"+pwd+" channel:"+channel+" authmode:"+authmode+" encrypt:"+encrypt+"]";
	}
}
