/*
 * Sets one lamp's colour temperature. The request is the MAC in a LAMPMACLENGTH field, one
 * temperature byte and a two-byte fade time, all copied from a RespLedInfoBean by setInfo. The
 * reply is read in the order MAC, flag, status, which is different from the sibling lamp
 * protocols, and the echoed MAC replaces the stored one.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.utils.ByteUtils;

import java.nio.ByteBuffer;

/**
 * 设置灯泡的色温数据，需要指定灯泡的设备MAC
 */
@Deprecated
public class SetLampColorTemperatureProtocol extends BaseProtocol {

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_SET_LAMP_COLOR_TEMPERATURE;
	}

	/**
	 * 色温
	 */
	private int mColorTemp;

	/**
	 * 渐变时长
	 */
	private int mColorTempTime;

	/**
	 * 设备MAC 长度18
	 */
	private String mDeviceMAC;

	/**
	 * 0、写入成功；-1、写入失败
	 */
	private int mFlag;
	/**
	 * 保留
	 */
	private int mStatus;

	public void setInfo(RespLedInfoBean info) {
		mDeviceMAC = info.getDeviceMAC();
		mColorTemp = info.getColourTemperature();
		mColorTempTime = info.getGradientTime();
	}

	public SetLampColorTemperatureProtocol() {
		
	}

	public int getFlag() {
		return mFlag;
	}

	@Override
	protected void onCreateRequest(ByteBuffer writeBuffer) {
		byte[] mBytes = mDeviceMAC.getBytes();
		byte[] mTemp = new byte[AddLampProtocol.LAMPMACLENGTH];
		System.arraycopy(mBytes, 0, mTemp, 0, mBytes.length > AddLampProtocol.LAMPMACLENGTH ? AddLampProtocol.LAMPMACLENGTH : mBytes.length);
		writeBuffer.put(mTemp);
		// Clamps to 0..255 so the value fits one unsigned byte: 300 becomes 255, which is sent as
		// 0xFF.
		checkColorTemperature();
		writeBuffer.put((byte) mColorTemp);
		// The fade time is written as two bytes produced by ByteUtils.
		writeBuffer.put(ByteUtils.int2ByteArray(mColorTempTime, 2));
	}

	private void checkColorTemperature() {
		if (mColorTemp < 0) {
			mColorTemp = 0;
		}

		if (mColorTemp > 255) {
			mColorTemp = 255;
		}
	}

	@Override
	protected void onParseResponse(ByteBuffer readBuffer) throws Exception {
		byte[] mBytes = new byte[AddLampProtocol.LAMPMACLENGTH];
		readBuffer.get(mBytes);
		// The stored MAC is overwritten with the reply text, including any trailing zero padding,
		// because no trim is applied here.
		mDeviceMAC = new String(mBytes);
		// The signed read turns a 0xFF byte into -1.
		mFlag = readBuffer.get();
		mStatus = readBuffer.get();
	}

}
