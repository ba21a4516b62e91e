/*
 * Sends a single recall byte set through setRecall, and reads a flag byte and a status byte back;
 * send delegates to the shared SocketManager instance.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.SocketManager;

import java.nio.ByteBuffer;

@Deprecated
public class SetLampDimmigRecallProtocol extends BaseProtocol {

	private int mRecall;

	/**
	 * 0、写入成功；-1、写入失败
	 */
	private int mFlag;
	/**
	 * 保留
	 */
	private int mStatus;

	private String mDeviceMac;

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.SET_LAMP_DIMMIG_RECALL;
	}

	public int getFlag() {
		return mFlag;
	}

	@Override
	protected void onCreateRequest(ByteBuffer writeBuffer) {
		// The cast keeps only the low 8 bits, so 256 is sent as 0 and 255 is sent as 0xFF.
		writeBuffer.put((byte) mRecall);
	}

	public void setLedInfo(RespLedInfoBean ledInfo) {
		mDeviceMac = ledInfo.getDeviceMAC();
	}

	public void setRecall(int recall) {
		mRecall = recall;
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
