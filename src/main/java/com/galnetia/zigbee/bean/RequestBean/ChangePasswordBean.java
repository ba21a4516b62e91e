package com.galnetia.zigbee.bean.RequestBean;

/**
 * Sets a new password for an account after the e-mail code was verified (ucenter host).
 */
public class ChangePasswordBean extends RequestBaseBean {
    private String account;
    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
