/*
 * Release note text read by Gson for the gateway and the coordinator, with a list of
 * per-device-type notes. Each list entry is a DeviceTypeReleaseNotInfo that pairs a type code with
 * its note.
 */
package com.galnetia.zigbee.module.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FWReleaseNoteInfo extends FWBaseInfo {

	 @SerializedName("gatewayRelease")
	private String gatewayRelease;
	 @SerializedName("coorRelease")
	private String coorRelease;
	 /**
	  * Null when the JSON omits the key; entries are not checked against the type codes elsewhere
	  * in the response.
	  */
	 @SerializedName("deviceTypeReleaseList")
	 private List<DeviceTypeReleaseNotInfo> deviceTypeReleaseList;
	 
	public String getGatewayRelease() {
		return gatewayRelease;
	}
	public void setGatewayRelease(String gatewayRelease) {
		this.gatewayRelease = gatewayRelease;
	}
	public String getCoorRelease() {
		return coorRelease;
	}
	public void setCoorRelease(String coorRelease) {
		this.coorRelease = coorRelease;
	}
	public List<DeviceTypeReleaseNotInfo> getDeviceTypeReleaseList() {
		return deviceTypeReleaseList;
	}
	public void setDeviceTypeReleaseList(
			List<DeviceTypeReleaseNotInfo> deviceTypeReleaseList) {
		this.deviceTypeReleaseList = deviceTypeReleaseList;
	}
	
	@Override
	public String toString() {
		// The per-type list is left out, so only the gateway and coordinator notes appear.
		return  "[ gatewayRelease:" + gatewayRelease + " coorRelease:" + coorRelease + "]";
	}

	/**
	 * Static nested, so Gson or callers can create it without an FWReleaseNoteInfo instance. Its
	 * deviceTypeCode corresponds to FWDeviceTypeInfo's typeCode.
	 */
	public static class DeviceTypeReleaseNotInfo extends FWBaseInfo {
		
		 @SerializedName("deviceTypeCode")
		private String deviceTypeCode;
		 @SerializedName("releaseNote")
		private String releaseNote;
		public String getReleaseNote() {
			return releaseNote;
		}
		public void setReleaseNote(String releaseNote) {
			this.releaseNote = releaseNote;
		}
		public String getDeviceTypeCode() {
			return deviceTypeCode;
		}
		public void setDeviceTypeCode(String deviceTypeCode) {
			this.deviceTypeCode = deviceTypeCode;
		}
		@Override
		public String toString() {
			// Prints the type code and note, each null when missing.
			return "[ deviceTypeCode:" + deviceTypeCode + " releaseNote:"
					+ releaseNote + "]";
		}
		
		
	}
}
