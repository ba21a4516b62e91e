/*
 * Carries one command for all devices: a command id, the command's value as a string and a
 * gradient time.
 */
package com.galnetia.zigbee.bean.RequestBean;

public class DeviceSetAllBean extends RequestBaseBean {
    private String value;
    private long cmdId;
    /**
     * It has no default, so it is 0 unless set, unlike the single-device beans, which start at 10.
     */
    private int gradientTime;

    public long getCmdId() {
        return cmdId;
    }

    public void setCmdId(long cmdId) {
        this.cmdId = cmdId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getGradientTime() {
        return gradientTime;
    }

    public void setGradientTime(int gradientTime) {
        this.gradientTime = gradientTime;
    }
}
