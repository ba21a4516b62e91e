/*
 * Ends lamp adding by sending the terminate style as a four-byte value, 1 unless the setter
 * changed it. The flag and status bytes from the reply are kept for getFlag and getStatus.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.utils.ByteUtils;

import java.nio.ByteBuffer;

/**
 * 添加灯泡终结
 */
public class TerminateAddLampProtocol extends BaseProtocol {

	/**
	 * 添加灯泡的终结方式，以4个字节发送
	 */
	private int mTerminateStyle = 1;

	/**
	 * 0:成功终结，-1：不能终结
	 */
	private int mFlag;
	/**
	 * 保留
	 */
	private int mStatus;

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_TERMINATE_ADD_LAMP;
	}

	public int getFlag() {
		return mFlag;

	}

	public int getStatus() {
		return mStatus;
	}

	@Override
	protected void onCreateRequest(ByteBuffer writeBuffer) {
		// ByteUtils turns the int into exactly four bytes, so the request body is always 4 bytes
		// long.
		writeBuffer.put(ByteUtils.int2ByteArray(mTerminateStyle, 4));
	}

	@Override
	protected void onParseResponse(ByteBuffer readBuffer) throws Exception {
		mFlag = readBuffer.get();
		mStatus = readBuffer.get();
	}

	public int getmTerminateStyle() {
		return mTerminateStyle;
	}

	public void setmTerminateStyle(int terminateStyle) {
		this.mTerminateStyle = terminateStyle;
	}

}
