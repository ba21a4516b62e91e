/*
 * Describes a room-wide light command: the room id, the devices in it, and the on/off, brightness,
 * colour temperature and RGB values to apply. The values are plain ints with no range checks, and
 * any value left unset stays 0. toString gives a one-line summary in which LogUtils.printList
 * renders the device list.
 */
package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.bean.HubBulbBean;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.List;

public class ApplyRoomBean extends RequestBaseBean {
    private List<HubBulbBean> deviceList;
    private int onoff;
    private int brightness;
    private int colortemperature;
    private int roomId;
    private int rgbColorR;
    private int rgbColorG;
    private int rgbColorB;

    public List<HubBulbBean> getDeviceList() {
        return deviceList;
    }

    /**
     * Stores the caller's list reference, so later edits to that list change this request.
     */
    public void setDeviceList(List<HubBulbBean> deviceList) {
        this.deviceList = deviceList;
    }

    public int getOnoff() {
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public int getColortemperature() {
        return colortemperature;
    }

    public void setColortemperature(int colortemperature) {
        this.colortemperature = colortemperature;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRgbColorR() {
        return rgbColorR;
    }

    public void setRgbColorR(int rgbColorR) {
        this.rgbColorR = rgbColorR;
    }

    public int getRgbColorG() {
        return rgbColorG;
    }

    public void setRgbColorG(int rgbColorG) {
        this.rgbColorG = rgbColorG;
    }

    public int getRgbColorB() {
        return rgbColorB;
    }

    public void setRgbColorB(int rgbColorB) {
        this.rgbColorB = rgbColorB;
    }

    @Override
    public String toString() {
        // The three RGB fields are left out of this summary, so two requests that differ only in
        // colour print the same text.
        return "[ roomId:" + this.roomId + " brightness:" + this.brightness + " colortemperature:" + this.colortemperature + " onoff:" + this.onoff + " deviceList:"
                + LogUtils.printList(this.deviceList) + "]";
    }

}
