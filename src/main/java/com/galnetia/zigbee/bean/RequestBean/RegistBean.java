package com.galnetia.zigbee.bean.RequestBean;

/**
 * Registration body sent to the ucenter host: the same account e-mail and password as a login.
 */
public class RegistBean extends LoginBean {
}
