/*
 * Asks one lamp, by its MAC text, for its state and copies the reply into a RespLedInfoBean.
 * setLampID must be called before the request is built, and initLedInfo is meant to be called
 * after a response has been parsed. The request and the response both use a fixed-width MAC field
 * of AddLampProtocol.LAMPMACLENGTH bytes.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.utils.ByteUtils;
import com.galnetia.zigbee.utils.StringUtils;

import java.nio.ByteBuffer;
import java.util.Locale;

@Deprecated
public class QueryLampStateProtocol extends BaseProtocol {
	private int power;// 功率
	private int brightness;// 亮度
	private int colorTemp;
	private int colorTempRangeMIN;
	private int colorTempRangeMAX;
	private String deviceType;// 设备类型
	private String mMACID;
	private int srcEndPoint = 1;
	private int destEndPoint = 1;

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_QUERY_LAMP_STATE;
	}

	@Override
	public int getTimeOut() {
		// Waits 1000 longer than the base timeout.
		return super.getTimeOut() + 1000;
	}

	@Override
	protected void onCreateRequest(ByteBuffer data) {
		byte[] mac = mMACID.getBytes();

		// The MAC is truncated to the field width or zero-padded up to it, so the body always has
		// the same length.
		int macLen = mac.length > AddLampProtocol.LAMPMACLENGTH ? AddLampProtocol.LAMPMACLENGTH : mac.length;
		byte[] macArr = new byte[AddLampProtocol.LAMPMACLENGTH];
		System.arraycopy(mac, 0, macArr, 0, macLen);

		data.put(macArr);
		data.put((byte) srcEndPoint);
		data.put((byte) destEndPoint);
	}

	@Override
	protected void onParseResponse(ByteBuffer data) throws Exception {
		byte[] macBytes = new byte[AddLampProtocol.LAMPMACLENGTH];
		data.get(macBytes);
		// trim removes the NUL padding as well as spaces, because it strips every char at or below
		// U+0020.
		mMACID = new String(macBytes, "utf-8").trim();

		destEndPoint = ByteUtils.byte2UnsignedInt(data.get());
		byte[] typeBytes = new byte[2];
		data.get(typeBytes);
		// The type is read as the 2 raw bytes in the platform charset, and each later field is
		// read as a single unsigned byte from 0 to 255.
		deviceType = new String(typeBytes);
		colorTemp = ByteUtils.byte2UnsignedInt(data.get());
		colorTempRangeMIN = ByteUtils.byte2UnsignedInt(data.get());
		colorTempRangeMAX = ByteUtils.byte2UnsignedInt(data.get());
		brightness = ByteUtils.byte2UnsignedInt(data.get());
		power = ByteUtils.byte2UnsignedInt(data.get());
	}

	public void setLampID(String mac) {
		mMACID = mac;
	}

	public void initLedInfo(RespLedInfoBean bean) {
		// A bean with no MAC accepts this reply. A bean holding a different MAC, compared before
		// upper-casing, is marked offline with brightness -1.
		boolean isSame = StringUtils.isEmpty(bean.getDeviceMAC()) || StringUtils.isEquals(bean.getDeviceMAC(), mMACID);
		if (!isSame) {
			bean.setBrightness(-1);
			bean.setIsOnline(0);
			return;
		}
		Locale locale = Locale.getDefault();
		bean.setDeviceMAC(mMACID.toUpperCase(locale));
		bean.setColourTemperature(colorTemp);
		bean.setBrightness(brightness);
		bean.setPowerSum(power);

	}
}
