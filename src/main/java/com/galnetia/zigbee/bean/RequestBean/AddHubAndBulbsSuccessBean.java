/*
 * Combines the hub registration data (gateway UUID, product code, timezone city, router BSSID and
 * SSID) with the list of bulbs added under that gateway in one request. Each field is set and read
 * on its own through its accessor, and no field depends on another.
 */
package com.galnetia.zigbee.bean.RequestBean;

import java.util.List;

public class AddHubAndBulbsSuccessBean extends RequestBaseBean {
    private String gatewayUuid;
    /**
     * Defaults to "zigbee", so callers need not set it, and setProductCode overrides it with any
     * value, null included.
     */
    private String productCode = "zigbee";
    private String timezoneCity;
    private String routerBssid;
    private String routerSsid;
    private List<BulbBean> deviceList;

    public String getGatewayUuid() {
        return gatewayUuid;
    }

    public void setGatewayUuid(String gatewayUuid) {
        this.gatewayUuid = gatewayUuid;
    }

    /**
     * Named BulbBeanList although it exposes the deviceList field, and it hands back the stored
     * list reference itself.
     */
    public List<BulbBean> getBulbBeanList() {
        return deviceList;
    }

    public void setBulbBeanList(List<BulbBean> deviceList) {
        this.deviceList = deviceList;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTimezoneCity() {
        return timezoneCity;
    }

    public void setTimezoneCity(String timezoneCity) {
        this.timezoneCity = timezoneCity;
    }

    public String getRouterBssid() {
        return routerBssid;
    }

    public void setRouterBssid(String routerBssid) {
        this.routerBssid = routerBssid;
    }

    public String getRouterSsid() {
        return routerSsid;
    }

    public void setRouterSsid(String routerSsid) {
        this.routerSsid = routerSsid;
    }
}
