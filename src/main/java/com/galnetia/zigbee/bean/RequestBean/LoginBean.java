/*
 * Holds the two credential strings; RegistBean extends it unchanged, so registration sends the
 * same user and pwd fields.
 */
package com.galnetia.zigbee.bean.RequestBean;

/**
 * Login and remote-login body: account e-mail and password.
 */
public class LoginBean extends RequestBaseBean {
    private String user;
    private String pwd;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
