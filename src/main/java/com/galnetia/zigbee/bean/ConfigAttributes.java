package com.galnetia.zigbee.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @description 需要配置的参数设备参数 data 跟AttributesBean属性表成对应的
 */
public class ConfigAttributes {

    @SerializedName("id")
    private int ConfAttrId;//与属性表对应
    @SerializedName("name")
    private String ConfAttrName;
    /**
     * These fields have no annotation, so the JSON keys must match the field names. The two report
     * times are in seconds.
     */
    private int minReportTime;
    private int maxReportTime;
    /**
     * Compared against the attribute value to decide when a change is worth reporting.
     */
    private int changeReport;

    /**
     * @param id 与属性表对应
     */
    public void setId(int id) {
        this.ConfAttrId = id;
    }

    /**
     * @return ConfAttrId 与属性表对应
     */
    public int getId() {
        return ConfAttrId;
    }

    /**
     * @param ConfAttrName 定义属于String
     */
    public void setName(String ConfAttrName) {
        this.ConfAttrName = ConfAttrName;
    }

    /**
     * @return ConfAttrName 定义属于String
     */
    public String getName() {
        return ConfAttrName;
    }

    /**
     * @param minReportTime 最小值 单位秒
     */
    public void setMinReportTime(int minReportTime) {
        this.minReportTime = minReportTime;
    }

    /**
     * @return minReportTime 最小值 单位秒
     */
    public int getMinReportTime() {
        return minReportTime;
    }

    /**
     * @param maxReportTime 最大 单位秒
     */
    public void setMaxReportTime(int maxReportTime) {
        this.maxReportTime = maxReportTime;
    }

    /**
     * @return maxReportTime 最大 单位秒
     */
    public int getMaxReportTime() {
        return maxReportTime;
    }

    /**
     * @param changeReport 改变
     */
    public void setChangeReport(int changeReport) {
        this.changeReport = changeReport;
    }

    /**
     * @return changeReport 改变
     */
    public int getChangeReport() {
        return changeReport;
    }

    @Override
    public String toString() {
        return "[ConfAttrId:" + ConfAttrId + " ConfAttrName:" + ConfAttrName + " minReportTime:" + minReportTime + " maxReportTime:" + maxReportTime + " changeReport:" + changeReport + "]";
    }
}
