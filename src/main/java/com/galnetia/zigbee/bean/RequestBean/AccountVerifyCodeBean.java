/*
 * Extends the account verification request with a random activation code and keeps the inherited
 * receive object and verification type, which defaults to 1.
 */
package com.galnetia.zigbee.bean.RequestBean;

public class AccountVerifyCodeBean extends AccountVerifyBean {
    private String randomActivationCode;

    public String getRandomActivationCode() {
        return randomActivationCode;
    }

    public void setRandomActivationCode(String randomActivationCode) {
        this.randomActivationCode = randomActivationCode;
    }

}
