package com.galnetia.zigbee.bean.ResponseBean;

/**
 * Login reply. gret 100 means the account lives on another server (remote login): the app then
 * saves appServerAddr/ucenterAddr and repeats the login there. userId is numeric text.
 */
public class RespLoginBean extends RespBaseBean {
	private int gret;
	private String jsessionid; // sent back as Cookie JSESSIONID
	private String userId;
	private String nickName;
	private String profilePath;
	private String appServerAddr;
	private String ucenterAddr;
	private String serverVersionMin;

	public int getGret() {
		return gret;
	}

	public String getJsessionid() {
		return jsessionid;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getProfilePath() {
		return profilePath;
	}

	public String getAppServerAddr() {
		return appServerAddr;
	}

	public String getUcenterAddr() {
		return ucenterAddr;
	}

	public String getServerVersionMin() {
		return serverVersionMin;
	}
}
