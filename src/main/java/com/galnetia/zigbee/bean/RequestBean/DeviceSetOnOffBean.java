/*
 * Adds an on/off value to the device identified through DeviceUuidBean, and with no default that
 * value is 0 until set.
 */
package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.bean.DeviceUuidBean;

public class DeviceSetOnOffBean extends DeviceUuidBean {
    private int onoff;

    public int getOnoff() {
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }
}
