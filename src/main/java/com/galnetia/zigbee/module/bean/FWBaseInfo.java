/*
 * Serializable base for the firmware response beans, sharing one sentinel code.
 */
package com.galnetia.zigbee.module.bean;

import java.io.Serializable;

/**
 * 固件接口返回信息
 */
public class FWBaseInfo implements Serializable {
	
	protected static final int INVALIDATE_CODE = -1068;
	
	
}
