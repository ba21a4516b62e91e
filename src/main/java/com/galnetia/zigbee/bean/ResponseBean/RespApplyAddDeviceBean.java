/*
 * Holds the device, gateway and owning user identifiers as a serializable value; they are set in
 * the constructor and can be changed through setters.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RespApplyAddDeviceBean  implements Serializable{
	


	private String deviceUuid;
	private String gatewayUuid;
	private String belongToUser;
	
	public RespApplyAddDeviceBean(String deviceUuid, String gatewayUuid,
			String belongToUser) {
		super();
		this.deviceUuid = deviceUuid;
		this.gatewayUuid = gatewayUuid;
		this.belongToUser = belongToUser;
	}

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}

	public String getGatewayUuid() {
		return gatewayUuid;
	}

	public void setGatewayUuid(String gatewayUuid) {
		this.gatewayUuid = gatewayUuid;
	}

	public String getBelongToUser() {
		return belongToUser;
	}

	public void setBelongToUser(String belongToUser) {
		this.belongToUser = belongToUser;
	}

	/**
	 * Renders as "[deviceUuid:a gatewayUuid:b belongToUser:c]" with a single space between pairs;
	 * a null field prints as the word null.
	 */
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("deviceUuid:").append(deviceUuid);
		sb.append(" ");
		sb.append("gatewayUuid:").append(gatewayUuid);
		sb.append(" ");
		sb.append("belongToUser:").append(belongToUser);
		sb.append("]");
		return sb.toString();
	}
	
	
	
}
