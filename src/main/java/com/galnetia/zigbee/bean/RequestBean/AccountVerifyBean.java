/*
 * Holds the receiving target and verification type for an account verification request, built on
 * the shared fields of RequestBaseBean.
 */
package com.galnetia.zigbee.bean.RequestBean;

public class AccountVerifyBean extends RequestBaseBean {
    private String receiveObject;
    /**
     * Starts at 1, so a request carries type 1 unless setVerifyType is called.
     */
    private int verifyType = 1;

    public String getReceiveObject() {
        return receiveObject;
    }

    public void setReceiveObject(String receiveObject) {
        this.receiveObject = receiveObject;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }
}
