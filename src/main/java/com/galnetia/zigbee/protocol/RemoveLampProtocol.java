/*
 * Removes one lamp from the gateway by sending its MAC in a fixed-width field and records the flag
 * and status bytes of the reply. setInfo must be called before the request is built.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;

import java.nio.ByteBuffer;

public class RemoveLampProtocol extends BaseProtocol {
	/**
	 * Starts at 1 and only changes when a response is parsed, so getFlag returns 1 if no reply
	 * came back.
	 */
	private int mFlag = 1;
	private int mStatus;
	private String mDeviceMAC;
	private final String TAG = "RemoveLampProtocol";

	// 获取删除结果
	public int getFlag() {
		return mFlag;
	}
	public void setInfo(RespLedInfoBean info){
		mDeviceMAC = info.getDeviceMAC();
	}

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_REMOVE_LAMP;
	}
	@Override
	protected void onCreateRequest(ByteBuffer data) {
		byte[] mac = mDeviceMAC.getBytes();
		// The MAC is truncated or zero-padded to AddLampProtocol.LAMPMACLENGTH bytes.
		int macLen = mac.length > AddLampProtocol.LAMPMACLENGTH ? AddLampProtocol.LAMPMACLENGTH : mac.length;
		byte[] macArr = new byte[AddLampProtocol.LAMPMACLENGTH];
		System.arraycopy(mac, 0, macArr, 0, macLen);
		data.put(macArr);

	}

	@Override
	protected void onParseResponse(ByteBuffer data) throws Exception {
		// Flag and status are read as signed bytes, so a 0xFF byte becomes -1.
		mFlag = data.get();
		mStatus = data.get();
	}

	@Override
	public String toString() {
		super.toString();
		StringBuilder info = new StringBuilder();
		info.append("[ ");
		info.append("mFlag:" + mFlag + " ");
		info.append("mStatus:" + mStatus + " ");
		info.append("mDeviceMAC:" + mDeviceMAC);
		info.append("]");
		return info.toString();
	}
}
