/*
 * Holds one id-and-name pair for a bind class, filled from JSON by Gson and read back through
 * plain getters and setters.
 */
package com.galnetia.zigbee.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @description 设备支持的类型
 */
public class BindClass {

    /**
     * Gson maps the JSON keys "id" and "name" onto these fields, so callers use getId and getName,
     * not the field names.
     */
    @SerializedName("id")
    private int BindClassId;
    @SerializedName("name")
    private String BindClassName;

    /**
     * @param BindClassId id
     */
    public void setId(int BindClassId) {
        this.BindClassId = BindClassId;
    }

    /**
     * @return BindClassId
     */
    public int getId() {
        return BindClassId;
    }

    /**
     * @param BindClassName 定义属于String
     */
    public void setName(String BindClassName) {
        this.BindClassName = BindClassName;
    }

    /**
     * @return BindClassName 定义属于String
     */
    public String getName() {
        return BindClassName;
    }

    @Override
    public String toString() {
        return "[BindClassId:" + BindClassId + " BindClassName:" + BindClassName + "]";
    }
}
