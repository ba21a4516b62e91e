/*
 * Models one bulb's identity and state (UUID, name, brightness, colour temperature, on/off, power,
 * online flag, product, version, factory and type codes) for requests. The fields can be set one
 * at a time, or copied in bulk from a RespLedInfoBean through fillData, which turns a device-info
 * response into this request form.
 */
package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;

public class BulbBean extends RequestBaseBean {
    private String deviceUuid;
    private String name;
    private int brightness;
    private int colorTemperature;
    private int onOff;
    private int power;
    /**
     * Kept as an int, and fillData fills it from RespLedInfoBean.getIsOnline.
     */
    private int isOnline;
    private String productCode;
    private String deviceVersion;
    private String factoryName;
    private String typeCode;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }


    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Overwrites all eleven fields from bean and maps sources whose names differ: deviceMAC
     * becomes deviceUuid, colourTemperature becomes colorTemperature, powerSum becomes power and
     * swVersion becomes deviceVersion. bean must not be null because its getters are called
     * directly, and whatever bean holds, unset values included, replaces what this object held.
     */
    public void fillData(RespLedInfoBean bean) {
        this.deviceUuid = bean.getDeviceMAC();
        this.name = bean.getName();
        this.brightness = bean.getBrightness();
        this.colorTemperature = bean.getColourTemperature();
        this.onOff = bean.getOnOff();
        this.power = bean.getPowerSum();
        this.deviceVersion = bean.getSwVersion();
        this.factoryName = bean.getFactoryName();
        this.typeCode = bean.getTypeCode();
        this.isOnline = bean.getIsOnline();
        this.productCode = bean.getProductCode();
    }
}
