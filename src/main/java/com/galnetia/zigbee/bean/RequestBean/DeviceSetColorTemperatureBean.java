/*
 * Adds a colour temperature and a gradient time to the device identified through DeviceUuidBean,
 * forming a single-device colour temperature command.
 */
package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.bean.DeviceUuidBean;

public class DeviceSetColorTemperatureBean extends DeviceUuidBean {
    private int colorTemperature;
    /**
     * Defaults to 10, the same starting value as in the brightness command.
     */
    private int gradientTime = 10;

    public int getColorTemperature() {
        return colorTemperature;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public int getGradientTime() {
        return gradientTime;
    }

    public void setGradientTime(int gradientTime) {
        this.gradientTime = gradientTime;
    }
}
