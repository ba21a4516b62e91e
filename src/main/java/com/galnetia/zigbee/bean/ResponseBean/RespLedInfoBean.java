/*
 * Holds one device's reported state: identity (MAC, name, gateway, IPs), versions, power and usage
 * counters, on/off, brightness, colour temperature, RGB channels and sensor status. Gson maps the
 * fields to JSON by field name, and four fields use a different key through @SerializedName.
 * Several fields start at -1 or another preset value, so a response that omits them leaves that
 * value in place. Equality and hashing key on the MAC, ignoring letter case. clone gives a
 * field-by-field copy, and toString hands the object to GsonTools.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.google.gson.annotations.SerializedName;
import com.galnetia.zigbee.utils.GsonTools;

import java.io.Serializable;

/**
 * 保存灯泡信息的实体类
 * 
 */
public class RespLedInfoBean implements Serializable, Cloneable {

	/**
	 * Set explicitly so Java serialization uses 1L instead of a UID derived from the class shape;
	 * getSerialVersionUID at the end returns it.
	 */
	private static final long serialVersionUID = 1L;
	public static final int NOEXISTFIELE = -1;
	/**
	 * The starting value of onoff, brightness and colourTemperature, so a field that was never
	 * reported stays distinct from a reported 0.
	 */
	public static final int LED_BRIGHTNESS_INVALID = -1;

	private int deviceType;// 灯代码，0表示表示普通设备
	private boolean isSelect;// 是否被选中,用于是否被批量删除和编组的状态记录
	private String attributeIds;// 灯属性，支持哪些属性
	private String factoryName; // 工厂名
	private String typeCode; // 类型名如"p10"
	private String productCode; // 类型编号如"LED1003"
	private String hwVersion; // 硬件版本
	/**
	 * Gson reads and writes this field under the JSON key deviceName, not name.
	 */
	@SerializedName("deviceName")
	protected String name;// 灯泡的名字
	/**
	 * Gson maps the JSON key deviceUuid here, and equals and hashCode use this value as the
	 * identity key.
	 */
	@SerializedName("deviceUuid")
	protected String deviceMAC;// 灯泡的mac地址
	private String channel; // 频点
	protected String gatewayIP;
	private String swVersion; // 软件版本
	protected String lampIP;
	protected String gatewayUuid;// 所属网关的mac
	protected String firmwareVersion;// 固件版本
	/**
	 * Two accessor pairs, getOnoff/setOnoff and getOnOff/setOnOff, both read and write this one
	 * field. Its JSON key is onoff.
	 */
	protected int onoff = LED_BRIGHTNESS_INVALID; // 灯开关状态 -1=无 1=on 0=off
	protected int brightness = LED_BRIGHTNESS_INVALID; // 暖色亮度值 <=100
	private String imageID;
	/**
	 * Stored packed and never decoded here. Under the layout above, 37 gives 37 & 0xF = 5 for
	 * strength and (37 >> 4) & 0xF = 2 for quality.
	 */
	private int signalQuality; // 信号质量 ，bit0-3：信号强度0-5，bit4-7：信号质量0-3

	protected int powerConsump = 0; // 功率消耗, 应该说是"功率/1000", 一般PowerSum中取一半
	private String roomName; // 房间名
	protected int activeHours;
	protected int isOnline = 0;

	/** 灯泡的出厂固件版本 */
	private String deviceVersion;// 固件版本

	protected int powerSum = 0;// uint32_t 总耗电量 单位为W，一小时一次
	private String power;// 设备峰值功率(W)，单位是1000*W
	/**
	 * The JSON key is all lower case, colortemperature, while other beans use their own field
	 * names such as colorTemperature or colourTemperature.
	 */
	@SerializedName("colortemperature")
	protected int colourTemperature = LED_BRIGHTNESS_INVALID; // 冷色值, up to
	// 6000k white
	// (fluorescent
	// or
	// sunlight) =
	// 0
	protected int confStatus;

	/**
	 * Starts at -1 like bindStatus and configStatus, while powerConsump and powerSum start at 0.
	 */
	private int consumTimeExt = -1;// 耗电时间单位是秒

	/**
	 * bindStatus and configStatus both start at -1, and each has its own accessors. confStatus
	 * above is a separate field with its own accessors.
	 */
	private int bindStatus = -1;
	private int configStatus = -1;

