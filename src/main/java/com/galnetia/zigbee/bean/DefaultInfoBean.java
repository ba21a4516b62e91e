/*
 * Holds a MAC, product code, type code, state and a checked flag for one entry. Entries sort by
 * mac, then product code, then type code, then state, and the checked flag plays no part in the
 * order.
 */
package com.galnetia.zigbee.bean;

/**
 * @description 默认信息的数据类
 */

public final class DefaultInfoBean implements Comparable<DefaultInfoBean> {

    private String mac;
    private String MNCode;
    private String typeCode;
    private int state;
    /**
     * New entries start checked.
     */
    private boolean isCheck = true;

    /**
     * @param mac  mac
     * @param code MNCode
     */
    public DefaultInfoBean(String mac, String code) {
        this.mac = mac;
        this.MNCode = code;
    }

    public String getMacCode() {
        return mac;
    }


    public String getProductCode() {
        return MNCode;
    }

    public void setProductCode(String code) {
        this.MNCode = code;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setMacCode(String code) {
        this.mac = code;
    }

    /**
     * @return state 状态
     */
    public int getState() {
        return state;
    }

    /**
     * @param state 状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 标签是否选中
     */
    public boolean getCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public int compareTo(DefaultInfoBean info) {
        // Each key is tried only when all earlier keys tie. For example, macs "ab" and "AB"
        // compare equal, so the product codes decide.
        int result = compareText(mac, info.mac);
        if (result == 0) {
            result = compareText(MNCode, info.MNCode);
        }
        if (result == 0) {
            result = compareText(typeCode, info.typeCode);
        }
        if (result == 0) {
            result = Integer.compare(state, info.state);
        }
        return result;
    }

    private static int compareText(String a, String b) {
        if (a == null || b == null) {
            // Nulls sort first: two nulls tie, null against text gives -1, and text against null
            // gives 1. Otherwise the comparison ignores case.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareToIgnoreCase(b);
    }

    @Override
    public String toString() {
        return "[mac:" + mac + " MNCode:" + MNCode + " typeCode:" + typeCode + " state:" + state + " isCheck:" + isCheck +"]";
    }
}
