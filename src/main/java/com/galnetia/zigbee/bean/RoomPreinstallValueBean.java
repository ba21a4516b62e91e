package com.galnetia.zigbee.bean;

import java.io.Serializable;

/**
 * @description 预设值的
 */
public class RoomPreinstallValueBean implements Serializable {
    private String mTitle;
    private int mIds;
    private boolean mCheck;
    private int mColorValue;

    /**
     * @param title title
     * @param ids   图片
     * @param color 背景色
     */
    public RoomPreinstallValueBean(String title, int ids, int color) {
        this.mTitle = title;
        this.mIds = ids;
        this.mColorValue = color;
    }

    /**
     * @return mIds 图片
     */
    public int getIds() {
        return mIds;
    }

    /**
     * @param ids 图片
     */
    public void setIds(int ids) {
        this.mIds = ids;
    }

    /**
     * @return mTitle 标题
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @param title title
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * @return isCheck 是否选中
     */
    public boolean isCheck() {
        return mCheck;
    }

    /**
     * @param isCheck 是否选中
     */
    public void setCheck(boolean isCheck) {
        this.mCheck = isCheck;
    }

    /**
     * @return mColorValue 颜色值
     */
    public int getColorValue() {
        return mColorValue;
    }

    /**
     * @param colorValue 颜色值
     */
    public void setColorValue(int colorValue) {
        this.mColorValue = colorValue;
    }
}