	private String powerConsumptionTime;// Uint32型 累计耗电时间 ，单位为1000*小时
	private String onCount;// uint32型 累计开关灯次数

	protected int brightnessTime;// 上次亮度调整时间

	/**
	 * Filled from the JSON key activeTime and kept as the raw string.
	 */
	@SerializedName("activeTime")
	private String startTime;

	private int roomId; // 房间ID

	private String sensorType;// 传感器类型
	private String sensorDumpEnergy;// 传感器上线时间
	/**
	 * Kept as the raw int. Under the bit layout above, a value of 9 has bit0 and bit3 set.
	 */
	private int sensorZoneStatus; // 传感器状态 ,bit0传感器报警状态
									// ,bit3电池电量不足状态。bit1-2报警模式
									// //0保护模式，1连续性报警，2一次性报警，3以上未定义
	private int sensorLowBattery;

	/**
	 * Stays 10 unless setGradientTime or a response supplies another value.
	 */
	private int gradientTime = 10;
	/////////////////////////////////////////////// for rgb color light
	///////////////////////////////////////////////
	/**
	 * rgb color
	 */
	private int rgbColorR = 144;
	/**
	 * The RGB channels start at 144, 255 and 255 and keep those values when a response omits them.
	 * RespPowerBean starts from the same triple.
	 */
	private int rgbColorG = 255;
	private int rgbColorB = 255;

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getSensorType() {
		return sensorType;
	}

	public void setSensorType(String sensorType) {
		this.sensorType = sensorType;
	}

	public String getSensorDumpEnergy() {
		return sensorDumpEnergy;
	}

	public void setSensorDumpEnergy(String sensorDumpEnergy) {
		this.sensorDumpEnergy = sensorDumpEnergy;
	}

	public int getSensorZoneStatus() {
		return sensorZoneStatus;
	}

	public void setSensorZoneStatus(int sensorZoneStatus) {
		this.sensorZoneStatus = sensorZoneStatus;
	}

	public int getSensorLowBattery() {
		return sensorLowBattery;
	}

	public void setSensorLowBattery(int sensorLowBattery) {
		this.sensorLowBattery = sensorLowBattery;
	}

	public String getOnCount() {
		return onCount;
	}

