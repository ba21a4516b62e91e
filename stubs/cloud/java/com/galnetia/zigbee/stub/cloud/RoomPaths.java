// Stands in for the cloud's room side: an account's rooms and the bulbs in them, room scenes and
// pictures, and the schedules (alarms) of each room.
package com.galnetia.zigbee.stub.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.galnetia.zigbee.stub.cloud.CloudStandIn.obj;

final class RoomPaths {
    private RoomPaths() {
    }

    static void register(final CloudStandIn c) {
        c.on("/zigbee/room/getUserRoomsDetail.json", true, r -> special(c, r.account, rooms(c, r.account)));
        c.on("/zigbee/device/getSpecialDeviceList.json", true, r -> special(c, r.account, new JsonObject()));
        c.on("/zigbee/room/getAllRoomList.json", true, r -> rooms(c, r.account));
        c.on("/zigbee/room/updateRoomInfo.json", true, r -> {
            Room room = room(c, r, r.num("roomId"));
            String name = r.str("roomName").trim();
            if (name.isEmpty()) {
                throw new CloudStandIn.Fail(1, 20002);
            }
            for (Room other : r.account.rooms) {
                if (other != room && other.name.equalsIgnoreCase(name)) {
                    throw new CloudStandIn.Fail(1, 20614);
                }
            }
            room.name = name;
            room.brightness = r.num("brightness");
            room.colortemperature = r.num("colortemperature");
            return new JsonObject();
        });
        c.on("/zigbee/room/roomAddDevices.json", true, r -> {
            for (JsonElement e : r.list("deviceList")) {
                JsonObject d = e.getAsJsonObject();
                c.bulbOf(r, d.get("deviceUuid").getAsString()).roomId = room(c, r, d.get("roomId").getAsInt()).id;
            }
            return new JsonObject();
        });
        c.on("/zigbee/room/roomDelDevices.json", true, r -> {
            Room room = room(c, r, r.num("roomId"));
            for (JsonElement e : r.list("deviceUuidList")) {
                Bulb b = c.bulbOf(r, e.getAsString());
                if (b.roomId == room.id) {
                    b.roomId = -1;
                }
            }
            return new JsonObject();
        });
        c.on("/zigbee/room/applyRoom.json", true, r -> {
            Room room = room(c, r, r.num("roomId"));
            List<JsonObject> failed = new ArrayList<JsonObject>();
            for (JsonElement e : r.list("deviceList")) {
                String uuid = e.getAsJsonObject().get("deviceUuid").getAsString();
                Bulb b = c.bulbs.get(uuid.toUpperCase());
                if (b == null || b.hub.owner != r.account || b.isOnline != 1 || b.hub.isOnline != 1) {
                    failed.add(obj("deviceUuid", uuid, "gatewayUuid", b == null ? "" : b.hub.uuid));
                    continue;
                }
                b.setOnoff(r.num("onoff"));
                b.brightness = r.num("brightness");
                b.colortemperature = r.num("colortemperature");
                b.rgbR = r.num("rgbColorR");
                b.rgbG = r.num("rgbColorG");
                b.rgbB = r.num("rgbColorB");
            }
            room.roomStatus = r.num("onoff");
            room.brightness = r.num("brightness");
            room.colortemperature = r.num("colortemperature");
            room.rgbR = r.num("rgbColorR");
            room.rgbG = r.num("rgbColorG");
            room.rgbB = r.num("rgbColorB");
            return obj("failedDeviceList", failed);
        });
        c.on("/zigbee/room/updateRoomImg.json", true, r -> {
            Room room = room(c, r, Integer.parseInt(r.parts.get("roomId").trim()));
            String name = "room" + room.id + "-" + r.parts.get("imgName").replace("/", "");
            // The uploaded picture is held only in this process's memory, under a name prefixed
            // with the room id, so it is lost when the process ends.
            c.images.put(name, r.files.get("imgFile"));
            room.imgType = Integer.parseInt(r.parts.get("imgType").trim());
            room.imgUrl = c.url() + "img/" + name;
            return new JsonObject();
        });

        c.on("/zigbee/alarm/addAlarm.json", true, r -> {
            Room.Schedule s = new Room.Schedule(c.newId());
            room(c, r, r.num("sceneId")).schedules.add(s);
            s.type = r.num("alarmType");
            set(s, r);
            return obj("id", s.id);
        });
        c.on("/zigbee/alarm/updateAlarm.json", true, r -> {
            Room.Schedule s = schedule(r);
            Room room = room(c, r, r.num("sceneId"));
            for (Room other : r.account.rooms) {
                other.schedules.remove(s);
            }
            room.schedules.add(s);
            set(s, r);
            return new JsonObject();
        });
        c.on("/zigbee/alarm/setAlarmOnOff.json", true, r -> {
            Room.Schedule s = schedule(r);
            s.onoff = r.num("onoff");
            s.timezone = r.str("timezone");
            s.timezoneCity = r.str("timezoneCity");
            return new JsonObject();
        });
        c.on("/zigbee/alarm/isExistSceneSchedule.json", true, r -> {
            boolean exists = false;
            for (Room room : r.account.rooms) {
                exists |= !room.schedules.isEmpty();
            }
            return obj("isExistFlag", exists);
        });
        c.on("/zigbee/alarm/deleteSceneSchedule.json", true, r -> {
            for (Room room : r.account.rooms) {
                room.schedules.clear();
            }
            return new JsonObject();
        });
    }

