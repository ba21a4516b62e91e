/*
 * Carries one command for a group of devices: a command id with an int value, the target device
 * UUIDs and room id, a gradient time and the RGB components. toString serialises the object
 * through GsonTools and returns the formatted result.
 */
package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.bean.DeviceUuidBean;
import com.galnetia.zigbee.utils.GsonTools;

import java.util.List;

public class DeviceSetGroupBean  extends RequestBaseBean {
    /**
     * An int here, while DeviceSetAllBean holds its command id as a long.
     */
    private int cmdId;
    private int value;
    /**
     * Defaults to 10, like the single-device brightness and colour temperature beans.
     */
    private int gradientTime = 10;
    private List<DeviceUuidBean> deviceUuidList;
    private long roomId;
    /**
     * The RGB components start preset (R 0x90, G and B 0xFF) rather than at 0, so requests carry
     * these values unless the setters override them.
     */
    private int rgbColorG = 0xFF;
    private int rgbColorR = 0x90;
    private int rgbColorB = 0xFF;

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getGradientTime() {
        return gradientTime;
    }

    public void setGradientTime(int gradientTime) {
        this.gradientTime = gradientTime;
    }

    public List<DeviceUuidBean> getDeviceUuidList() {
        return deviceUuidList;
    }

    public void setDeviceUuidList(List<DeviceUuidBean> deviceUuidList) {
        this.deviceUuidList = deviceUuidList;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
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

    public int getRgbColorB() {
        return rgbColorB;
    }

    public void setRgbColorB(int rgbColorB) {
        this.rgbColorB = rgbColorB;
    }
    @Override
    public String toString() {
         return GsonTools.formatter(GsonTools.gsonToString(this));
    }
}
