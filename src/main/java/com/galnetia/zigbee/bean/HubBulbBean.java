package com.galnetia.zigbee.bean;

import java.io.Serializable;

/**
 * @description hub uuid 与灯泡 对应关系
 */
public class HubBulbBean implements Serializable {
    private String deviceUuid;
    private String gatewayUuid;

    /**
     * Both arguments are Strings, device uuid first and gateway uuid second, so swapping them
     * still compiles.
     */
    public HubBulbBean(String deviceUuid, String gatewayUuid) {
        this.deviceUuid = deviceUuid;
        this.gatewayUuid = gatewayUuid;
    }

    /**
     * @return deviceUuid 灯泡uuid
     */
    public String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * @param deviceUuid 灯泡uuid
     */
    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    /**
     * @return gatewayUuid hub uuid
     */
    public String getGatewayUuid() {
        return gatewayUuid;
    }

    /**
     * @param gatewayUuid hub uuid
     */
    public void setGatewayUuid(String gatewayUuid) {
        this.gatewayUuid = gatewayUuid;
    }

    @Override
    public String toString() {
        return "[deviceUuid:" + deviceUuid + " gatewayUuid:" + gatewayUuid + "]";
    }
}
