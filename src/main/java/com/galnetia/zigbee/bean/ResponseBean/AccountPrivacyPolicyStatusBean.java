/*
 * Carries an account's privacy policy status as one int response field.
 */
package com.galnetia.zigbee.bean.ResponseBean;

public class AccountPrivacyPolicyStatusBean extends RespBaseBean {
	public int privacyPolicyStatus;
}
