/*
 * Response carrying a list of gateway descriptions, each a RespGatewayInfoBean.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.utils.LogUtils;

import java.util.List;

public class RespHubDataBean extends RespBaseBean {

	private List<RespGatewayInfoBean> gatewayList;
	
	

	public List<RespGatewayInfoBean> getGatewayList() {
		return gatewayList;
	}

	public void setGatewayList(List<RespGatewayInfoBean> gatewayList) {
		this.gatewayList = gatewayList;
	}
	
	/**
	 * Wraps the parent's string and the gateway list, formatted by LogUtils.printList, inside one
	 * pair of brackets.
	 */
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(super.toString());
		sb.append(" gatewayList:").append(LogUtils.printList(gatewayList));
		sb.append("]");
		
		return sb.toString();
	}
	
	
	
	
	
	
}
