package com.galnetia.zigbee.bean;

/**
 * Names one device by its uuid (the bulb MAC); JSON {"deviceUuid": ...}.
 */
public class DeviceUuidBean {
    private String deviceUuid;

    public DeviceUuidBean() {
    }

    public DeviceUuidBean(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }
}
