/*
 * Pairs a gateway UUID with the list of BulbBean entries added under it, in a request built on
 * RequestBaseBean.
 */
package com.galnetia.zigbee.bean.RequestBean;

import java.util.List;

public class AddBulbSuccessBean extends RequestBaseBean {
    private String gatewayUuid;
    private List<BulbBean> deviceList;

    public String getGatewayUuid() {
        return gatewayUuid;
    }

    public void setGatewayUuid(String gatewayUuid) {
        this.gatewayUuid = gatewayUuid;
    }

    /**
     * The accessors are named BulbBeanList while the field is deviceList, and the list is returned
     * and stored as the same reference.
     */
    public List<BulbBean> getBulbBeanList() {
        return deviceList;
    }

    public void setBulbBeanList(List<BulbBean> deviceList) {
        this.deviceList = deviceList;
    }
}
