package com.galnetia.zigbee.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @description 节点设备配置参数
 */
public class Attributes {

    /**
     * Gson fills these fields from the JSON keys "id", "name" and "desc", so renaming a field is
     * safe but changing an annotation breaks parsing.
     */
    @SerializedName("id")
    private int AttrId;
    @SerializedName("name")
    private String AttrName;//属性表里面的定义
    /**
     * minValue and maxValue carry no annotation, so their JSON keys must match the field names
     * exactly. The maximum is a long, so it can exceed the int range of the minimum.
     */
    private int minValue;
    private long maxValue;
    @SerializedName("desc")
    private String AttrDesc;  //描述 对应该属性的描述和值含义

    /**
     * @param AttrId id
     */
    public void setId(int AttrId) {
        this.AttrId = AttrId;
    }

    /**
     * @return AttrId
     */
    public int getId() {
        return AttrId;
    }

    /**
     * @param AttrName 定义属于String
     */
    public void setName(String AttrName) {
        this.AttrName = AttrName;
    }

    /**
     * @return AttrName 定义属于String
     */
    public String getName() {
        return AttrName;
    }

    /**
     * @param minValue 最小值
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * @return minValue 最小值
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * @param maxValue 最大值
     */
    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * @return maxValue 最大值
     */
    public long getMaxValue() {
        return maxValue;
    }

    /**
     * @param AttrDesc String 描述信息
     */
    public void setDesc(String AttrDesc) {
        this.AttrDesc = AttrDesc;
    }

    /**
     * @return AttrDesc String 描述信息
     */
    public String getDesc() {
        return AttrDesc;
    }

    @Override
    public String toString() {
        return "[AttrId:" + AttrId + " AttrName:" + AttrName
            + " minValue:" + minValue + " maxValue:" + maxValue + " AttrDesc:" + AttrDesc + "]";
    }
}
