/*
 * Represents one room with its image settings, on/off status, brightness, colour temperature, a
 * schedule list and the list of bulbs in it. equals compares id, name, image, status, brightness,
 * colour temperature and both lists position by position. It leaves out the selection flag, the
 * RGB values and bulbId. clone is shallow, and toString renders through GsonTools.
 */
package com.galnetia.zigbee.bean;

import com.google.gson.annotations.SerializedName;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.utils.GsonTools;

import java.io.Serializable;
import java.util.List;

/**
 * @description 房间信息
 */
public class RoomInfoBean implements Serializable, Cloneable {
    private int roomId; //房间ID
    /**
     * Only roomName has an explicit JSON key, and it matches the field name. Other fields map by
     * their Java names.
     */
    @SerializedName("roomName")
    private String roomName; //房间名称
    private int roomImgType; //房间图标类型
    private String roomImgUrl; //房间图层URL
    private int roomStatus; //房间开关状态
    private int brightness; //亮度
    private int colortemperature; //色温
    private List<ScheduleInfoBean> scheduleList; //情景列表
    private List<RespLedInfoBean> deviceList; //房间内灯泡信息
    /**
     * Not part of equals, so two rooms that differ only in selection compare equal.
     */
    private boolean isSelected = false; //是否被用户选中 true：选中，false：没选中
    /**
     * The RGB channels start at 144, 255 and 255 and are left out of equals and hashCode.
     */
    private int rgbColorR = 144;
    private int rgbColorG = 255;
    private int rgbColorB = 255;
    private String bulbId;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomImgType() {
        return roomImgType;
    }

    public void setRoomImgType(int roomImgType) {
        this.roomImgType = roomImgType;
    }

    public String getRoomImgUrl() {
        return roomImgUrl;
    }

