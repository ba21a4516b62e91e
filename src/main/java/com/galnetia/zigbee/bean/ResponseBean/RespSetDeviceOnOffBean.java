/*
 * Holds the brightness and colour temperature a device reports back after an on/off change.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.utils.GsonTools;

public class RespSetDeviceOnOffBean extends RespBaseBean {
	private int brightness;
	private int colourTemperature;

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getColourTemperature() {
		return colourTemperature;
	}

	public void setColourTemperature(int colourTemperature) {
		this.colourTemperature = colourTemperature;
	}

	@Override
	public String toString() {
		return GsonTools.formatter(GsonTools.gsonToString(this));
	}
}
