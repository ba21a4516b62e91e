/*
 * Switches one lamp on or off. The request is the MAC in a LAMPMACLENGTH field plus one on/off
 * byte. The reply carries a flag, a status and the echoed MAC, and a mismatched MAC forces the
 * flag to -1. setInfo must be called before the request is built.
 */
package com.galnetia.zigbee.protocol;

import android.util.Log;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.SocketManager;

import java.nio.ByteBuffer;

/**
 * 设置灯泡开关
 */
@Deprecated
public class SetLampOnOffProtocol extends BaseProtocol {

	/**
	 * 0、写入成功；-1、写入失败
	 */
	private int mFlag;
	/**
	 * 指定灯泡开关状态
	 */
	private int mOnOff;
	/**
	 * 保留
	 */
	private int mStatus;

	/**
	 * 设备MAC 长度18
	 */
	private String mDeviceMAC;

	private final String TAG = "SetLampOnOffProtocol";

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_SET_LAMP_ONOFF;
	}

	public int getFlag() {
		return mFlag;
	}

	public void setInfo(RespLedInfoBean ledInfo, int onOff) {
		mOnOff = onOff;
		mDeviceMAC = ledInfo.getDeviceMAC();
	}

	@Override
	protected void onCreateRequest(ByteBuffer writeBuffer) {
		byte[] mBytes = mDeviceMAC.getBytes();
		byte[] mTemp = new byte[AddLampProtocol.LAMPMACLENGTH];
		System.arraycopy(mBytes, 0, mTemp, 0, mBytes.length > AddLampProtocol.LAMPMACLENGTH ? AddLampProtocol.LAMPMACLENGTH : mBytes.length);
		writeBuffer.put(mTemp);
		// The on/off value is sent as the low byte of the int, with no clamping.
		writeBuffer.put((byte) mOnOff);
	}

	@Override
	protected void onParseResponse(ByteBuffer readBuffer) throws Exception {
		byte[] mBytes = new byte[AddLampProtocol.LAMPMACLENGTH];
		mFlag = readBuffer.get();
		mStatus = readBuffer.get();
		// The MAC is read after the flag and status bytes, matching this reply's layout.
		readBuffer.get(mBytes);
		String mStr = new String(mBytes);
		// trim removes the zero padding before the case-insensitive compare, so a padded echo of
		// the same MAC still counts as a match.
		if (!mStr.trim().equalsIgnoreCase(mDeviceMAC.trim())) {
			mFlag = -1;
			Log.e(TAG, "set Lamp onoff failed, received mac is not match!");
		}
	}

	@Override
	public boolean send() {
		return SocketManager.getInstance().sendProtocol(this, false);
	}

	public void sendOnly() {
		SocketManager.getInstance().sendProtocolOnly(this);
	}

}
