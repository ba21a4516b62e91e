/*
 * Adds a brightness level and a gradient time to the device identified through DeviceUuidBean,
 * forming a single-device brightness command.
 */
package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.bean.DeviceUuidBean;

public class DeviceSetBrightnessBean extends DeviceUuidBean {
    private int brightness;
    /**
     * Starts at 10 unless setGradientTime changes it.
     */
    private int gradientTime = 10;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getGradientTime() {
        return gradientTime;
    }

    public void setGradientTime(int gradientTime) {
        this.gradientTime = gradientTime;
    }
}
