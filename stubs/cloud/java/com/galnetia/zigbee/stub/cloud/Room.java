// Stands in for a room of an account in the app's cloud, with its schedules (alarms).
package com.galnetia.zigbee.stub.cloud;

import java.util.ArrayList;
import java.util.List;

public class Room {
    public final int id;
    public String name;
    public int imgType; // 0 = a built-in picture numbered by imgUrl, 1 = an uploaded one
    public String imgUrl;
    public int roomStatus;
    public int brightness = 100;
    public int colortemperature = 50;
    public int rgbR = 144, rgbG = 255, rgbB = 255;
    public final List<Schedule> schedules = new ArrayList<Schedule>();

    Room(int id, String name, String imgUrl) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
    }

    public static class Schedule {
        public final int id;
        public String name = "";
        public String startTime = "";
        public String endTime = "";
        public String repeat = "0";
        public int type;
        public int brightness, colorTemperature, onoff;
        public String timezone = "", timezoneCity = "";

        public Schedule(int id) {
            this.id = id;
        }
    }
}
