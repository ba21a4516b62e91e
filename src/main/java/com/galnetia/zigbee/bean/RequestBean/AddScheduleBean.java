/*
 * Request body for a new alarm, filled through setters. Only name can be read back here; the other
 * fields appear only in the JSON that RequestBaseBean.toString prints.
 */
package com.galnetia.zigbee.bean.RequestBean;

/**
 * New alarm for a room (sceneId), with the brightness and colour temperature it sets.
 */
public class AddScheduleBean extends RequestBaseBean {
    private String name;
    private int sceneId; // room id
    private int closeState;
    private String timezone;
    private String timezoneCity;
    private String startTime; // e.g. "7:20"
    private String endTime;
    private String repeat; // "0" = once
    /**
     * UpdateScheduleBean has no matching field, so an update cannot change the type.
     */
    private int alarmType; // 3 schedule, 4 wake-up
    private int brightness;
    private int colorTemperature;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setCloseState(int closeState) {
        this.closeState = closeState;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimezoneCity(String timezoneCity) {
        this.timezoneCity = timezoneCity;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }
}
