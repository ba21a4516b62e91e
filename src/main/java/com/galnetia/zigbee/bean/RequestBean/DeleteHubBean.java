/*
 * Identifies the hub to delete by two addresses, its Wi-Fi MAC and its cable MAC, and being final,
 * the class cannot be extended.
 */
package com.galnetia.zigbee.bean.RequestBean;

public final class DeleteHubBean extends RequestBaseBean {
    private String wifiMac;
    private String cableMac;

    public String getCableMac() {
        return cableMac;
    }

    public void setCableMac(String cableMac) {
        this.cableMac = cableMac;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }
}
