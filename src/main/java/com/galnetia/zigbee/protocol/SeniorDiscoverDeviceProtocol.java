/*
 * Finds gateways by broadcasting one request and collecting many replies into a single object.
 * Each reply is parsed by onParseResponse into a status and a BSSID. setExtra is then given the
 * sender's IP and uses those parsed fields, so it must follow the parse for the same reply.
 * Accepted gateways build up in a map keyed by BSSID until getGatewayList copies them out.
 */
package com.galnetia.zigbee.protocol;

import android.text.TextUtils;

import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.manager.SocketManager;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现设备(增强版)
 */
public class SeniorDiscoverDeviceProtocol extends BaseProtocol {

	/**
	 * Keyed by the BSSID exactly as received, not upper-cased, so a later reply from the same
	 * BSSID is ignored.
	 */
	private Map<String, RespGatewayInfoBean> mGatewayMap = new HashMap<String, RespGatewayInfoBean>();

	private int mConfStatus;
	private String mBssid;

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.SENIOR_DISCOVER_DEVICE;
	}

	@Override
	protected void onParseResponse(ByteBuffer data) throws Exception {
		mConfStatus = data.get();
		byte[] bytes1 = new byte[18];
		data.get(bytes1);
		// The BSSID arrives as an 18-byte text field, and trim strips its NUL padding.
		mBssid = new String(bytes1, "utf-8").trim();
		LogUtils.d("kevin add :SeniorDiscoverDeviceProtocol: onParseResponse");
	}

	@Override
	public boolean send() {
		// 用广播处理
		return SocketManager.getInstance().sendBroadcast2Discover(this);
	}

	@Override
	public void setExtra(Object obj) {
		String ip = (String) obj;

		// The IP must be a String, or the cast throws ClassCastException.
		if (TextUtils.isEmpty(mBssid) || mGatewayMap.containsKey(mBssid) || StringUtils.isEmpty(ip)) {
			return;
		}

		if (mConfStatus == 2) {
			// 已添加，则忽略
			return;
		}
		// Expects six colon-separated groups. For "aa:bb:cc:dd:ee:ff" the SSID is
		// "GALNETIA_AP_ee_ff", keeping the original case even though the stored BSSID is
		// upper-cased.
		String bssidArr[] = mBssid.split("\\:");
		// Any BSSID that does not split into exactly six groups is dropped without being recorded.
		if (bssidArr.length != 6) {
			return;
		}
		String ssid = "GALNETIA_AP_" + bssidArr[4] + "_" + bssidArr[5];

		RespGatewayInfoBean gatewayInfoBean = new RespGatewayInfoBean();
		gatewayInfoBean.setEffectiveIP(ip);
		gatewayInfoBean.setBSSID(mBssid.toUpperCase());
		gatewayInfoBean.setConfStatus(mConfStatus);
		gatewayInfoBean.setSSID(ssid);
		mGatewayMap.put(mBssid, gatewayInfoBean);
	}

	/**
	 * Returns a new list on each call, in HashMap order, which is not the order the replies
	 * arrived in.
	 */
	public List<RespGatewayInfoBean> getGatewayList() {
		return new ArrayList<RespGatewayInfoBean>(mGatewayMap.values());
	}

}
