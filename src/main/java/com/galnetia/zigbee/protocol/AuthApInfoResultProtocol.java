/*
 * Reads a flag byte and a status byte for ZIGBEE_AUTH_AP_INFO_RESULT, with no request body of its
 * own.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.manager.SocketManager;
import com.galnetia.zigbee.utils.LogUtils;

import java.nio.ByteBuffer;

public class AuthApInfoResultProtocol extends BaseProtocol {
	/**
	 * Starts at -1, so getFlag returns -1 until a reply has been parsed.
	 */
	private int mFlag = -1;
	private int mStatus;
	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_AUTH_AP_INFO_RESULT;
	}
	@Override
	protected void onParseResponse(ByteBuffer buffer) throws Exception {
		mFlag = buffer.get();
		mStatus = buffer.get();
		
		LogUtils.e("tom add : AuthApInfoResultProtocol mFlag = " + mFlag);
		LogUtils.e("tom add : AuthApInfoResultProtocol mStatus = " + mStatus);
	}
	
	public int getFlag() {
		return mFlag;
	}
	
	@Override
	public boolean send() {
		// Goes through SocketManager.sendProtocolOne rather than the sendProtocol used by
		// BaseProtocol.send.
		return SocketManager.getInstance().sendProtocolOne(this);
	}
}
