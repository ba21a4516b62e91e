/*
 * Holds a device's power, cumulative usage time and on-count as strings, plus brightness, colour
 * temperature, on/off and RGB channels as ints. Unlike RespLedInfoBean, brightness,
 * colorTemperature and onOff start at 0, not -1, so an omitted field reads as 0. The RGB channels
 * start at the same 144, 255, 255 triple.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.utils.GsonTools;

/**
 * 功率使用时间的回复bean
 * 
 */
public class RespPowerBean extends RespBaseBean {

	/**
	 * These three counters are strings, matching the String power, powerConsumptionTime and
	 * onCount fields in RespLedInfoBean.
	 */
	private String power;
	private String powerConsumptionTime;
	private String onCount;
	private int brightness;
	private int colorTemperature;
	/**
	 * The JSON key is onOff, while RespLedInfoBean uses onoff.
	 */
	private int onOff;

	/////////////////////////////////////////////// for rgb color light
	///////////////////////////////////////////////
	/**
	 * rgb color
	 */
	private int rgbColorR = 144;
	private int rgbColorG = 255;
	private int rgbColorB = 255;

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

	public String getOnCount() {
		return onCount;
	}

	public void setOnCount(String onCount) {
		this.onCount = onCount;
	}

	public int getColorTemperature() {
		return colorTemperature;
	}

	public void setColorTemperature(int colorTemperature) {
		this.colorTemperature = colorTemperature;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getOnOff() {
		return onOff;
	}

	public void setOnOff(int onOff) {
		this.onOff = onOff;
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
	public String toString() {
		return GsonTools.formatter(GsonTools.gsonToString(this));
	}
}
