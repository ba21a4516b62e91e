/*
 * Write-only body that carries a room's name together with its lighting values in one request.
 */
package com.galnetia.zigbee.bean.RequestBean;

/**
 * Room name, brightness and colour temperature sent together; 20614 answers a duplicate name.
 */
public class UpdateRoomInfoBean extends RequestBaseBean {
    private int roomId;
    private String roomName;
    private int brightness;
    /**
     * Spelled colortemperature, unlike colorTemperature in the schedule beans, and its JSON key
     * follows the field name as written.
     */
    private int colortemperature;

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setColortemperature(int colortemperature) {
        this.colortemperature = colortemperature;
    }
}
