package com.galnetia.zigbee.bean.ResponseBean;

/**
 * User info reply; profile is the user's picture URL.
 */
public class RespUserInfoBean extends RespBaseBean {
	private String profile;

	public String getProfile() {
		return profile;
	}
}
