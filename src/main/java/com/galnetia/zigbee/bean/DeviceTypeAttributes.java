/*
 * Models a device-type record parsed by Gson. It holds attribute definitions, report settings for
 * attributes, bind classes and a default lamp name, plus endpoint id, factory name, type code,
 * device type and two dimming values. Each value is read and written through its own getter and
 * setter with no checks. toString builds its text through GsonTools.
 */
package com.galnetia.zigbee.bean;

import com.google.gson.annotations.SerializedName;
import com.galnetia.zigbee.utils.GsonTools;

import java.util.List;

/**
 * @description SVR返回的数据
 */
public class DeviceTypeAttributes {
    /**
     * SerializedName ties each list to its JSON key, so renaming the Java field does not change
     * parsing. Each field has the same name as its element type.
     */
    @SerializedName("attributes")
    private List<Attributes> Attributes;
    @SerializedName("configAttributes")
    private List<ConfigAttributes> ConfigAttributes;
    @SerializedName("bindClass")
    private List<BindClass> BindClass;
    /**
     * The JSON key lampNameDefault fills this field. setLampNameDefault and setDefaultName both
     * write it, so getLampNameDefault and getDefaultName always return the same value.
     */
    @SerializedName("lampNameDefault")
    private String defaultName;

    /**
     * Fields without SerializedName are matched by Gson under their Java names.
     */
    private int endpointId;
    private String factoryName;
    private String typeCode; // 产品的型号
    private int deviceType;
    /**
     * Both dim values start at -1 rather than 0 and keep that value until set.
     */
    private int dimLevel = -1; // 调光的级别
    private int dimColorTemp = -1; //调光的colortemperature

    /**
     * @param typeCode 设备类型代码
     */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * @return typeCode 设备类型代码
     */
    public String getTypeCode() {
        return typeCode;
    }

    /**
     * @param factoryName 型号名称
     */
    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    /**
     * @return factoryName 型号名称
     */
    public String getFactoryName() {
        return factoryName;
    }

    /**
     * @param lampNameDefault deviceName
     */
    public void setLampNameDefault(String lampNameDefault) {
        this.defaultName = lampNameDefault;
    }

    /**
     * @return lampNameDefault deviceName
     */
    public String getLampNameDefault() {
        return defaultName;
    }

    /**
     * @param endpointId 节点终端id
     */
    public void setEndpointId(int endpointId) {
        this.endpointId = endpointId;
    }

    /**
     * @return endpointId 节点终端id
     */
    public int getEndpointId() {
        return endpointId;
    }

    /**
     * @return deviceName
     */
    public String getDefaultName() {
        return defaultName;
    }

    /**
     * @param defaultName deviceName
     */
    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    /**
     * @return deviceType
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * @param deviceType deviceType
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * @return dimLevel
     */
    public int getDimLevel() {
        return dimLevel;
    }

    /**
     * @param dimLevel dimLevel
     */
    public void setDimLevel(int dimLevel) {
        this.dimLevel = dimLevel;
    }

    /**
     * @return dimColorTemp
     */
    public int getDimColorTemp() {
        return dimColorTemp;
    }

    /**
     * @param dimColorTemp dimColorTemp
     */
    public void setDimColorTemp(int dimColorTemp) {
        this.dimColorTemp = dimColorTemp;
    }

    /**
     * @param Attributes 列表
     */
    public void setAttributes(List<Attributes> Attributes) {
        this.Attributes = Attributes;
    }

    /**
     * @return Attributes
     */
    public List<Attributes> getAttributes() {
        return this.Attributes;
    }

    /**
     * @param BindClass 列表
     */
    public void setBindClass(List<BindClass> BindClass) {
        this.BindClass = BindClass;
    }

    /**
     * @return BindClass
     */
    public List<BindClass> getBindClass() {
        return this.BindClass;
    }

    /**
     * @param ConfigAttributes 列表
     */
    public void setConfigAttributes(List<ConfigAttributes> ConfigAttributes) {
        this.ConfigAttributes = ConfigAttributes;
    }

    /**
     * @return ConfigAttributes
     */
    public List<ConfigAttributes> getConfigAttributes() {
        return this.ConfigAttributes;
    }


    @Override
    public String toString() {
        // Passes this object to GsonTools.gsonToString, then passes the result through
        // GsonTools.formatter.
        String value = GsonTools.gsonToString(this);
        return GsonTools.formatter(value);
    }
}
