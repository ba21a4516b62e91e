/*
 * Sets the brightness of every lamp under the gateway in one command. The body is one brightness
 * byte followed by a two-byte transition time. The value is clamped before encoding. send waits
 * for a reply within TIME_OUT, and sendOnly only transmits.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.manager.SocketManager;
import com.galnetia.zigbee.utils.ByteUtils;

import java.nio.ByteBuffer;

/**
 * 将网关下所有灯泡都进行设置
 */
@Deprecated
public class SetAllLampBrightnessProtocol extends BaseProtocol {
	/**
	 * Overrides the base timeout through getTimeOut.
	 */
	public static final int TIME_OUT = 100;
	private int mFlag;
	private int mStatus;
	/**
	 * 设备亮度 0-255
	 */
	private int mBrightness = 0;

	/**
	 * 灯的翻转时间
	 */
	private int mBrightnessTime = 6;
	private final String TAG = "SetLampBrightnessProtocol";

	public int getFlag() {
		return mFlag;
	}

	public void setInfo(int brightness, int brightnessTime) {
		mBrightness = brightness;
		mBrightnessTime = brightnessTime;
	}

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_SET_ALL_LAMP_BRIGHTNESS;
	}

	@Override
	protected void onCreateRequest(ByteBuffer data) {
		// Clamping changes the stored field, so 300 is sent as 255 and stays 255 afterwards, while
		// -5 becomes 0.
		checkBrightness();
		data.put((byte) mBrightness);
		// The time is encoded in 2 bytes by ByteUtils, so only values that fit in 2 bytes survive,
		// and the default is 6.
		byte[] time = ByteUtils.int2ByteArray(mBrightnessTime, 2);
		data.put(time);
	}

	private void checkBrightness() {
		if (mBrightness < 0) {
			mBrightness = 0;
		}

		if (mBrightness > 255) {
			mBrightness = 255;
		}

	}

	@Override
	protected void onParseResponse(ByteBuffer data) throws Exception {
		mFlag = data.get();
		mStatus = data.get();
	}

	@Override
	public boolean send() {
		return SocketManager.getInstance().sendProtocol(this, false);
	}

	public void sendOnly() {
		SocketManager.getInstance().sendProtocolOnly(this);
	}

	@Override
	public int getTimeOut() {
		return TIME_OUT;
	}

	/**
	 * Changes only the brightness and keeps the transition time set earlier.
	 */
	public void setBrightness(int brightness) {
		mBrightness = brightness;
	}
}
