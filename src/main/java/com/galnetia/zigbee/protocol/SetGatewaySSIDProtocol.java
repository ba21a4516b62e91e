/*
 * Builds the SET_SSID request as one fixed 34-byte field holding the SSID's bytes, and reads a
 * two-byte reply whose first byte becomes the flag. setSsid must be called before the request is
 * built, and send passes the object to the shared SocketManager instance.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.manager.SocketManager;

import java.nio.ByteBuffer;

@Deprecated
public class SetGatewaySSIDProtocol extends BaseProtocol {

	private static final int SSIDLENGTH = 34;

	/**
	 * 字符串，长度34
	 */
	private String mSsid;

	/**
	 * 0、写入成功；-1、写入失败
	 */
	private int mFlag;
	/**
	 * 保留
	 */
	private int mStatus;

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.SET_SSID;
	}

	public int getFlag() {
		return mFlag;
	}



	public void setSsid(String ssid) {
		mSsid = ssid;
	}

	@Override
	protected void onCreateRequest(ByteBuffer writeBuffer) {
		// getBytes uses the platform default charset, and the copy length is the smaller of that
		// byte count and 34: a 5-byte SSID leaves 29 trailing zero bytes, while a 40-byte SSID
		// loses its last 6 bytes.
		byte[] ssidBuffer = mSsid.getBytes();
		byte[] ssidBytes = new byte[SSIDLENGTH];
		System.arraycopy(ssidBuffer, 0, ssidBytes, 0, ssidBuffer.length > SSIDLENGTH ? SSIDLENGTH
				: ssidBuffer.length);
		writeBuffer.put(ssidBytes);

	}

	@Override
	protected void onParseResponse(ByteBuffer readBuffer) throws Exception {
		mFlag = readBuffer.get();
		mStatus = readBuffer.get();
	}

	@Override
	public boolean send() {
		return SocketManager.getInstance().sendProtocol(this);
	}

}
