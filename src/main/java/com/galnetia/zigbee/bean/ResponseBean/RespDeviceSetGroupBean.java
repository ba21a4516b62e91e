/*
 * Response carrying a list of DeviceUuidBean entries beside the inherited response fields.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.bean.DeviceUuidBean;

import java.util.List;

public class RespDeviceSetGroupBean  extends RespBaseBean {

	private List<DeviceUuidBean> deviceUuidList;

	
	
	public List<DeviceUuidBean> getDeviceUuidList() {
		return deviceUuidList;
	}

	public void setDeviceUuidList(List<DeviceUuidBean> deviceUuidList) {
		this.deviceUuidList = deviceUuidList;
	}
}
