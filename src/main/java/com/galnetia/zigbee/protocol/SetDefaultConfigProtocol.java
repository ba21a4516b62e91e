/*
 * Tells the gateway to restore factory settings. The body is whatever the base class writes.
 * getSendCount returns 3 for this command, and the reply's flag and status are kept.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.manager.SocketManager;

import java.nio.ByteBuffer;

/**
 * 恢复出厂设置
 */
public class SetDefaultConfigProtocol extends BaseProtocol {
	
	private int mFlag;
	private int mStatus;
	
	public SetDefaultConfigProtocol(){
		
	}
	
	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.SET_DEFAULT_CONFIG;
	}

	@Override
	protected void onParseResponse(ByteBuffer data) throws Exception {
		mFlag = data.get();
		mStatus = data.get();
	}

	public int getFlag() {
		return mFlag;
	}
	
	@Override
	public boolean send() {
		return SocketManager.getInstance().sendProtocol(this);
	}

	@Override
	public int getSendCount() {
		// Reports 3 as this command's send count, in place of whatever the base class returns.
		return 3;
	}

}
