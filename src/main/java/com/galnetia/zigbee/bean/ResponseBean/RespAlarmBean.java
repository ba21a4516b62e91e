/*
 * Response carrying a single int id beside the inherited fields.
 */
package com.galnetia.zigbee.bean.ResponseBean;

public class RespAlarmBean extends RespBaseBean{
	int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
}
