/*
 * Process-wide holder for the device-type attributes reply and a device-type version string;
 * getInstance creates the one instance lazily under the class lock, and the setters store the
 * values exactly as given.
 */
package com.galnetia.zigbee.manager;

import com.galnetia.zigbee.bean.ResponseBean.RespDeviceTypeAttrsBean;

public class ProductManager {

	private String deviceTypeVersion;
	
	private static volatile ProductManager mProductMgr;

	private RespDeviceTypeAttrsBean deviceTypeAttrs;

	private ProductManager() {

	}

	public static synchronized ProductManager getInstance() {
		if (mProductMgr == null) {
			mProductMgr = new ProductManager();
		}
		return mProductMgr;
	}


	public RespDeviceTypeAttrsBean getDeviceTypeAttrs() {
		return deviceTypeAttrs;
	}

	public void setDeviceTypeAttrs(RespDeviceTypeAttrsBean deviceTypeAttrs) {
		this.deviceTypeAttrs = deviceTypeAttrs;
	}

	public String getDeviceTypeVersion() {
		return deviceTypeVersion;
	}

	public void setDeviceTypeVersion(String deviceTypeVersion) {
		this.deviceTypeVersion = deviceTypeVersion;
	}

}
