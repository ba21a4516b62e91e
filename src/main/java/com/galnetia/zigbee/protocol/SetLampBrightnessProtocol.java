/*
 * Sets one lamp's brightness. The request is the lamp MAC in a fixed LAMPMACLENGTH field, one
 * brightness byte and a two-byte fade time, and the reply is checked against the MAC that was
 * sent. setInfo or setBrightness fill the fields beforehand. If the reply echoes a different MAC,
 * the flag is forced to -1.
 */
package com.galnetia.zigbee.protocol;

import android.util.Log;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.SocketManager;
import com.galnetia.zigbee.utils.ByteUtils;

import java.nio.ByteBuffer;

/**
 * 设置灯泡的亮度数据，需要指定灯泡的设备MAC
 */
@Deprecated
public class SetLampBrightnessProtocol extends BaseProtocol {

	/**
	 * Value returned by the getTimeOut override.
	 */
	public static final int TIME_OUT = 100;

	/**
	 * 0、写入成功；-1、写入失败
	 */
	private int mFlag;
	/**
	 * 指定灯泡亮度
	 */
	private int mBrightness = 0;

	/**
	 * 渐变时长
	 */
	private int mBrightnessTime = 6;

	/**
	 * 设备MAC 长度18
	 */
	private String mDeviceMAC;

	/**
	 * 保留
	 */
	private int mStatus;

	private final String TAG = "SetLampBrightnessProtocol";

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_SET_LAMP_BRIGHTNESS;
	}

	public int getFlag() {
		return mFlag;
	}

	/**
	 * Takes brightness, fade time and MAC together; a later setBrightness call replaces only the
	 * brightness.
	 */
	public void setInfo(RespLedInfoBean info) {
		mBrightness = info.getBrightness();
		mBrightnessTime = info.getGradientTime();
		mDeviceMAC = info.getDeviceMAC();
	}

	@Override
	protected void onCreateRequest(ByteBuffer writeBuffer) {
		byte[] mBytes = mDeviceMAC.getBytes();
		byte[] mTemp = new byte[AddLampProtocol.LAMPMACLENGTH];
		System.arraycopy(mBytes, 0, mTemp, 0, mBytes.length > AddLampProtocol.LAMPMACLENGTH ? AddLampProtocol.LAMPMACLENGTH : mBytes.length);
		writeBuffer.put(mTemp);
		// Clamps the field itself before it is cast to a byte: 150 becomes 100 and -5 becomes 0.
		checkBrightness();
		writeBuffer.put((byte) mBrightness);
		// The fade time is written as two bytes produced by ByteUtils.
		writeBuffer.put(ByteUtils.int2ByteArray(mBrightnessTime, 2));
	}

	private void checkBrightness() {
		if (mBrightness < 0) {
			mBrightness = 0;
		}
		if (mBrightness > 100) {
			mBrightness = 100;
		}
	}

	@Override
	protected void onParseResponse(ByteBuffer readBuffer) throws Exception {
		byte[] mBytes = new byte[AddLampProtocol.LAMPMACLENGTH];
		mFlag = readBuffer.get();
		mStatus = readBuffer.get();
		// Reply order here is flag, status, then the echoed MAC.
		readBuffer.get(mBytes);
		String mStr = new String(mBytes);
		// trim strips the zero padding, since it removes chars up to the space char. The
		// comparison ignores case, so "ab:cd" matches "AB:CD".
		if (!mStr.trim().equalsIgnoreCase(mDeviceMAC.trim())) {
			mFlag = -1;
			Log.e(TAG, "Set Lamp brightness failed, received mac is not match!");
		}
	}

	@Override
	public boolean send() {
		return SocketManager.getInstance().sendProtocol(this, false);
	}

	public void sendOnly() {
		SocketManager.getInstance().sendProtocolOnly(this);
	}

	public void setBrightness(int brightness) {
		mBrightness = brightness;
	}

	@Override
	public int getTimeOut() {
		return TIME_OUT;
	}

}
