package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.bean.RoomInfoBean;

import java.util.List;

/**
 * Rooms with their bulbs and schedules, plus the no-room bulbs and the active-hours list it
 * inherits from RespSpecialDeviceBean (so RespUserRoomsDetailBean.DeviceActiveHoursBean is the
 * inherited inner class).
 */
public class RespUserRoomsDetailBean extends RespSpecialDeviceBean {
	private List<RoomInfoBean> roomList;

	public List<RoomInfoBean> getRoomList() {
		return roomList;
	}
}
