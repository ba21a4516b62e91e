/*
 * Three network configuration modes for a device, each carrying a fixed integer code.
 */
package com.galnetia.zigbee.enums;

/**
 * 设备是通过有线/无线/WPS配置网络
 *
 */
public enum NetworkType {
	WIREDNETWORK(1),WIRELESSNETWORK(2),WPSNETWORK(3);
	int code;
	NetworkType(int code){
		this.code = code;
	}
	public int getCode(){
		return this.code;
	}
}
