/*
 * Asks the gateway to start adding lamps, with an empty request, and stores the flag and status
 * bytes from the reply; toString reports both values.
 */
package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

/**
 * 开始添加灯泡
 */
public class StartAddLampProtocol extends BaseProtocol {

	/**
	 * 0：开始扫描操作成功； -1：扫描操作失败
	 */
	private int mFlag;
	/**
	 * 保留
	 */
	private int mStatus;

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_START_ADD_LAMP;
	}

	public int getFlag() {
		return mFlag;
	}

	public int getStatus() {
		return mStatus;
	}

	@Override
	protected void onParseResponse(ByteBuffer readBuffer) throws Exception {
		// A signed read, so the failure byte 0xFF becomes -1.
		mFlag = readBuffer.get();
		mStatus = readBuffer.get();
	}

	@Override
	public String toString() {
		super.toString();
		return "[ mFlag:" + this.mFlag + " mStatus:" + this.mStatus + "]";
	}
}
