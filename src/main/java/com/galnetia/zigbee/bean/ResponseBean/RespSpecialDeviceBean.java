/*
 * Holds two lists from one response: devices without a room, as BulbNoRoomBean entries, and
 * per-device active hours, as DeviceActiveHoursBean entries. toString joins both lists through
 * LogUtils.printList.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.bean.BulbNoRoomBean;
import com.galnetia.zigbee.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

public class RespSpecialDeviceBean extends RespBaseBean {
	private List<BulbNoRoomBean> deviceNoRoomList;
	private List<DeviceActiveHoursBean> deviceActiveHoursList;

	public List<BulbNoRoomBean> getDeviceNoRoomList() {
		return deviceNoRoomList;
	}

	public void setDeviceNoRoomList(List<BulbNoRoomBean> deviceNoRoomList) {
		this.deviceNoRoomList = deviceNoRoomList;
	}

	public List<DeviceActiveHoursBean> getDeviceActiveHoursList() {
		return deviceActiveHoursList;
	}

	public void setDeviceActiveHoursList(
			List<DeviceActiveHoursBean> deviceActiveHoursList) {
		this.deviceActiveHoursList = deviceActiveHoursList;
	}

	/**
	 * Renders "[ deviceNoRoomList:<list> deviceActiveHoursList:<list>]", and the base class's text
	 * is left out.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ ");
		sb.append("deviceNoRoomList:" + LogUtils.printList(deviceNoRoomList)
				+ " ");
		sb.append("deviceActiveHoursList:"
				+ LogUtils.printList(deviceActiveHoursList));
		sb.append("]");
		return sb.toString();
	}

	/**
	 * A non-static inner Serializable class, so each instance is tied to an enclosing
	 * RespSpecialDeviceBean.
	 */
	public class DeviceActiveHoursBean implements Serializable {
		private String deviceUuid;
		private String deviceName;
		private int activeHours;

		public String getDeviceUuid() {
			return deviceUuid;
		}

		public void setDeviceUuid(String deviceUuid) {
			this.deviceUuid = deviceUuid;
		}

		public String getDeviceName() {
			return deviceName;
		}

		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
		}

		public int getActiveHours() {
			return activeHours;
		}

		public void setActiveHours(int activeHours) {
			this.activeHours = activeHours;
		}

		/**
		 * Appends the parts with no separators, so deviceUuid u1, deviceName n1 and activeHours 5
		 * give "[deviceUuid:u1deviceName:n1activeHours:5]".
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append("deviceUuid:" + deviceUuid);
			sb.append("deviceName:" + deviceName);
			sb.append("activeHours:" + activeHours);
			sb.append("]");
			return sb.toString();
		}
	}
}
