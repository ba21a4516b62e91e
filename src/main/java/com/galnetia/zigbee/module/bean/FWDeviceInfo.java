/*
 * Holds one device's firmware state as read by Gson. Most fields map a JSON key that carries a
 * device prefix onto a shorter field name (deviceName becomes name, deviceUuid becomes uuid).
 * productCode has no annotation, so Gson matches it by its own field name.
 */
package com.galnetia.zigbee.module.bean;

import com.google.gson.annotations.SerializedName;

public class FWDeviceInfo extends FWBaseInfo {
	@SerializedName("deviceName")
	private String name;
	@SerializedName("deviceNewVersion")
	private String newVersion;
	@SerializedName("deviceNowVersion")
	private String nowVersion;
	/**
	 * The int fields below keep 0 when their key is missing from the JSON, so 0 cannot be told
	 * apart from an absent value.
	 */
	@SerializedName("updateStatus")
	private int updateStatus;
	@SerializedName("deviceIsOnline")
	private int isOnline;
	@SerializedName("onOff")
	private int onOff;
	@SerializedName("deviceUuid")
	private String uuid;
	
	private String productCode;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNewVersion() {
		return newVersion;
	}
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
	public String getNowVersion() {
		return nowVersion;
	}
	public void setNowVersion(String nowVersion) {
		this.nowVersion = nowVersion;
	}
	public int getUpdateStatus() {
		return updateStatus;
	}
	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}
	public int getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public int getOnOff() {
		return onOff;
	}
	public void setOnOff(int onOff) {
		this.onOff = onOff;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	@Override
	public String toString() {
		// onOff is left out of this text.
		return "[ name:" + name + " newVersion:" + newVersion + " nowVersion:"
				+ nowVersion + " updateStatus:" + updateStatus + " isOnline:"
				+ isOnline + " uuid:" + uuid + " productCode:" + productCode + "]";
	}
	
	
	
	
}
