/*
 * Write-only body that changes an existing alarm. It mirrors AddScheduleBean field for field,
 * except that id selects the alarm and there is no alarmType, so this body cannot change an
 * alarm's type.
 */
package com.galnetia.zigbee.bean.RequestBean;

/**
 * Update of an existing alarm by id, with the brightness and colour temperature to apply.
 */
public class UpdateScheduleBean extends RequestBaseBean {
    /**
     * Names the alarm to change; the other fields carry the values to set on it.
     */
    private int id;
    private String startTime;
    private String endTime;
    private String name;
    private int sceneId; // room id
    private String timezone;
    private String timezoneCity;
    private int closeState;
    private String repeat;
    private int brightness;
    private int colorTemperature;

    public void setId(int id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimezoneCity(String timezoneCity) {
        this.timezoneCity = timezoneCity;
    }

    public void setCloseState(int closeState) {
        this.closeState = closeState;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }
}
