/*
 * Response holding a list of gateway entries, each a small inner object that carries one gateway
 * uuid.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import java.util.List;

public class RespDeviceSetAllBean extends RespBaseBean {

	private List<GatewayUuidList> gatewayUuidList;

	public List<GatewayUuidList> getGatewayUuidList() {
		return gatewayUuidList;
	}

	public void setGatewayUuidList(List<GatewayUuidList> gatewayUuidList) {
		this.gatewayUuidList = gatewayUuidList;
	}
	
	/**
	 * A non-static inner class, so each instance is tied to an enclosing RespDeviceSetAllBean.
	 */
	public class GatewayUuidList {
		
		private String gatewayUuid;

		public void setGatewayUuid(String gatewayUuid) {
			this.gatewayUuid = gatewayUuid;
		}

		public String getGatewayUuid() {
			return gatewayUuid;
		}
		
		
	}
	
	
	
	
	
	
}
