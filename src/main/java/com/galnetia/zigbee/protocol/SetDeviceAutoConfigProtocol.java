/*
 * Sends the auto-configure command with the base body and keeps the reply's flag and status bytes.
 */
package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

/**
 * 设备自动配置
 */
public class SetDeviceAutoConfigProtocol extends BaseProtocol {
	
	private int mFlag;
	private int mStatus ;
	
	public SetDeviceAutoConfigProtocol(){
		
	}

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.SET_DEVICE_AUTOCONFIG;
	}

	@Override
	protected void onParseResponse(ByteBuffer data) throws Exception {
		mFlag = data.get();
		mStatus = data.get();
	}
	
	public int getFlag() {
		return mFlag;
	}
}
