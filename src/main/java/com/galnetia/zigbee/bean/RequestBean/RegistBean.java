package com.galnetia.zigbee.bean.RequestBean;

/**
 * Registration body sent to the ucenter host: account e-mail and password.
 */
public class RegistBean extends RequestBaseBean {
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
