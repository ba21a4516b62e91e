/*
 * Write-only body in which roomId names the room and deviceUuidList holds the device uuids to
 * remove from it.
 */
package com.galnetia.zigbee.bean.RequestBean;

import java.util.List;

/**
 * Removes the listed devices from a room.
 */
public class RoomDelDevicesBean extends RequestBaseBean {
    private int roomId;
    private List<String> deviceUuidList;

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setDeviceUuidList(List<String> deviceUuidList) {
        this.deviceUuidList = deviceUuidList;
    }
}
