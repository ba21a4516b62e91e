/*
 * Sends the configuration type as one byte, set beforehand through setmConfigType, and reads a
 * single flag byte back.
 */
package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

/**
 * 发送配置指令
 */
public class StartConfigProtocol extends BaseProtocol {

	/**
	 * 0：成功，开始配置；-1：失败
	 */
	private int mFlag;

	/**
	 * 1：配置SSID和加密类型
	 * 
	 */
	private int mConfigType;

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.START_CONFIG;
	}

	public int getFlag() {
		return mFlag;
	}

	public void setmConfigType(int configType) {
		mConfigType = configType;
	}

	@Override
	protected void onCreateRequest(ByteBuffer writeBuffer) {
		// Only the low 8 bits of the config type are sent; 0 is sent if the setter is never
		// called.
		writeBuffer.put((byte) mConfigType);
	}

	@Override
	protected void onParseResponse(ByteBuffer readBuffer) throws Exception {
		mFlag = readBuffer.get();
	}

}
