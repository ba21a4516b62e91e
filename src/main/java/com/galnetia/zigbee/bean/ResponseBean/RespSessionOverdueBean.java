package com.galnetia.zigbee.bean.ResponseBean;

/**
 * Session check reply: success means the saved session is still valid; it also names the
 * servers the account should use.
 */
public class RespSessionOverdueBean extends RespBaseBean {
	private String appServerAddr;
	private String ucenterAddr;

	public String getAppServerAddr() {
		return appServerAddr;
	}

	public String getUcenterAddr() {
		return ucenterAddr;
	}
}
