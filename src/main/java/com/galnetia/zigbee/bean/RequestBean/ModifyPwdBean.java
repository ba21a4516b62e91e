package com.galnetia.zigbee.bean.RequestBean;

/**
 * Password change of the signed-in user; the server answers ret 2 when oldPwd is wrong.
 */
public class ModifyPwdBean extends RequestBaseBean {
    private String oldPwd;
    private String newPwd;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
