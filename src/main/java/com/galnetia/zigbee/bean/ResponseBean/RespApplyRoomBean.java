/*
 * Response carrying a list of failed devices, each a HubBulbBean, beside the inherited response
 * fields.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.bean.HubBulbBean;

import java.util.List;

public class RespApplyRoomBean extends RespBaseBean {

	private List<HubBulbBean> failedDeviceList;
	
	

	public List<HubBulbBean> getFailedDeviceList() {
		return failedDeviceList;
	}

	public void setFailedDeviceList(List<HubBulbBean> failedDeviceList) {
		this.failedDeviceList = failedDeviceList;
	}
	

}
