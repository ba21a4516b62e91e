/*
 * Holds one schedule as it is read back from room lists, with a getter and setter for every field.
 * toString prints the whole object as indented JSON through GsonTools, the same as the request
 * beans.
 */
package com.galnetia.zigbee.bean;

import com.galnetia.zigbee.utils.GsonTools;

import java.io.Serializable;

/**
 * One schedule (alarm) of a room, as listed in RoomInfoBean.scheduleList. Serializable because
 * it travels between activities in intents.
 */
public class ScheduleInfoBean implements Serializable {
    private int scheduleId; // server alarm id, 0 until the server assigns one
    private String scheduleName;
    private int roomId;
    private String startTime; // "H:mm", e.g. "7:20"
    private String endTime;
    /**
     * The field is spelled repeate, and its accessors follow that spelling; the request beans use
     * repeat.
     */
    private String repeate; // day digits: 0 once, 1..7 Monday..Sunday
    private int type; // 3 schedule, 4 wake-up
    /**
     * The brightness and colorTemperature that the alarm applies, matching the request beans'
     * fields of the same names.
     */
    private int brightness;
    private int colorTemperature;
    /**
     * Its meaning is not set anywhere here; it is only stored and returned.
     */
    private int onoff;

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRepeate() {
        return repeate;
    }

    public void setRepeate(String repeate) {
        this.repeate = repeate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public int getOnoff() {
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    /**
     * Prints every field, including the serialized ones, as formatted JSON, which is handy when
     * logging a schedule that is passed between screens.
     */
    @Override
    public String toString() {
        return GsonTools.formatter(GsonTools.gsonToString(this));
    }
}
