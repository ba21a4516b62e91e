/*
 * Describes one device type's latest firmware as read by Gson, mapping the prefixed keys
 * deviceTypeCode, deviceTypeNewVersion and deviceTypeNewVersionUrl onto shorter field names.
 * Instances are filled from the deviceTypeList array of a gateway entry.
 */
package com.galnetia.zigbee.module.bean;

import com.google.gson.annotations.SerializedName;

public class FWDeviceTypeInfo extends FWBaseInfo {
	@SerializedName("deviceTypeCode")
	private String typeCode;
	@SerializedName("deviceTypeNewVersion")
	private String newVersion;
	@SerializedName("deviceTypeNewVersionUrl")
	private String newVersionUrl;
	
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getNewVersion() {
		return newVersion;
	}
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
	public String getNewVersionUrl() {
		return newVersionUrl;
	}
	public void setNewVersionUrl(String newVersionUrl) {
		this.newVersionUrl = newVersionUrl;
	}
	@Override
	public String toString() {
		// Used, through list toString, when FWGatewayInfo logs its type list.
		return "[ typeCode:" + typeCode + " newVersion:" + newVersion
				+ " newVersionUrl:" + newVersionUrl + "]";
	}
	
	
	
	
}
