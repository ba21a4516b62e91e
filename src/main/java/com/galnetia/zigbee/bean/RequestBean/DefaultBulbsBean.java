package com.galnetia.zigbee.bean.RequestBean;

import java.util.List;

/**
 * Bulb MACs under one gateway, for applying to add bulbs and for deleting them.
 */
public class DefaultBulbsBean extends RequestBaseBean {
    private String gatewayUuid;
    private List<String> deviceUuidList;

    public void setGatewayUuid(String gatewayUuid) {
        this.gatewayUuid = gatewayUuid;
    }

    public void setDeviceUuidList(List<String> deviceUuidList) {
        this.deviceUuidList = deviceUuidList;
    }
}
