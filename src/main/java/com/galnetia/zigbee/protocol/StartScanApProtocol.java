/*
 * Sends one config-type byte to the gateway and reads a single flag byte back; setmConfigType must
 * be called first or 0 is sent.
 */
package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

/**
 * 发送配置指令给网关，启动SOFTAP
 */
public class StartScanApProtocol extends BaseProtocol {

	/**
	 * 1：配置SSID和加密类型
	 * 
	 */
	private int mConfigType;

	/**
	 * 0：启动SOFTAP成功,开始配置 -1：启动SOFTAP失败
	 */
	private int mFlag;

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_START_SCAN_AP;
	}

	public int getFlag() {
		return mFlag;
	}

	@Override
	protected void onCreateRequest(ByteBuffer writeBuffer) {
		// The cast keeps the low 8 bits, so 257 would go out as 1.
		writeBuffer.put((byte) mConfigType);
	}

	@Override
	protected void onParseResponse(ByteBuffer readBuffer) throws Exception {
		mFlag = readBuffer.get();
	}

	public void setmConfigType(int configType) {
		mConfigType = configType;
	}
}
