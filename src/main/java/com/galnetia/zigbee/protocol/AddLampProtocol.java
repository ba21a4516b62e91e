/*
 * Message for the ZIGBEE_ADD_LAMP protocol id. Callers set a MAC string and an MN code, and
 * BaseProtocol writes the common header before calling onCreateRequest to append them as
 * fixed-width, zero-padded fields. The reply body is read as two bytes: a flag, then a status.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.utils.StringUtils;

import java.nio.ByteBuffer;

public class AddLampProtocol extends BaseProtocol {
	public static final int LAMPMACLENGTH = 18;
	public static final int LAMPMNCODELENGTH = 22;
	private int mFlag;
	private int mStatus;
	private String macID;
	private String mnCode;
	private final String TAG = "AddLampProtocol";
	
	
	public int getFlag() {
		return mFlag;
	}

	public void setLampMacID(String macID){
		this.macID = macID;
	}
	public void setLampMNCode(String mnCode){
		this.mnCode = mnCode;
	}
	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_ADD_LAMP;
	}
	
	@Override
	protected void onCreateRequest(ByteBuffer buffer) {
		if(!StringUtils.isEmpty(macID)){
			byte[] lampMac= new byte[LAMPMACLENGTH];
			byte[] macbuffer = macID.getBytes();
			// At most 18 bytes are copied, and a shorter value leaves the tail zero; a 17-byte MAC
			// ends in one 0 byte. An empty MAC writes nothing, so the MN code then starts where
			// the MAC would have been.
			System.arraycopy(macbuffer, 0, lampMac, 0, macbuffer.length>LAMPMACLENGTH?LAMPMACLENGTH:macbuffer.length);
			buffer.put(lampMac);
		}
		if(!StringUtils.isEmpty(mnCode)){
			byte[] lampmn=new byte[LAMPMNCODELENGTH];
			byte[] mnbuffer = mnCode.getBytes();
			System.arraycopy(mnbuffer, 0, lampmn, 0, mnbuffer.length>LAMPMNCODELENGTH?LAMPMNCODELENGTH:mnbuffer.length);
			buffer.put(lampmn);
		}
	}
	
	@Override
	protected void onParseResponse(ByteBuffer buffer) throws Exception {
		// Bytes are signed, so a reply byte above 127 reads back as a negative flag or status.
		mFlag = buffer.get();
		mStatus=buffer.get();
	}
	
	@Override
	public String toString() {
		super.toString();
		return "[ mFlag:" + mFlag + " mStatus:" + mStatus +" macID:"+macID+"]";
	}

	
}
