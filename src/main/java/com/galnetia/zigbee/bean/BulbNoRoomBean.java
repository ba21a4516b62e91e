/*
 * Carries one bulb's data for list display: uuid, name, online and on/off values, room id and
 * name, product code, room image and a list of room records. writeToParcel and the CREATOR field
 * move these values through an Android Parcel, and the reader must take them back in the order the
 * writer put them. The bean can be cloned, and hashCode combines the room list with the device
 * uuid.
 */
package com.galnetia.zigbee.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc Led 列表显示用的实体数据
 */
public class BulbNoRoomBean implements Serializable, Cloneable {
    /**
     * roomId starts at this value until setRoomId changes it.
     */
    public static final int INVALIDATE_ROOM_ID = -1;
    private String deviceUuid;    //灯泡唯一标志、每个灯泡UUID不同 String
    private String deviceName;    //灯泡名称 String
    private int isOnline; // int
    private int roomId = INVALIDATE_ROOM_ID; // Int 房间ID
    private String roodName = "";// String 房间名称
    private int onOff;// int onoff 的状态
    private String productCode;// 产品型号 String
    private String roomImgUrl;// 房间的背景图
    /**
     * Starts as an empty list, so a freshly built bean returns a non-null list from
     * getRoomInfoBeanList.
     */
    private List<RoomInfoBean> roomInfoBeanList = new ArrayList<RoomInfoBean>();//房间的信息

    public BulbNoRoomBean() {

    }

    /**
     * @return 灯泡唯一标志、每个灯泡UUID不同 String
     */
    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    /**
     * @return 灯泡名称 String
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * @return int
     */
    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * @return 房间ID Int
     */
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * @return 房间名称 String
     */
    public String getRoodName() {
        return roodName;
    }

    public void setRoodName(String roodName) {
        this.roodName = roodName;
    }

    public int getOnoff() {
        return onOff;
    }

    public void setOnoff(int onOff) {
        this.onOff = onOff;
    }

    /**
     * @return 产品型号 String
     */
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getRoomImgUrl() {
        return roomImgUrl;
    }

    /**
     * @param roomImgUrl room image 路径
     */
    public void setRoomImgUrl(String roomImgUrl) {
        this.roomImgUrl = roomImgUrl;
    }

    /**
     * @return 房间信息的数据列表
     */
    public List<RoomInfoBean> getRoomInfoBeanList() {
        return roomInfoBeanList;
    }

    /**
     * @param roomInfoBeanList 房间信息的数据列表
     */
    public void setRoomInfoBeanList(List<RoomInfoBean> roomInfoBeanList) {
        // When a different list is passed, the list held so far is refilled with its elements, so
        // anyone still holding the old list sees the new contents. The field then points at the
        // argument itself. Passing the same list changes nothing.
        if (this.roomInfoBeanList != roomInfoBeanList) {
            this.roomInfoBeanList.clear();
            this.roomInfoBeanList.addAll(roomInfoBeanList);
        }
        this.roomInfoBeanList = roomInfoBeanList;
    }

    /**
     * The write order here is the wire format, and createFromParcel reads the same values in the
     * same sequence. A new field must be added at the matching spot in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceUuid);
        dest.writeString(deviceName);
        dest.writeInt(isOnline);
        dest.writeInt(roomId);
        dest.writeString(roodName);
        dest.writeString(productCode);
        dest.writeString(roomImgUrl);
        // The list goes out as an Object array and comes back through readArrayList. RoomInfoBean
        // is Serializable, so Parcel can write each element in serialized form.
        dest.writeArray(roomInfoBeanList.toArray());
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the same roomInfoBeanList
        // instance with the original.
        return super.clone();
    }

    @Override
    public int hashCode() {
        // Adds the list's content-based hash to the uuid's hash, so changing room entries changes
        // the result. The int sum wraps on overflow.
        return roomInfoBeanList.hashCode() + deviceUuid.hashCode();
    }

    @Override
    public String toString() {
        return "[ deviceUuid:" + deviceUuid + " deviceName:" + deviceName + " isOnline:" + isOnline + " roomId:" + roomId + " roodName:" + roodName + " onOff:" + onOff + " productCode:" + productCode + " roomImgUrl: " + roomImgUrl + " roomInfoBeanList: " + roomInfoBeanList.hashCode() + ":" + roomInfoBeanList + "]";
    }

    public static final Parcelable.Creator<BulbNoRoomBean> CREATOR = new Parcelable.Creator<BulbNoRoomBean>() {
        public BulbNoRoomBean createFromParcel(Parcel source) {

            BulbNoRoomBean ledProductInfo = new BulbNoRoomBean();
            ledProductInfo.deviceUuid = source.readString();
            ledProductInfo.deviceName = source.readString();
            ledProductInfo.isOnline = source.readInt();
            ledProductInfo.roomId = source.readInt();
            ledProductInfo.roodName = source.readString();
            ledProductInfo.productCode = source.readString();
            ledProductInfo.roomImgUrl = source.readString();
            // The class loader comes from the anonymous creator class and resolves the element
            // classes read back into the list.
            ledProductInfo.roomInfoBeanList = source.readArrayList(getClass().getClassLoader());
            return ledProductInfo;
        }

        public BulbNoRoomBean[] newArray(int size) {
            return new BulbNoRoomBean[size];
        }
    };
}
