/*
 * Carries one device's UUID and its red, green and blue components as a standalone Serializable
 * object that does not derive from RequestBaseBean. toString returns the object serialised and
 * formatted by GsonTools.
 */
package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.utils.GsonTools;

import java.io.Serializable;

public class ReqRGBBean implements Serializable{
    private  String deviceUuid;
    /**
     * The components are plain ints with no range check and default to 0, so a colour left unset
     * is sent as all zeros.
     */
    private  int rgbColorB;
    private  int rgbColorG;
    private  int rgbColorR;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public int getRgbColorB() {
        return rgbColorB;
    }

    public void setRgbColorB(int rgbColorB) {
        this.rgbColorB = rgbColorB;
    }

    public int getRgbColorG() {
        return rgbColorG;
    }

    public void setRgbColorG(int rgbColorG) {
        this.rgbColorG = rgbColorG;
    }

    public int getRgbColorR() {
        return rgbColorR;
    }

    public void setRgbColorR(int rgbColorR) {
        this.rgbColorR = rgbColorR;
    }


    @Override
    public String toString() {
        return GsonTools.formatter(GsonTools.gsonToString(this));
    }
}