	public void setOnCount(String onCount) {
		this.onCount = onCount;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getPowerConsumptionTime() {
		return powerConsumptionTime;
	}

	public void setPowerConsumptionTime(String powerConsumptionTime) {
		this.powerConsumptionTime = powerConsumptionTime;
	}

	public int getOnoff() {
		return onoff;
	}

	public void setOnoff(int onoff) {
		this.onoff = onoff;
	}

	/**
	 * @return the gradientTime
	 */
	public int getGradientTime() {
		return gradientTime;
	}

	/**
	 * @param gradientTime
	 *            the gradientTime to set
	 */
	public void setGradientTime(int gradientTime) {
		this.gradientTime = gradientTime;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getSignalQuality() {
		return signalQuality;
	}

	public void setSignalQuality(int signalQuality) {
		this.signalQuality = signalQuality;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getDeviceMAC() {
		return deviceMAC;
	}

	public void setDeviceMAC(String deviceMAC) {
		this.deviceMAC = deviceMAC;
	}

	/**
	 * Same field as getOnoff and setOnoff above, so either pair sees the other's writes.
	 */
	public int getOnOff() {
		return onoff;
	}

	public void setOnOff(int onoff) {
		this.onoff = onoff;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColourTemperature() {
		return colourTemperature;
	}

	public void setColourTemperature(int colourTemperature) {
		this.colourTemperature = colourTemperature;
	}

	public int getConsumTimeExt() {
		return consumTimeExt;
	}

	public void setConsumTimeExt(int consumTimeExt) {
		this.consumTimeExt = consumTimeExt;
	}

	public int getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(int bindStatus) {
		this.bindStatus = bindStatus;
	}

	public int getConfigStatus() {
		return configStatus;
	}

	public void setConfigStatus(int configStatus) {
		this.configStatus = configStatus;
	}

	public int getPowerSum() {
		return powerSum;
	}

	public void setPowerSum(int powerSum) {
		this.powerSum = powerSum;
	}

	public int getBrightnessTime() {
		return brightnessTime;
	}

	/**
	 * Uses the boolean isX getter form. Gson still uses the field name isSelect as the key.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setBrightnessTime(int brightnessTime) {
		this.brightnessTime = brightnessTime;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public String getGatewayIP() {
		return gatewayIP;
	}

	public void setGatewayIP(String gatewayIP) {
		this.gatewayIP = gatewayIP;
	}

	public String getLampIP() {
		return lampIP;
	}

	public void setLampIP(String lampIP) {
		this.lampIP = lampIP;
	}

	public int getConfStatus() {
		return confStatus;
	}

	public void setConfStatus(int confStatus) {
		this.confStatus = confStatus;
	}

	public String getSwVersion() {
		return swVersion;
	}

	public int getPowerConsump() {
		return powerConsump;
	}

	public void setPowerConsump(int powerConsump) {
		this.powerConsump = powerConsump;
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

	public String getImageID() {
		return imageID;
	}

	public void setImageID(String imageID) {
		this.imageID = imageID;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getGatewayUuid() {
		return gatewayUuid;
	}

	public void setGatewayUuid(String gatewayUuid) {
		this.gatewayUuid = gatewayUuid;
	}

	public int getActiveHours() {
		return activeHours;
	}

	public void setActiveHours(int activeHours) {
		this.activeHours = activeHours;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getAttributeIds() {
		return attributeIds;
	}

	public void setAttributeIds(String attributeIds) {
		this.attributeIds = attributeIds;
	}

	/////////////////////////////////////////////// for rgb color light
	///////////////////////////////////////////////
	/**
	 * @return the rgbColorR
	 */
	public int getRgbColorR() {
		return rgbColorR;
	}

	/**
	 * @param rgbColorR
	 *            the rgbColorR to set
	 */
	public void setRgbColorR(int rgbColorR) {
		this.rgbColorR = rgbColorR;
	}

	/**
	 * @return the rgbColorG
	 */
	public int getRgbColorG() {
		return rgbColorG;
	}

	/**
	 * @param rgbColorG
	 *            the rgbColorG to set
	 */
	public void setRgbColorG(int rgbColorG) {
		this.rgbColorG = rgbColorG;
	}

	/**
	 * @return the rgbColorB
	 */
	public int getRgbColorB() {
		return rgbColorB;
	}

	/**
	 * @param rgbColorB
	 *            the rgbColorB to set
	 */
	public void setRgbColorB(int rgbColorB) {
		this.rgbColorB = rgbColorB;
	}

	/////////////////////////////////////////////// for rgb color light
	///////////////////////////////////////////////

	
	@Override
	public boolean equals(Object o) {

		// A null argument or a missing MAC on this object makes the result false before any type
		// check.
		if (o == null || this.getDeviceMAC() == null) {
			return false;
		} else {

			// instanceof also admits subclasses, so a subclass instance with a matching MAC
			// compares equal.
			if (o instanceof RespLedInfoBean) {

				RespLedInfoBean o1 = (RespLedInfoBean) o;

				if (o1.getDeviceMAC() != null) {
					// Compares ignoring letter case, so "AA:bb" and "aa:BB" match.
					if (o1.getDeviceMAC().equalsIgnoreCase(
							this.getDeviceMAC())) {
						return true;
					} else {
						// Falls back to Object.equals, which is true only when o is this same
						// instance.
						return super.equals(o);
					}
				} else {
					return super.equals(o);
				}

			} else {
				return super.equals(o);
			}
		}
	}

	/**
	 * A null MAC hashes to 0. Otherwise each character is folded to lower case and combined as h =
	 * 31*h + c. For example "aB" gives 31*97 + 98 = 3105, the same as "AB" or "ab".
	 */
	@Override
	public int hashCode() {
		// Matches equals: MACs differing only in letter case give the same hash.
		String mac = this.getDeviceMAC();
		if (mac == null) {
			return 0;
		}
		int h = 0;
		for (int i = 0; i < mac.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(mac.charAt(i)));
		}
		return h;
	}

	/**
	 * Object.clone copies each field, so String fields in the copy point to the same String
	 * objects. Because the class implements Cloneable, the call does not throw for this reason.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Passes this object to GsonTools.gsonToString, then passes that text to GsonTools.formatter.
	 */
	@Override
	public String toString() {
		return GsonTools.formatter(GsonTools.gsonToString(this));
	}

	/**
	 * A static accessor for the serialization UID, called on the class rather than on an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
