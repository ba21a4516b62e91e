/*
 * Holds a login token plus the host and port to log in to, all kept as strings.
 */
package com.galnetia.zigbee.bean.ResponseBean;

/**
 * 数字化登录获取token bean
 */
public class RespObtainTokenBean extends RespBaseBean {

	/** token */
	private String token;
	private String loginHost;
	/**
	 * Kept as a String, so any conversion to a number happens wherever the value is used.
	 */
	private String loginPort;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLoginHost() {
		return loginHost;
	}

	public void setLoginHost(String loginHost) {
		this.loginHost = loginHost;
	}

	public String getLoginPort() {
		return loginPort;
	}

	public void setLoginPort(String loginPort) {
		this.loginPort = loginPort;
	}

	/**
	 * Puts the base class's text first, giving for example "[<base> token:t loginHost:h
	 * loginPort:p]".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(super.toString() + " ");
		sb.append("token:" + token + " ");
		sb.append("loginHost:" + loginHost + " ");
		sb.append("loginPort:" + loginPort);
		sb.append("]");
		return sb.toString();
	}
}
