/*
 * Holds one gateway's firmware state as read by Gson, including its own and its coordinator's
 * current and newest versions and download URLs. It also nests the per-type firmware entries and
 * the device entries. Each annotated field takes its JSON key, so the gatewayUuid key fills uuid.
 * toString prints both nested lists through toListString, which also writes every non-null element
 * to the error log, so building this text has a logging side effect.
 */
package com.galnetia.zigbee.module.bean;

import com.google.gson.annotations.SerializedName;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.List;

public class FWGatewayInfo extends FWBaseInfo {
	@SerializedName("gatewayUuid")
	private String uuid;
	@SerializedName("gatewayName")
	private String name;
	@SerializedName("gatewayNewVersion")
	private String newVersion;
	@SerializedName("gatewayNowVersion")
	private String nowVersion;
	/**
	 * Download URL for newVersion; the coordinator fields below repeat the same now/new/URL
	 * pattern for the coordinator.
	 */
	@SerializedName("gatewayNewVersionUrl")
	private String newVersionUrl;
	@SerializedName("coordinatorNewVersion")
	private String coordinatorNewVersion;
	@SerializedName("coordinatorNowVersion")
	private String coordinatorNowVersion;
	@SerializedName("coordinatorNewVersionUrl")
	private String coordinatorNewVersionUrl;
	@SerializedName("updateStatus")
	private int updateStatus;
	/**
	 * Integer flags read straight from the response; they stay 0 when the key is missing.
	 */
	@SerializedName("updateFlagId")
	private int updateFlagId;
	@SerializedName("gatewayIsOnline")
	private int gatewayIsOnline;
	/**
	 * Gson builds these lists from JSON arrays of objects, one FWDeviceTypeInfo or FWDeviceInfo
	 * per element. A field stays null when its key is absent.
	 */
	@SerializedName("deviceTypeList")
	private List<FWDeviceTypeInfo> deviceTypeList;
	@SerializedName("deviceList")
	private List<FWDeviceInfo> deviceList;
	
	public List<FWDeviceTypeInfo> getDeviceTypeList() {
		return deviceTypeList;
	}
	public void setDeviceTypeList(List<FWDeviceTypeInfo> deviceTypeList) {
		this.deviceTypeList = deviceTypeList;
	}
	public List<FWDeviceInfo> getDeviceList() {
		return deviceList;
	}
	public void setDeviceList(List<FWDeviceInfo> deviceList) {
		this.deviceList = deviceList;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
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
	public String getNewVersionUrl() {
		return newVersionUrl;
	}
	public void setNewVersionUrl(String newVersionUrl) {
		this.newVersionUrl = newVersionUrl;
	}
	public String getCoordinatorNewVersion() {
		return coordinatorNewVersion;
	}
	public void setCoordinatorNewVersion(String coordinatorNewVersion) {
		this.coordinatorNewVersion = coordinatorNewVersion;
	}
	public String getCoordinatorNowVersion() {
		return coordinatorNowVersion;
	}
	public void setCoordinatorNowVersion(String coordinatorNowVersion) {
		this.coordinatorNowVersion = coordinatorNowVersion;
	}
	public String getCoordinatorNewVersionUrl() {
		return coordinatorNewVersionUrl;
	}
	public void setCoordinatorNewVersionUrl(String coordinatorNewVersionUrl) {
		this.coordinatorNewVersionUrl = coordinatorNewVersionUrl;
	}
	public int getUpdateStatus() {
		return updateStatus;
	}
	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}
	public int getUpdateFlagId() {
		return updateFlagId;
	}
	public void setUpdateFlagId(int updateFlagId) {
		this.updateFlagId = updateFlagId;
	}
	public int getGatewayIsOnline() {
		return gatewayIsOnline;
	}
	public void setGatewayIsOnline(int gatewayIsOnline) {
		this.gatewayIsOnline = gatewayIsOnline;
	}
	
	@Override
	public String toString() {
		// Both list parts go through toListString, so each call logs the list elements before the
		// gateway fields are appended.
		return "[ deviceTypeList:" + toListString(deviceTypeList) + " deviceList:" + toListString(deviceList) + " uuid:" + uuid + " name:" + name
				+ " newVersion:" + newVersion + " nowVersion:"
				+ nowVersion + " newVersionUrl:" + newVersionUrl
				+ " coordinatorNewVersion:" + coordinatorNewVersion
				+ " coordinatorNowVersion:" + coordinatorNowVersion
				+ " coordinatorNewVersionUrl:" + coordinatorNewVersionUrl
				+ " updateStatus:" + updateStatus + " updateFlagId:"
				+ updateFlagId + " gatewayIsOnline:" + gatewayIsOnline + "]";
	}
	
	/**
	 * Returns "" for a null list, so the text reads "deviceList:" with nothing after it. Otherwise
	 * it first sends each non-null element's toString to LogUtils.LOGE, skipping null entries
	 * there, and then returns the list's own toString. For two device types, that means two log
	 * lines and then one bracketed string holding both.
	 */
	private String toListString(@SuppressWarnings("rawtypes") List list){
		if (list == null) {
			return "";
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null) {
				LogUtils.LOGE(list.get(i).toString());
			}
		}
		
		
		return list.toString();
	}
	
}
