/*
 * Response carrying a list of device type strings beside the inherited response fields.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.utils.LogUtils;

import java.util.List;

public class RespAddDeviceTypeList extends RespBaseBean {

	private List<String> addDeviceTypeList;

	public List<String> getAddDeviceTypeList() {
		return addDeviceTypeList;
	}

	public void setAddDeviceTypeList(List<String> addDeviceTypeList) {
		this.addDeviceTypeList = addDeviceTypeList;
	}
	

	/**
	 * Writes the list to the log through LogUtils.i, then returns only the parent's string, so the
	 * list is not part of the returned text.
	 */
	@Override
	public String toString() {
		LogUtils.i("addDeviceTypeList:" + LogUtils.printList(addDeviceTypeList));
		return super.toString();
	}
	


}
