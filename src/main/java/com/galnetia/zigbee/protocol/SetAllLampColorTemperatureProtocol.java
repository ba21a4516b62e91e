/*
 * Sets the colour temperature of every lamp as one value byte, clamped to the range 0 to 100,
 * followed by a two-byte transition time. The reply's flag and status are stored as signed bytes.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.utils.ByteUtils;

import java.nio.ByteBuffer;

/**调整全局色温
 */
@Deprecated
public class SetAllLampColorTemperatureProtocol extends BaseProtocol {
	private  int mFlag;
	private int mStatus;
	private int mColorTemp;
	private int mColorTempTime;
	public void setInfo(int colorTemp ,int colorTempTime){
		mColorTemp = colorTemp;
		mColorTempTime = colorTempTime;
	}
	 
	public int getFlag(){
		return mFlag;
	}
	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_SET_ALL_LAMP_COLOR_TEMPERATURE;
	}
	@Override
	protected void onCreateRequest(ByteBuffer data) {
		// Clamping rewrites the field, so 150 is sent as 100 and -3 as 0.
		checkColorTemperature();
		data.put((byte)mColorTemp);
		byte[] index = ByteUtils.int2ByteArray(mColorTempTime, 2);
		data.put(index);
	}
	private void checkColorTemperature() {
		if(mColorTemp<0){
			mColorTemp = 0;
		}
		if(mColorTemp>100){
			mColorTemp = 100;
		}
	}
	@Override
	protected void onParseResponse(ByteBuffer data) throws Exception {
		mFlag = data.get();
		mStatus = data.get();
	}

}