    private static Room room(CloudStandIn c, CloudStandIn.Req r, int roomId) {
        Room room = c.roomOf(r.account, roomId);
        if (room == null) {
            throw new CloudStandIn.Fail(1, 20002);
        }
        return room;
    }

    private static Room.Schedule schedule(CloudStandIn.Req r) {
        for (Room room : r.account.rooms) {
            for (Room.Schedule s : room.schedules) {
                if (s.id == r.num("id")) {
                    return s;
                }
            }
        }
        throw new CloudStandIn.Fail(1, 20609);
    }

    /** The fields addAlarm and updateAlarm share; closeState is the schedule's on/off. */
    private static void set(Room.Schedule s, CloudStandIn.Req r) {
        s.name = r.str("name");
        s.startTime = r.str("startTime");
        s.endTime = r.str("endTime");
        s.repeat = r.str("repeat");
        s.onoff = r.num("closeState");
        s.timezone = r.str("timezone");
        s.timezoneCity = r.str("timezoneCity");
        s.brightness = r.num("brightness");
        s.colorTemperature = r.num("colorTemperature");
    }

    private static JsonObject rooms(CloudStandIn c, Account a) {
        List<JsonObject> rooms = new ArrayList<JsonObject>();
        for (Room room : a.rooms) {
            List<JsonObject> bulbs = new ArrayList<JsonObject>(), schedules = new ArrayList<JsonObject>();
            int status = -1; // on while any of its bulbs is; a room with none keeps what its own commands set
            for (Bulb b : c.bulbsOf(a)) {
                if (b.roomId == room.id) {
                    bulbs.add(DevicePaths.bulb(c, b));
                    status = Math.max(status, b.onoff);
                }
            }
            for (Room.Schedule s : room.schedules) {
                schedules.add(obj("scheduleId", s.id, "scheduleName", s.name, "roomId", room.id, "startTime", s.startTime,
                        "endTime", s.endTime, "repeate", s.repeat, "type", s.type, "brightness", s.brightness,
                        "colorTemperature", s.colorTemperature, "onoff", s.onoff));
            }
            rooms.add(obj("roomId", room.id, "roomName", room.name, "roomImgType", room.imgType, "roomImgUrl", room.imgUrl,
                    "roomStatus", status < 0 ? room.roomStatus : status, "brightness", room.brightness,
                    "colortemperature", room.colortemperature, "rgbColorR", room.rgbR, "rgbColorG", room.rgbG,
                    "rgbColorB", room.rgbB, "bulbId", "",
                    "scheduleList", schedules, "deviceList", bulbs));
        }
        return obj("roomList", rooms);
    }

    /** Adds the bulbs in no room, and every bulb's active hours, longest first. */
    private static JsonObject special(CloudStandIn c, Account a, JsonObject res) {
        List<JsonObject> noRoom = new ArrayList<JsonObject>(), hours = new ArrayList<JsonObject>();
        List<Bulb> bulbs = c.bulbsOf(a);
        Collections.sort(bulbs, (x, y) -> y.activeHours() - x.activeHours());
        for (Bulb b : bulbs) {
            if (b.roomId == -1) {
                noRoom.add(obj("deviceUuid", b.uuid, "deviceName", b.name, "isOnline", b.hub.isOnline == 1 ? b.isOnline : 0,
                        "roomId", -1, "roodName", "", "onOff", b.onoff, "productCode", b.productCode, "roomImgUrl", ""));
            }
            hours.add(obj("deviceUuid", b.uuid, "deviceName", b.name, "activeHours", b.activeHours()));
        }
        res.add("deviceNoRoomList", CloudStandIn.json(noRoom));
        res.add("deviceActiveHoursList", CloudStandIn.json(hours));
        return res;
    }
}
