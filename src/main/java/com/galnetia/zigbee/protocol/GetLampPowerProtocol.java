/*
 * Asks the gateway for one lamp's power sum, keyed by its MAC. The MAC must be set through setInfo
 * or setmDeviceMAC first, because onCreateRequest writes it into the request and onParseResponse
 * checks the reply against it. send passes the protocol to the SocketManager singleton, and
 * getPowerSum and getFlag expose the result.
 */
package com.galnetia.zigbee.protocol;

import android.util.Log;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.SocketManager;
import com.galnetia.zigbee.utils.ByteUtils;

import java.nio.ByteBuffer;

@Deprecated
public class GetLampPowerProtocol extends BaseProtocol {
	
	public static final int TIME_OUT = 100;
	
	private final String TAG = "GetLampPowerProtocol";
	private int mFlag;
	private int mStatus;
	private String mDeviceMAC;
	private int powerSum;
	
	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_GET_LAMP_POWER;
	}

	public int getFlag() {
		return mFlag;
	}

	public void setInfo(RespLedInfoBean info) {
		mDeviceMAC = info.getDeviceMAC();
	}

	@Override
	protected void onCreateRequest(ByteBuffer buffer) {
		// The MAC string goes into a fixed field of AddLampProtocol.LAMPMACLENGTH bytes. A shorter
		// string leaves trailing zero bytes, and a longer one is cut to the field size.
		byte[] macByte = mDeviceMAC.getBytes();
		byte[] mac = new byte[AddLampProtocol.LAMPMACLENGTH];
		System.arraycopy(macByte, 0, mac, 0, macByte.length <= AddLampProtocol.LAMPMACLENGTH ? macByte.length : AddLampProtocol.LAMPMACLENGTH);
		buffer.put(mac);
	}

	@Override
	protected void onParseResponse(ByteBuffer buffer) throws Exception {
		byte[] macBuffer = new byte[AddLampProtocol.LAMPMACLENGTH];
		mFlag = buffer.get();
		mStatus = buffer.get();
		// Reply layout is flag, status, the MAC field, then a 4-byte power sum that
		// ByteUtils.byteArray2Int converts.
		buffer.get(macBuffer);
		String mac = new String(macBuffer);
		byte[] powerSumBuffer = new byte[4];
		buffer.get(powerSumBuffer);
		powerSum = ByteUtils.byteArray2Int(powerSumBuffer);
		// trim strips the zero padding, which decodes to characters below a space, so a padded
		// reply MAC still matches. A mismatch turns the flag into -1 but keeps the parsed power
		// sum.
		if (!mac.trim().equalsIgnoreCase(mDeviceMAC.trim())) {
			mFlag = -1;
			Log.e(TAG, "Set Lamp brightness failed, received mac is not match!");
		}
	}

	public void setmDeviceMAC(String mDeviceMAC) {
		this.mDeviceMAC = mDeviceMAC;
	}

	public int getPowerSum() {
		return powerSum;
	}

	@Override
	public boolean send() {
		return SocketManager.getInstance().sendProtocol(this);
	}

	@Override
	public int getTimeOut() {
		return TIME_OUT;
	}
}
