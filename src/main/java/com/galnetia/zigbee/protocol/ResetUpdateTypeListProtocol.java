/*
 * Sends the reset-type-list command with whatever body the base class writes and stores the flag
 * and status bytes from the reply.
 */
package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

public class ResetUpdateTypeListProtocol extends BaseProtocol{
	
	private  int mFlag;
	private int mStatus;
	public int getFlag(){
		return mFlag;
	}
	public int getStatus(){
		return mStatus;
	}
	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_RESET_UPDATE_ZIGBEE_TYPE_LIST;
	}

	@Override
	protected void onCreateRequest(ByteBuffer data) {
		super.onCreateRequest(data);
	}

	@Override
	protected void onParseResponse(ByteBuffer data) throws Exception {
		// The base parse runs first, and only then are the flag and status read from the buffer's
		// current position.
		super.onParseResponse(data);
		setmFlag(data.get());
		setmStatus(data.get());
	}

	public void setmFlag(int flag) {
		this.mFlag = flag;
	}
	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}
	@Override
	public String toString() {
		super.toString();
		StringBuilder info = new StringBuilder();
		info.append("[ ");
		info.append("mFlag:" + mFlag + " ");
		info.append("mStatus:" + mStatus);
		info.append("]");
		// Prefixes the class's simple name, for example "ResetUpdateTypeListProtocol[ mFlag:0
		// mStatus:0]".
		return getClass().getSimpleName() + info.toString();

	}
}
