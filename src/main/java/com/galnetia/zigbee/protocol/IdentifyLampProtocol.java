/*
 * Sends a lamp MAC to the gateway with the identify command and reads back the MAC, flag and
 * status.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;

import java.nio.ByteBuffer;

@Deprecated
public class IdentifyLampProtocol extends BaseProtocol {
	
	private int mFlag;
	private int mStatus;
	private String mDeviceMAC;
	
	public int getFlag() {
		return mFlag;
	}

	public void setInfo(RespLedInfoBean info) {
		mDeviceMAC = info.getDeviceMAC();
	}

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_IDENTIFY_LAMP;
	}

	@Override
	protected void onCreateRequest(ByteBuffer buffer) {
		// Uses the same fixed-length, zero-padded MAC field as the other lamp requests; mDeviceMAC
		// must be set through setInfo first.
		byte[] macBytes = mDeviceMAC.getBytes();
		byte[] mac = new byte[AddLampProtocol.LAMPMACLENGTH];
		System.arraycopy(macBytes, 0, mac, 0, macBytes.length <= AddLampProtocol.LAMPMACLENGTH ? macBytes.length : AddLampProtocol.LAMPMACLENGTH);
		buffer.put(mac);
	}

	@Override
	protected void onParseResponse(ByteBuffer buffer) throws Exception {
		// Here the MAC comes first. It replaces mDeviceMAC exactly as received, padding included,
		// and is not compared against the value that was sent.
		byte[] mac = new byte[AddLampProtocol.LAMPMACLENGTH];
		buffer.get(mac);
		mDeviceMAC = new String(mac);
		mFlag = buffer.get();
		mStatus = buffer.get();
	}
}
