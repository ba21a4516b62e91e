/*
 * Describes one gateway hub as Gson maps it from JSON: its wired and wireless addresses, identity,
 * versions, Wi-Fi security settings, online and configuration status, and its attached devices.
 * Three fields take their JSON keys from @SerializedName instead of their field names. The class
 * implements Serializable with a fixed version id, and toString dumps every field for logging,
 * with the device list formatted through LogUtils.printList.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.google.gson.annotations.SerializedName;
import com.galnetia.zigbee.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class RespGatewayInfoBean implements Serializable {
	
    public static final String LED_DEFULT_SECURITY_PWD = "12345678";
    public static final String GATEWAY_DEFAULT_SSID = "GALNETIA_AP_";
    public static final int GATEWAY_SSID_MAXLENGHT = 31;
    
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The fields from here to qrCode are protected, so subclasses can read them directly; the
	 * fields after that are private and reachable only through their accessors.
	 */
	protected String cableMAC;
	protected String cableIP;
	protected String wifiMAC;
	/**
	 * Filled from the JSON key gatewayIp, not wifiIP.
	 */
	@SerializedName("gatewayIp")
	protected String wifiIP;
	protected String effectiveIP;
	protected String bssid;
	protected String productID;
	protected String ssid;
	/**
	 * Filled from the JSON key gatewayName.
	 */
	@SerializedName("gatewayName")
	protected String name;
	protected String productCode;
	/**
	 * An int status, not a boolean; this class gives the codes no meaning.
	 */
	protected int isOnline;
	/**
	 * Filled from the JSON key deviceList, and each entry is parsed as a RespLedInfoBean.
	 */
	@SerializedName("deviceList")
	protected List<RespLedInfoBean> ledList;
	protected String gatewayUuid;
	protected String routerBssid;
	protected String activeTime;
	protected String gatewayVersion;
	/**
	 * Like networkStatus and iterationCode, a plain int code that this class neither checks nor
	 * interprets.
	 */
	protected int confStatus;
	protected String securityMode;
	protected String encryptionType;
	protected String password;
	protected String qrCode;
	private boolean isLocalHub;
	private boolean isSelect;
	private String manufacturer;
	private String modelNumber;
	private int networkStatus;
	private String swVersion;
	private String hwVersion;
	private int channel;
	private String authMode;
	private String timeZone;
	private int iterationCode;
	
	

	public int getIterationCode() {
		return iterationCode;
	}

	public void setIterationCode(int iterationCode) {
		this.iterationCode = iterationCode;
	}

	/**
	 * timeZone has a setter but no getter, so outside this class it is read back only through
	 * toString.
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getAuthMode() {
		return authMode;
	}

	public void setAuthMode(String authMode) {
		this.authMode = authMode;
	}

	public String getCableMAC() {
		return cableMAC;
	}

	public void setCableMAC(String cableMAC) {
		this.cableMAC = cableMAC;
	}

	public String getCableIP() {
		return cableIP;
	}

	public void setCableIP(String cableIP) {
		this.cableIP = cableIP;
	}

	public String getWifiMAC() {
		return wifiMAC;
	}

	public void setWifiMAC(String wifiMAC) {
		this.wifiMAC = wifiMAC;
	}

	public String getWifiIP() {
		return wifiIP;
	}

	public void setWifiIP(String wifiIP) {
		this.wifiIP = wifiIP;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	/**
	 * Returns the stored list itself, so changes made by callers change this bean's device list;
	 * it is null if never set.
	 */
	public List<RespLedInfoBean> getLedList() {
		return ledList;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show up here.
	 */
	public void setLedList(List<RespLedInfoBean> ledList) {
		this.ledList = ledList;
	}

	public String getGatewayUuid() {
		return gatewayUuid;
	}

	public void setGatewayUuid(String gatewayUuid) {
		this.gatewayUuid = gatewayUuid;
	}

	public String getRouterBssid() {
		return routerBssid;
	}

	public void setRouterBssid(String routerBssid) {
		this.routerBssid = routerBssid;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	public String getGatewayVersion() {
		return gatewayVersion;
	}

	public void setGatewayVersion(String gatewayVersion) {
		this.gatewayVersion = gatewayVersion;
	}

	/**
	 * The accessor names use upper-case SSID, and BSSID further down, while the fields themselves
	 * are ssid and bssid.
	 */
	public String getSSID() {
		return ssid;
	}

	public void setSSID(String ssid) {
		this.ssid = ssid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public String getEffectiveIP() {
		return effectiveIP;
	}

	public void setEffectiveIP(String effectiveIP) {
		this.effectiveIP = effectiveIP;
	}

	public String getBSSID() {
		return bssid;
	}

	public void setBSSID(String bssid) {
		this.bssid = bssid;
	}

	public int getConfStatus() {
		return confStatus;
	}

	public void setConfStatus(int confStatus) {
		this.confStatus = confStatus;
	}

	public String getSecurityMode() {
		return securityMode;
	}

	public void setSecurityMode(String securityMode) {
		this.securityMode = securityMode;
	}

	public String getEncryptionType() {
		return encryptionType;
	}

	public void setEncryptionType(String encryptionType) {
		this.encryptionType = encryptionType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public int getNetworkStatus() {
		return networkStatus;
	}

	public void setNetworkStatus(int networkStatus) {
		this.networkStatus = networkStatus;
	}

	public String getSwVersion() {
		return swVersion;
	}

	public void setSwVersion(String swVersion) {
		this.swVersion = swVersion;
	}

	public String getHwVersion() {
		return hwVersion;
	}

	public void setHwVersion(String hwVersion) {
		this.hwVersion = hwVersion;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	
	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	
	
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	
	public boolean isLocalHub() {
		return isLocalHub;
	}

	public void setLocalHub(boolean isLocalHub) {
		this.isLocalHub = isLocalHub;
	}

	/**
	 * Lists every field in declaration order as " name:value" pairs inside square brackets; the
	 * device list goes through LogUtils.printList instead of List.toString, and null strings print
	 * as null.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(" cableMAC:").append(cableMAC);
		sb.append(" cableIP:").append(cableIP);
		sb.append(" wifiMAC:").append(wifiMAC);
		sb.append(" wifiIP:").append(wifiIP);
		sb.append(" effectiveIP:").append(effectiveIP);
		sb.append(" bssid:").append(bssid);
		sb.append(" productID:").append(productID);
		sb.append(" ssid:").append(ssid);
		sb.append(" name:").append(name);
		sb.append(" productCode:").append(productCode);
		sb.append(" isOnline:").append(isOnline);
		sb.append(" ledList:").append(LogUtils.printList(ledList));
		sb.append(" gatewayUuid:").append(gatewayUuid);
		sb.append(" routerBssid:").append(routerBssid);
		sb.append(" activeTime:").append(activeTime);
		sb.append(" gatewayVersion:").append(gatewayVersion);
		sb.append(" confStatus:").append(confStatus);
		sb.append(" securityMode:").append(securityMode);
		sb.append(" encryptionType:").append(encryptionType);
		sb.append(" password:").append(password);
		sb.append(" qrCode:").append(qrCode);
		sb.append(" isLocalHub:").append(isLocalHub);
		sb.append(" isSelect:").append(isSelect);
		sb.append(" manufacturer:").append(manufacturer);
		sb.append(" modelNumber:").append(modelNumber);
		sb.append(" networkStatus:").append(networkStatus);
		sb.append(" swVersion:").append(swVersion);
		sb.append(" hwVersion:").append(hwVersion);
		sb.append(" channel:").append(channel);
		sb.append(" authMode:").append(authMode);
		sb.append(" timeZone:").append(timeZone);
		sb.append(" iterationCode:").append(iterationCode);
		sb.append("]");
		return sb.toString();
	}
	
}
