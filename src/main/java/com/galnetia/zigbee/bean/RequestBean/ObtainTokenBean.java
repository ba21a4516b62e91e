/*
 * Holds the hub's Wi-Fi MAC, product code and interaction code used to obtain a token, on the
 * response base RespBaseBean. toString returns the object serialised and formatted by GsonTools.
 */
package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.utils.GsonTools;

public class ObtainTokenBean extends RespBaseBean {
    private String wifiMac;
    /**
     * Preset to "zigbee" unless setProductCode replaces it.
     */
    private String productCode = "zigbee";
    private String interactionCode;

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

    public String getInteractionCode() {
        return interactionCode;
    }

    public void setInteractionCode(String interactionCode) {
        this.interactionCode = interactionCode;
    }

    @Override
    public String toString() {
        return GsonTools.formatter(GsonTools.gsonToString(this));
    }
}
