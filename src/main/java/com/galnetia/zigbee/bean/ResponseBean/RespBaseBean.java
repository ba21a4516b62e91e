package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.global.HttpRequestCode;

/**
 * Envelope every server reply shares: ret is the overall result (0 = success) and messageCode
 * the detail code (see HttpRequestCode).
 */
public class RespBaseBean {

	private int ret;
	private int messageCode;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setMessageCode(int messageCode) {
		this.messageCode = messageCode;
	}

	/**
	 * The detail code, e.g. 20614 for a duplicate room name.
	 */
	public int getRespCode() {
		return messageCode;
	}

	public boolean isRequestSuccess() {
		return ret == HttpRequestCode.REQUEST_OK;
	}

	public boolean isHubOffline() {
		return messageCode == HttpRequestCode.GATEWAYOFFLINE;
	}

	@Override
	public String toString() {
		return "ret:" + ret + " messageCode:" + messageCode;
	}
}