    public void setRoomImgUrl(String roomImgUrl) {
        this.roomImgUrl = roomImgUrl;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getColortemperature() {
        return colortemperature;
    }

    public void setColortemperature(int colortemperature) {
        this.colortemperature = colortemperature;
    }

    public List<ScheduleInfoBean> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<ScheduleInfoBean> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public List<RespLedInfoBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<RespLedInfoBean> list) {
        this.deviceList = list;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getBulbId() {
        return bulbId;
    }

    public void setBulbId(String bulbId) {
        this.bulbId = bulbId;
    }

    public int getRgbColorR() {
        return rgbColorR;
    }

    public void setRgbColorR(int rgbColorR) {
        this.rgbColorR = rgbColorR;
    }

    public int getRgbColorG() {
        return rgbColorG;
    }

    public void setRgbColorG(int rgbColorG) {
        this.rgbColorG = rgbColorG;
    }

    public int getRgbColorB() {
        return rgbColorB;
    }

    public void setRgbColorB(int rgbColorB) {
        this.rgbColorB = rgbColorB;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof RoomInfoBean)) {
            return false;
        }
        RoomInfoBean newObject = (RoomInfoBean) o;
        // Both list comparisons run before the scalar checks, so they run even when the room ids
        // differ. The chain of && below then stops at the first mismatch.
        boolean scheduleInfoList = compareScheduleInfo(getScheduleList(), newObject.getScheduleList());
        boolean deviceInfoList = compareLedInfo(getDeviceList(), newObject.deviceList);
        // Name and image URL comparisons ignore case, so "Kitchen" and "kitchen" count as the same
        // name.
        return getRoomId() == newObject.getRoomId() && getRoomName().equalsIgnoreCase(newObject.getRoomName()) &&
                getRoomImgUrl().equalsIgnoreCase(newObject.getRoomImgUrl()) && getRoomImgType() == (newObject.getRoomImgType()) &&
                getRoomStatus() == newObject.getRoomStatus() && getBrightness() == newObject.getBrightness() &&
                getColortemperature() == newObject.getColortemperature() && scheduleInfoList&& deviceInfoList;
    }

    private boolean compareScheduleInfo(List<ScheduleInfoBean> oldObject, List<ScheduleInfoBean> newObject) {
        // A null list equals only another null list, so null and an empty list differ.
        if (oldObject == null || newObject == null) {
            return oldObject == newObject;
        }
        int oldObjectSize = oldObject.size();
        int newObjectSize = newObject.size();
        int count = 0;
        boolean result = false;
        // Sizes must match, and element i is compared only with element i, so the same schedules
        // in a different order give false. Two empty lists give count 0, which equals size 0, so
        // the result is true.
        if (oldObjectSize == newObjectSize) {
            for (int i = 0; i < oldObject.size(); i++) {
                ScheduleInfoBean newInfo = oldObject.get(i);
                ScheduleInfoBean oldInfo = newObject.get(i);
                // An entry matches only when all nine fields agree, with times and name compared
                // ignoring case. For three entries of which two match, count ends at 2, not 3, so
                // the lists differ.
                if (newInfo.getRoomId() == oldInfo.getRoomId() && newInfo.getBrightness() == oldInfo.getBrightness() &&
                        newInfo.getColorTemperature() == oldInfo.getColorTemperature() && newInfo.getOnoff() == oldInfo.getOnoff() &&
                        newInfo.getStartTime().equalsIgnoreCase(oldInfo.getStartTime()) && newInfo.getEndTime().equalsIgnoreCase(oldInfo.getEndTime()) &&
                        newInfo.getType() == oldInfo.getType() && newInfo.getScheduleId() == oldInfo.getScheduleId() && newInfo.getScheduleName().equalsIgnoreCase(oldInfo.getScheduleName())) {
                    count++;
                }
            }
            if (count == oldObjectSize) {
                result = true;
            }
        }
        return result;
    }

    private boolean compareLedInfo(List<RespLedInfoBean> oldObject, List<RespLedInfoBean> newObject) {
        // Uses the same null rule as compareScheduleInfo.
        if (oldObject == null || newObject == null) {
            return oldObject == newObject;
        }
        int oldObjectSize = oldObject.size();
        int newObjectSize = newObject.size();
        int count = 0;
        boolean result = false;
        if (oldObjectSize == newObjectSize) {
            for (int i = 0; i < oldObject.size(); i++) {
                RespLedInfoBean newInfo = oldObject.get(i);
                RespLedInfoBean oldInfo = newObject.get(i);
                // Bulbs match on MAC, gateway uuid and attribute ids ignoring case, plus
                // brightness, colour temperature, on/off and room id. As with schedules, both size
                // and position matter.
                if (newInfo.getDeviceMAC().equalsIgnoreCase(oldInfo.getDeviceMAC()) && newInfo.getGatewayUuid().equalsIgnoreCase(oldInfo.getGatewayUuid()) &&
                        newInfo.getBrightness() == oldInfo.getBrightness() && newInfo.getColourTemperature() == oldInfo.getColourTemperature()&&newInfo.getAttributeIds().equalsIgnoreCase(oldInfo.getAttributeIds())&&
                        newInfo.getOnoff() == oldInfo.getOnoff() && newInfo.getRoomId() == oldInfo.getRoomId()) {
                    count++;
                }
            }
            if (count == oldObjectSize) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public RoomInfoBean clone() throws CloneNotSupportedException {
        // Object.clone copies field by field, so the clone shares the schedule and device lists
        // with the original, and a change to a list in one shows in the other.
        return (RoomInfoBean) super.clone();
    }

    @Override
    public int hashCode() {
        // Example: roomId 2 gives 2 * 99 + 2 = 200. Large hashes wrap around on int overflow.
        int hashCode = getRoomId();
        // Only the room id feeds the hash. equals requires the same id, so rooms it calls equal
        // get the same hash, and other fields can change without changing it.
        hashCode = hashCode * 99 + getRoomId();
        return hashCode;
    }

    @Override
    public String toString() {
        // Passes this room to GsonTools.gsonToString, then passes the result through
        // GsonTools.formatter.
        String data = GsonTools.gsonToString(this);
        return GsonTools.formatter(data);
    }
}
