/*
 * Renames one lamp. The request is the lamp MAC in a LAMPMACLENGTH field followed by the name in a
 * 32-byte field, both zero-padded or cut to fit. setLampInfo must run first, and the reply is one
 * flag byte and one status byte.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.SocketManager;

import java.nio.ByteBuffer;

/**
 * 设置灯泡名称
 */
@Deprecated
public class SetLampNameProtocol extends BaseProtocol {

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_SET_LAMP_NAME;
	}

	/**
	 * 0、写入成功；-1、写入失败
	 */
	private int mFlag;
	/**
	 * 保留
	 */
	private int mStatus;
	/**
	 * 长度32个字节
	 */
	private String mName;
	/**
	 * 长度18个字节
	 */
	private String mMACID;

	public SetLampNameProtocol() {

	}

	public void setLampInfo(RespLedInfoBean info, String name) {
		mMACID = info.getDeviceMAC();
		mName = name;
	}

	public int getFlag() {
		return mFlag;
	}

	@Override
	protected void onCreateRequest(ByteBuffer writeBuffer) {
		// Both fields use the same rule: copy up to the field width and leave the remaining bytes
		// zero.
		int length = AddLampProtocol.LAMPMACLENGTH;
		byte[] mBytes = mMACID.getBytes();
		byte[] mTemp = new byte[length];
		System.arraycopy(mBytes, 0, mTemp, 0, mBytes.length > length ? length : mBytes.length);
		writeBuffer.put(mTemp);

		// The name is cut by bytes in the platform default charset, so a 40-byte name keeps only
		// its first 32 bytes.
		length = 32;
		byte[] nBytes = mName.getBytes();
		byte[] nTemp = new byte[length];
		System.arraycopy(nBytes, 0, nTemp, 0, nBytes.length > length ? length : nBytes.length);
		writeBuffer.put(nTemp);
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
