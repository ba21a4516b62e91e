/*
 * Reply holding the user's rooms alongside the ret and messageCode result fields it inherits.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.bean.RoomInfoBean;

import java.util.List;

/**
 * All rooms of the user.
 */
public class RespRoomInfoBean extends RespBaseBean {
	private List<RoomInfoBean> roomList;

	/**
	 * Hands back the held list itself, not a copy.
	 */
	public List<RoomInfoBean> getRoomList() {
		return roomList;
	}
}
