/*
 * Response holding device type attribute definitions and the version number that goes with them.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.google.gson.annotations.SerializedName;
import com.galnetia.zigbee.bean.DeviceTypeAttributes;
import com.galnetia.zigbee.utils.GsonTools;

import java.util.List;

public class RespDeviceTypeAttrsBean extends RespBaseBean {

	/**
	 * Read from and written to the JSON key deviceTypeVersion rather than newVersion.
	 */
	@SerializedName("deviceTypeVersion")
	private int newVersion;
	private List<DeviceTypeAttributes> deviceTypeAttributes;

	public void setNewVersion(int newVersion) {
		this.newVersion = newVersion;
	}

	public int getNewVersion() {
		return newVersion;
	}



	public void setDeviceTypeAttributes(
			List<DeviceTypeAttributes> deviceTypeAttributes) {
		this.deviceTypeAttributes = deviceTypeAttributes;
	}
	
	public List<DeviceTypeAttributes> getDeviceTypeAttributes() {
		return deviceTypeAttributes;
	}
	
	/**
	 * Returns this bean's JSON from GsonTools.gsonToString, reformatted by GsonTools.formatter,
	 * instead of a field list.
	 */
	@Override
	public String toString() {
		return GsonTools.formatter(GsonTools.gsonToString(this));
	}
	
}
