/*
 * Carries the data for registering a hub: its Wi-Fi MAC, product code, timezone city and the
 * router's BSSID and SSID. Unlike AddHubAndBulbsSuccessBean, it names the hub by wifiMac rather
 * than by a gateway UUID and has no device list.
 */
package com.galnetia.zigbee.bean.RequestBean;

public class AddHubSuccessBean extends RequestBaseBean {
    private String wifiMac;
    /**
     * Preset to "zigbee" and keeps that value unless setProductCode replaces it.
     */
    private String productCode = "zigbee";
    private String timezoneCity;
    private String routerBssid;
    private String routerSsid;

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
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
