/*
 * Response carrying a single boolean flag, read through isExistFlag and written through
 * setExistFlag.
 */
package com.galnetia.zigbee.bean.ResponseBean;

public class RespExistFirstPhaseBean extends RespBaseBean {
	private boolean isExistFlag;

	public boolean isExistFlag() {
		return isExistFlag;
	}

	public void setExistFlag(boolean isExistFlag) {
		this.isExistFlag = isExistFlag;
	}
	
}
