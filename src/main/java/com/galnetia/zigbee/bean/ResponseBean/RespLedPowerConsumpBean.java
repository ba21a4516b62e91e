package com.galnetia.zigbee.bean.ResponseBean;

/**
 * One lamp's power consumption read from the hub's POWER_CONSUMP_INFO.xml; -1 when not reported.
 */
public class RespLedPowerConsumpBean {
	private int consum;

	public void setConsum(int consum) {
		this.consum = consum;
	}
}
