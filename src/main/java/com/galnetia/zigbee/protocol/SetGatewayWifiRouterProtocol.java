/*
 * Sends a router's BSSID and password to the gateway as two fixed-width, zero-padded byte fields,
 * and reads a flag byte and a status byte back. setData copies both strings from a
 * RespNewApInfoBean and must be called before the request is built. send delegates to the shared
 * SocketManager instance.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.bean.ResponseBean.RespNewApInfoBean;
import com.galnetia.zigbee.manager.SocketManager;

import java.nio.ByteBuffer;

@Deprecated
public class SetGatewayWifiRouterProtocol extends BaseProtocol {

	public static String WIFI_ROUTER_INFO = "WIFI_ROUTER_INFO.xml";

	/**
	 * 路由BSSID
	 */
	private String BSSID;

	private int mFlag;
	/**
	 * 保留
	 */
	private int mStatus;

	/**
	 * 无线密码
	 */
	private String password;

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_SET_GATEWAY_WIFI_ROUTER;
	}

	public int getFlag() {
		return mFlag;
	}

	public void setData(RespNewApInfoBean apInfoBean) {
		BSSID = apInfoBean.getBssid();
		password = apInfoBean.getPassword();
	}

	@Override
	protected void onCreateRequest(ByteBuffer writeBuffer) {
		// Field widths on the wire are 18 bytes for the BSSID and 34 for the password. Longer
		// values are cut to these widths and shorter ones are padded with zero bytes.
		int length = 18;
		int keyLength = 34;

		byte[] bssidBuffer = BSSID.getBytes();
		byte[] bStr = new byte[length];
		System.arraycopy(bssidBuffer, 0, bStr, 0, bssidBuffer.length > length ? length
				: bssidBuffer.length);
		writeBuffer.put(bStr);

		// Same copy rule as the BSSID: an 8-byte password is followed by 26 zero bytes, so the
		// request body is always 52 bytes.
		byte[] keyBuffer = password.getBytes();
		byte[] kStr = new byte[keyLength];
		System.arraycopy(keyBuffer, 0, kStr, 0, keyBuffer.length > keyLength ? keyLength
				: keyBuffer.length);
		writeBuffer.put(kStr);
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
