/*
 * Firmware state for one hub: the gateway's and coordinator's current and newest versions, their
 * download URLs, an update flag, and per-device-type firmware entries. The fields are public and
 * carry no SerializedName, so Gson would match JSON keys that are spelled exactly like the field
 * names. The setters and getters only copy these fields. toString hands the list to
 * LogUtils.printList.
 */
package com.galnetia.zigbee.module.bean;

import com.galnetia.zigbee.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FWHubInfo extends FWBaseInfo{

	public String gatewayUuid;   //网关uuid
	public String gatewayNewVersion;  //网关最新版本
	public String gatewayNowVersion; //当前网关版本
	public String gatewayNewVersionUrl;	//网关最新版本下载地址
	public String coordinatorNewVersion; //协调器最新版本
	public String coordinatorNowVersion; //协调器当前版本
	public String coordinatorNewVersionUrl; //协调器最新版本的下载地址
	public int updateFlagId;  //升级标示
	/**
	 * Starts as an empty list, so getDeviceTypeList returns non-null unless the setter or a
	 * deserialized null replaces it.
	 */
	public List<FWDeviceTypeInfo> deviceTypeList = new ArrayList<FWDeviceTypeInfo>();
		
	public void setGatewayUuid(String gatewayUuid) {
		this.gatewayUuid = gatewayUuid;
	}
	
	public String getGatewayUuid() {
		return gatewayUuid;
	}
	
	public void setGatewayNewVersion(String gatewayNewVersion) {
		this.gatewayNewVersion = gatewayNewVersion;
	}
	
	public String getGatewayNewVersion() {
		return gatewayNewVersion;
	}
	
	public void setGatewayNowVersion(String gatewayNowVersion) {
		this.gatewayNowVersion = gatewayNowVersion;
	}
	
	public String getGatewayNowVersion() {
		return gatewayNowVersion;
	}
	
	public void setGatewayNewVersionUrl(String gatewayNewVersionUrl) {
		this.gatewayNewVersionUrl = gatewayNewVersionUrl;
	}
	
	public String getGatewayNewVersionUrl() {
		return gatewayNewVersionUrl;
	}
	
	public void setCoordinatorNewVersion(String coordinatorNewVersion) {
		this.coordinatorNewVersion = coordinatorNewVersion;
	}
	
	public String getCoordinatorNewVersion() {
		return coordinatorNewVersion;
	}
	
	public void setCoordinatorNowVersion(String coordinatorNowVersion) {
		this.coordinatorNowVersion = coordinatorNowVersion;
	}
	
	public String getCoordinatorNowVersion() {
		return coordinatorNowVersion;
	}
	
	public void setCoordinatorNewVersionUrl(String coordinatorNewVersionUrl) {
		this.coordinatorNewVersionUrl = coordinatorNewVersionUrl;
	}
	
	public String getCoordinatorNewVersionUrl() {
		return coordinatorNewVersionUrl;
	}
	
	public void setUpdateFlagId(int updateFlagId) {
		this.updateFlagId = updateFlagId;
	}
	public int getUpdateFlagId() {
		return updateFlagId;
	}
	
	/**
	 * Stores the given reference without copying, so later changes to the caller's list show up
	 * here.
	 */
	public void setDeviceTypeList(List<FWDeviceTypeInfo> deviceTypeList) {
		this.deviceTypeList = deviceTypeList;
	}
	
	public List<FWDeviceTypeInfo> getDeviceTypeList() {
		return deviceTypeList;
	}
		
	@Override
	public String toString() {
		// Every field is joined into one bracketed line; the list part is whatever
		// LogUtils.printList returns for deviceTypeList.
		return "[ gatewayUuid:" + gatewayUuid + " gatewayNewVersion:"
				+ gatewayNewVersion + " gatewayNowVersion:"
				+ gatewayNowVersion + " gatewayNewVersionUrl:"
				+ gatewayNewVersionUrl + " coordinatorNewVersion:"
				+ coordinatorNewVersion + " coordinatorNowVersion:"
				+ coordinatorNowVersion + " coordinatorNewVersionUrl:"
				+ coordinatorNewVersionUrl + " coordinatorNewVersion:"
				+ coordinatorNewVersion + " coordinatorNowVersion:"
				+ coordinatorNowVersion + " coordinatorNewVersionUrl:"
				+ coordinatorNewVersionUrl + " updateFlagId:" + updateFlagId + " deviceTypeList:" + LogUtils.printList(deviceTypeList) + "]";
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing FWHubInfo to be created. It
	 * holds the same three values as FWDeviceTypeInfo under full deviceType names. The
	 * deviceTypeList field above is typed FWDeviceTypeInfo, not this class.
	 */
	public class DeviceTypeList {
		private String deviceTypeCode;
		private String deviceTypeNewVersion;
		private String deviceTypeNewVersionUrl;

		public void setDeviceTypeCode(String deviceTypeCode) {
			this.deviceTypeCode = deviceTypeCode;
		}
		public String getDeviceTypeCode() {
			return deviceTypeCode;
		}
		
		public void setDeviceTypeNewVersion(String deviceTypeNewVersion) {
			this.deviceTypeNewVersion = deviceTypeNewVersion;
		}
		public String getDeviceTypeNewVersion() {
			return deviceTypeNewVersion;
		}
		
		public void setDeviceTypeNewVersionUrl(String deviceTypeNewVersionUrl) {
			this.deviceTypeNewVersionUrl = deviceTypeNewVersionUrl;
		}
		public String getDeviceTypeNewVersionUrl() {
			return deviceTypeNewVersionUrl;
		}
		
		@Override
		public String toString() {
			// Prints the three fields in declaration order inside square brackets.
			return "[ deviceTypeCode:" + deviceTypeCode
					+ " deviceTypeNewVersion:" + deviceTypeNewVersion
					+ " deviceTypeNewVersionUrl:" + deviceTypeNewVersionUrl + "]";
		}
		
		
	}
	
	
}
