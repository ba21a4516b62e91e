/*
 * Switches every lamp on or off with a single-byte body taken from mOnOff. send waits for the
 * reply's flag and status, and sendOnly only transmits.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.manager.SocketManager;

import java.nio.ByteBuffer;

@Deprecated
public class SetAllLampOnOffProtocol extends BaseProtocol {
	private int mFlag;
	private int mStatus;
	private final String TAG = "SetLampOnOffProtocol";

	private int mOnOff;

	public void setOnOff(int onOff) {
		mOnOff = onOff;
	}

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_SET_ALL_LAMP_ONOFF;
	}

	public int getFlag() {
		return mFlag;
	}

	@Override
	protected void onCreateRequest(ByteBuffer data) {
		// Only the low 8 bits are sent, so 256 goes out as 0.
		data.put((byte) mOnOff);
	}

	@Override
	protected void onParseResponse(ByteBuffer data) throws Exception {
		mFlag = data.get();
		mStatus = data.get();
	}

	@Override
	public boolean send() {
		return SocketManager.getInstance().sendProtocol(this);
	}

	public void sendOnly() {
		SocketManager.getInstance().sendProtocolOnly(this);
	}

}
