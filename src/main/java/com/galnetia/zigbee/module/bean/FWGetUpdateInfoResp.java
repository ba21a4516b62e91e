/*
 * Top-level Gson target for the firmware update query. It carries a message code, info and
 * description text, the list of gateways with their device types and devices, and release notes.
 * Each gateway nests FWDeviceTypeInfo and FWDeviceInfo entries. toString renders the whole tree as
 * formatted JSON.
 */
package com.galnetia.zigbee.module.bean;

import com.google.gson.annotations.SerializedName;
import com.galnetia.zigbee.utils.GsonTools;

import java.util.List;

public class FWGetUpdateInfoResp extends FWBaseInfo {
	
	@SerializedName("info")
	private String info;
	@SerializedName("description")
	private String description;
	@SerializedName("gatewayList")
	private List<FWGatewayInfo> gatewayList; //网关列表
	/**
	 * The JSON key is plural (releaseNotes), but it holds a single FWReleaseNoteInfo object.
	 */
	@SerializedName("releaseNotes")
	private FWReleaseNoteInfo releaseNote;
	/**
	 * Starts as "-1068", taken from the base class sentinel. If the response has no messageCode
	 * key, Gson leaves this default in place, so callers see that value and not null.
	 */
	@SerializedName("messageCode")
	private String messageCode = String.valueOf(INVALIDATE_CODE);
	
	public String getMessageCode() {
		return messageCode;
	}
	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<FWGatewayInfo> getGatewayList() {
		return gatewayList;
	}
	public void setGatewayList(List<FWGatewayInfo> gatewayList) {
		this.gatewayList = gatewayList;
	}
	
	public FWReleaseNoteInfo getReleaseNote() {
		return releaseNote;
	}
	public void setReleaseNote(FWReleaseNoteInfo releaseNote) {
		this.releaseNote = releaseNote;
	}
	
	@Override
	public String toString() {
			// Serializes this object with GsonTools and passes that JSON through
			// GsonTools.formatter, so nested lists show as JSON and not through their own
			// toString.
			return GsonTools.formatter(GsonTools.gsonToString(this));
	}

}
