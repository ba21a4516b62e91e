// Stands in for the cloud's device side: hubs and bulbs of an account, the commands it relays to
// them, bulb types (M/N code -> type code, type attributes), firmware updates and power figures.
package com.galnetia.zigbee.stub.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.galnetia.zigbee.stub.cloud.CloudStandIn.obj;

final class DevicePaths {
    /** Version given to a hub the app adds: it does not send one. */
    static final String HUB_VERSION = "3.0.7";
    static final int TYPE_LIST_VERSION = 3;

    /**
     * Bulb types the cloud knows: M/N code (all in utils/ElementUtils.isMNCodeSupport), type code,
     * attribute ids (1 brightness, 2 colour temperature, 12-14 RGB), power in tenths of a watt.
     */
    static final String[][] TYPES = {
            {"Z01-CIA19NAE26", "CIA19NAE26", "1,2,12,13,14", "95"},
            {"Z01-A19NAE26", "A19NAE26", "1,2", "95"},
            {"Z01-A60EAE27", "A60EAE27", "1,2", "90"},
            {"Z01-A60EAB22", "A60EAB22", "1,2", "90"},
            {"E11-U21", "U21", "1", "60"},
            {"E11-U31", "U31", "1,2", "60"},
    };
    private static final String[] ATTRIBUTE_NAMES = {"1", "Brightness", "2", "ColorTemperature",
            "12", "ColorR", "13", "ColorG", "14", "ColorB"};

    private DevicePaths() {
    }

    /** The type row for an M/N code or a type code, or null. */
    static String[] type(String code) {
        for (String[] t : TYPES) {
            if (t[0].equalsIgnoreCase(code) || t[1].equalsIgnoreCase(code)) {
                return t;
            }
        }
        return null;
    }

    static void register(final CloudStandIn c) {
        c.on("/zigbee/device/getDeviceInfos.json", true, r -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (Hub h : c.hubsOf(r.account)) {
                list.add(hub(c, h));
            }
            return obj("gatewayList", list);
        });
        c.on("/zigbee/device/deviceSetOnOff.json", true, r -> {
            Bulb b = online(c.bulbOf(r, r.str("deviceUuid")));
            b.setOnoff(r.num("onoff"));
            return obj("brightness", b.brightness, "colourTemperature", b.colortemperature);
        });
        c.on("/zigbee/device/deviceSetBrightness.json", true, r -> {
            command(online(c.bulbOf(r, r.str("deviceUuid"))), null, 127, r.num("brightness"), r);
            return new JsonObject();
        });
        c.on("/zigbee/device/deviceSetColorTemperature.json", true, r -> {
            command(online(c.bulbOf(r, r.str("deviceUuid"))), null, 126, r.num("colorTemperature"), r);
            return new JsonObject();
        });
        c.on("/zigbee/device/deviceSetRgb.json", true, r -> {
            command(online(c.bulbOf(r, r.str("deviceUuid"))), null, 129, 0, r);
            return new JsonObject();
        });
        c.on("/zigbee/device/deviceSetGroup.json", true, r -> {
            List<JsonObject> done = new ArrayList<JsonObject>();
            for (JsonElement e : r.list("deviceUuidList")) {
                Bulb b = c.bulbOf(r, e.getAsJsonObject().get("deviceUuid").getAsString());
                if (b.isOnline == 1 && b.hub.isOnline == 1) {
                    command(b, null, r.num("cmdId"), r.num("value"), r);
                    done.add(obj("deviceUuid", b.uuid));
                }
            }
            Room room = c.roomOf(r.account, r.num("roomId"));
            if (room != null) {
                command(null, room, r.num("cmdId"), r.num("value"), r);
            }
            return obj("deviceUuidList", done);
        });
        c.on("/zigbee/device/deviceSetAll.json", true, r -> {
            int on = r.num("value");
            Map<String, JsonObject> hubs = new LinkedHashMap<String, JsonObject>();
            for (Bulb b : c.bulbsOf(r.account)) {
                if (b.hub.isOnline == 1) {
                    b.setOnoff(on);
                    hubs.put(b.hub.uuid, obj("gatewayUuid", b.hub.uuid));
                }
            }
            for (Room room : r.account.rooms) {
                room.roomStatus = on;
            }
            return obj("gatewayUuidList", hubs.values());
        });
        c.on("/zigbee/device/deviceSetName.json", true, r -> {
            online(c.bulbOf(r, r.str("deviceUuid"))).name = r.str("name");
            return new JsonObject();
        });
        c.on("/zigbee/device/setLastState.json", true, r -> {
            c.bulbOf(r, r.str("deviceUuid")).lastState = r.num("lastState");
            return new JsonObject();
        });
        c.on("/zigbee/device/applyAddDevices.json", true, r -> {
            List<JsonObject> failed = new ArrayList<JsonObject>();
            for (JsonElement e : r.list("deviceUuidList")) {
                Bulb b = c.bulbs.get(e.getAsString().toUpperCase());
                if (b != null && b.hub.owner != r.account) {
                    failed.add(obj("deviceUuid", b.uuid, "gatewayUuid", b.hub.uuid, "belongToUser", b.hub.owner.email));
                }
            }
            return obj("failedDeviceList", failed);
        });
        c.on("/zigbee/device/addDevicesSuccess.json", true, r -> {
            addBulbs(c, c.hubOf(r, r.str("gatewayUuid")), r);
            return new JsonObject();
        });
        c.on("/zigbee/device/deleteDevicesSuccess.json", true, r -> {
            Hub h = c.hubOf(r, r.str("gatewayUuid"));
            for (JsonElement e : r.list("deviceUuidList")) {
                Bulb b = c.bulbOf(r, e.getAsString());
                if (b.hub == h) {
                    c.bulbs.remove(b.uuid.toUpperCase());
                }
            }
            return new JsonObject();
        });
        c.on("/zigbee/device/getMnCode.json", true, r -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement e : r.list("productCodes")) {
                String[] t = type(e.getAsString());
                if (t != null) {
                    list.add(obj("productCode", e.getAsString(), "typeCode", t[1]));
                }
            }
            return obj("mnToTypeCodes", list);
        });
        c.on("/zigbee/device/getAttributesForCostDown.json", true, r -> {
            c.hubOf(r, r.str("gatewayUuid"));
            List<String[]> types = new ArrayList<String[]>();
            for (JsonElement e : r.list("typeCodeList")) {
                String[] t = type(e.getAsString());
                if (t != null && !types.contains(t)) {
                    types.add(t);
                }
            }
            if (types.isEmpty()) {
                throw new CloudStandIn.Fail(1, 20006);
            }
            return typeAttributes(types);
        });
        c.on("/zigbee/device/getDeviceTypeAttributes.json", true, r -> {
            List<String[]> types = new ArrayList<String[]>();
            for (String[] t : TYPES) {
                types.add(t);
            }
            return typeAttributes(types);
        });

        c.on("/zigbee/gateway/getToken.json", true, r -> {
            String mac = r.str("wifiMac").toUpperCase();
            if (mac.isEmpty()) {
                throw new CloudStandIn.Fail(1, 20002);
            }
            c.tokenIterationCodes.put(mac, r.str("interactionCode").isEmpty() ? 0 : r.num("interactionCode"));
            String[] host = r.self.replaceAll("^http://|/$", "").split(":"); // this server, as the app reached it
            return obj("token", CloudStandIn.newToken(), "loginHost", host[0], "loginPort", host.length > 1 ? host[1] : "80");
        });
        c.on("/zigbee/gateway/addHubAndDevicesSuccess.json", true, r -> {
            addBulbs(c, addHub(c, r, r.str("gatewayUuid")), r);
            return new JsonObject();
        });
        c.on("/zigbee/gateway/addHubSuccess.json", true, r -> {
            addHub(c, r, r.str("wifiMac"));
            return new JsonObject();
        });
        c.on("/zigbee/gateway/updateGatewayInfo.json", true, r -> {
            c.hubOf(r, r.str("gatewayUuid")).name = r.str("name");
            return new JsonObject();
        });
        CloudStandIn.Handler delete = r -> {
            removeHub(c, c.hubOf(r, r.str(r.str("cableMac").isEmpty() ? "wifiMac" : "cableMac")));
            return new JsonObject();
        };
        c.on("/zigbee/gateway/gatewayDelFromUser.json", true, delete);
        c.on("/zigbee/device/gatewayDelFromUser.json", true, delete);
        c.on("/zigbee/gateway/getGatewayAddDeviceType.json", true, r -> {
            Hub h = c.hubOf(r, r.str("gatewayUuid"));
            List<String> types = new ArrayList<String>();
            for (Bulb b : c.bulbs.values()) {
                if (b.hub == h && !b.typeCode.isEmpty() && !types.contains(b.typeCode)) {
                    types.add(b.typeCode);
                }
            }
            return obj("addDeviceTypeList", types);
        });
        c.on("/zigbee/gateway/upgradeCheck.json", true, r -> {
            Hub h = c.hubOf(r, r.str("gatewayUuid"));
            return obj("upgradeCheckTag", h.forcedUpdate && h.updatePending() ? 1 : 0);
        });

        c.on("/zigbee/update/getUserFirmwareUpdateInfos.json", true, r -> firmware(c, r.account));
        c.on("/zigbee/update/updateFirmwareByHub.json", true, r -> {
            Hub h = c.hubOf(r, r.str("gatewayUuid"));
            JsonObject res = obj("gatewayUuid", h.uuid, "gatewayNowVersion", h.version,
                    "gatewayNewVersion", h.newVersion, "coordinatorNowVersion", h.coordinatorVersion,
                    "coordinatorNewVersion", h.coordinatorNewVersion, "updateFlagId", h.id, "deviceTypeList", new ArrayList<Object>());
            h.version = h.newVersion;
            h.coordinatorVersion = h.coordinatorNewVersion;
            for (Bulb b : c.bulbs.values()) {
                if (b.hub == h) {
                    b.version = b.newVersion;
                }
            }
            return res;
        });
        c.on("/zigbee/power/getPowerOnCountConsumTime.json", true, r -> {
            Bulb b = c.bulbOf(r, r.str("deviceUuid"));
            return obj("power", String.valueOf(b.power()), "powerConsumptionTime", String.valueOf(b.litHours()),
                    "onCount", String.valueOf(b.onCount), "brightness", b.brightness, "colorTemperature", b.colortemperature,
                    "onOff", b.onoff, "rgbColorR", b.rgbR, "rgbColorG", b.rgbG, "rgbColorB", b.rgbB);
        });
    }

    private static Bulb online(Bulb b) {
        if (b.hub.isOnline != 1) {
            throw new CloudStandIn.Fail(1, 20602);
        }
        return b;
    }

    /** A group command (cmdId 128 on/off, 127 brightness, 126 colour temperature, 129 RGB) on a bulb or a room. */
    static void command(Bulb b, Room room, int cmdId, int value, CloudStandIn.Req r) {
        int[] rgb = {r.num("rgbColorR"), r.num("rgbColorG"), r.num("rgbColorB")};
        if (cmdId < 126 || cmdId > 129) {
            throw new CloudStandIn.Fail(1, 20002);
        }
        if (b != null) {
            if (cmdId == 128 || cmdId == 127) {
                b.setOnoff(value);
            }
            b.brightness = cmdId == 127 ? value : b.brightness;
            b.colortemperature = cmdId == 126 ? value : b.colortemperature;
            if (cmdId == 129) {
                b.rgbR = rgb[0];
                b.rgbG = rgb[1];
                b.rgbB = rgb[2];
            }
        } else {
            room.roomStatus = cmdId == 128 || cmdId == 127 ? (value > 0 ? 1 : 0) : room.roomStatus;
            room.brightness = cmdId == 127 ? value : room.brightness;
            room.colortemperature = cmdId == 126 ? value : room.colortemperature;
            if (cmdId == 129) {
                room.rgbR = rgb[0];
                room.rgbG = rgb[1];
                room.rgbB = rgb[2];
            }
        }
    }

    private static Hub addHub(CloudStandIn c, CloudStandIn.Req r, String mac) {
        Hub h = c.hubs.get(mac.toUpperCase());
        if (mac.isEmpty() || h != null && h.owner != r.account) {
            throw new CloudStandIn.Fail(1, 20003);
        }
        if (h == null) {
            h = c.newHub(r.account, mac, c.hubAddress, HUB_VERSION);
        }
        Integer iteration = c.tokenIterationCodes.get(h.uuid);
        h.iterationCode = iteration == null ? h.iterationCode : iteration;
        h.productCode = r.str("productCode");
        h.routerBssid = r.str("routerBssid");
        h.routerSsid = r.str("routerSsid");
        h.timezoneCity = r.str("timezoneCity");
        return h;
    }

    /** The bulbs of an add-success call (deviceList of BulbBean); another account's bulbs are left alone. */
    private static void addBulbs(CloudStandIn c, Hub h, CloudStandIn.Req r) {
        for (JsonElement e : r.list("deviceList")) {
            CloudStandIn.Req d = new CloudStandIn.Req();
            d.body = e.getAsJsonObject();
            String uuid = d.str("deviceUuid");
            Bulb b = c.bulbs.get(uuid.toUpperCase());
            if (b != null || uuid.isEmpty()) {
                if (b != null && b.hub.owner == r.account) {
                    b.hub = h; // the account's already: it keeps its state and room
                }
                continue;
            }
            b = c.newBulb(h, uuid, d.str("name").isEmpty() ? "Bulb " + uuid.substring(Math.max(0, uuid.length() - 4))
                    : d.str("name"), d.str("productCode"));
            b.typeCode = d.str("typeCode").isEmpty() ? b.typeCode : d.str("typeCode");
            b.factoryName = d.str("factoryName");
            if (!d.str("deviceVersion").isEmpty()) {
                b.version = d.str("deviceVersion");
                b.newVersion = CloudStandIn.nextVersion(b.version);
            }
            b.brightness = d.num("brightness");
            b.colortemperature = d.num("colorTemperature");
            b.setOnoff(d.num("onOff"));
            b.isOnline = d.num("isOnline");
        }
    }

    static void removeHub(CloudStandIn c, Hub h) {
        c.hubs.remove(h.uuid);
        c.bulbs.values().removeIf(b -> b.hub == h);
    }

    static JsonObject hub(CloudStandIn c, Hub h) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Bulb b : c.bulbs.values()) {
            if (b.hub == h) {
                list.add(bulb(c, b));
            }
        }
        return obj("gatewayUuid", h.uuid, "cableMAC", h.uuid, "gatewayName", h.name, "gatewayIp", h.ip,
                "productCode", h.productCode, "isOnline", h.isOnline, "activeTime", CloudStandIn.time(h.activeTime),
                "gatewayVersion", h.version, "swVersion", h.version, "iterationCode", h.iterationCode,
                "routerBssid", h.routerBssid, "ssid", h.routerSsid, "timeZone", h.timezoneCity, "deviceList", list);
    }

    /** A bulb as RespLedInfoBean reads it. */
    static JsonObject bulb(CloudStandIn c, Bulb b) {
        Room room = c.roomOf(b.hub.owner, b.roomId);
        String[] type = type(b.typeCode);
        return obj("deviceUuid", b.uuid, "deviceName", b.name, "gatewayUuid", b.hub.uuid, "gatewayIP", b.hub.ip,
                "productCode", b.productCode, "typeCode", b.typeCode, "factoryName", b.factoryName,
                "deviceType", type == null ? 0 : deviceType(type), "attributeIds", b.attributeIds,
                "swVersion", b.version, "deviceVersion", b.version, "firmwareVersion", b.version, "hwVersion", "",
                "channel", "", "onoff", b.onoff, "brightness", b.brightness, "colortemperature", b.colortemperature,
                "rgbColorR", b.rgbR, "rgbColorG", b.rgbG, "rgbColorB", b.rgbB, "gradientTime", 10,
                "isOnline", b.hub.isOnline == 1 ? b.isOnline : 0, "roomId", b.roomId, "roomName", room == null ? "" : room.name,
                "activeTime", CloudStandIn.time(b.activeTime), "activeHours", b.activeHours(),
                "power", String.valueOf(b.power()), "powerConsump", b.power(), "powerSum", b.ratedPower,
                "powerConsumptionTime", String.valueOf(b.litHours()), "onCount", String.valueOf(b.onCount),
                "signalQuality", 0, "confStatus", 0, "bindStatus", 1, "configStatus", 31);
    }

    private static int deviceType(String[] t) {
        return t[2].contains("12") ? 0x010D : t[2].contains("2") ? 0x010C : 0x0101;
    }

    private static JsonObject typeAttributes(List<String[]> types) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String[] t : types) {
            List<JsonObject> attrs = new ArrayList<JsonObject>(), config = new ArrayList<JsonObject>();
            for (int i = 0; i < ATTRIBUTE_NAMES.length; i += 2) {
                if (("," + t[2] + ",").contains("," + ATTRIBUTE_NAMES[i] + ",")) {
                    int id = Integer.parseInt(ATTRIBUTE_NAMES[i]);
                    attrs.add(obj("id", id, "name", ATTRIBUTE_NAMES[i + 1], "minValue", 0, "maxValue", id > 2 ? 255 : 100,
                            "desc", ATTRIBUTE_NAMES[i + 1] + (id > 2 ? " 0-255" : " 0-100%")));
                    config.add(obj("id", id, "name", ATTRIBUTE_NAMES[i + 1], "minReportTime", 1, "maxReportTime", 300,
                            "changeReport", 1));
                }
            }
            List<JsonObject> bind = new ArrayList<JsonObject>();
            bind.add(obj("id", 6, "name", "OnOff"));
            bind.add(obj("id", 8, "name", "LevelControl"));
            if (t[2].contains("2")) {
                bind.add(obj("id", 768, "name", "ColorControl"));
            }
            list.add(obj("attributes", attrs, "configAttributes", config, "bindClass", bind,
                    "lampNameDefault", t[1] + " bulb", "endpointId", 1, "factoryName", "Galnetia", "typeCode", t[1],
                    "deviceType", deviceType(t), "dimLevel", 100, "dimColorTemp", t[2].contains("2") ? 100 : -1));
        }
        return obj("deviceTypeVersion", TYPE_LIST_VERSION, "deviceTypeAttributes", list);
    }

    /** getUserFirmwareUpdateInfos: every hub; status 0 while a newer version waits, else 3 with equal versions. */
    private static JsonObject firmware(CloudStandIn c, Account a) {
        List<JsonObject> gateways = new ArrayList<JsonObject>(), typeNotes = new ArrayList<JsonObject>();
        List<String> noted = new ArrayList<String>();
        String hubNote = "", coordinatorNote = "";
        for (Hub h : c.hubsOf(a)) {
            List<JsonObject> devices = new ArrayList<JsonObject>();
            for (Bulb b : c.bulbs.values()) {
                if (b.hub != h) {
                    continue;
                }
                boolean pending = !b.version.equals(b.newVersion);
                devices.add(obj("deviceName", b.name, "deviceNowVersion", b.version, "deviceNewVersion", b.newVersion,
                        "updateStatus", pending ? 0 : 3, "deviceIsOnline", b.isOnline, "onOff", b.onoff,
                        "deviceUuid", b.uuid, "productCode", b.productCode));
                if (pending && !noted.contains(b.typeCode)) {
                    noted.add(b.typeCode);
                    typeNotes.add(obj("deviceTypeCode", b.typeCode, "releaseNote",
                            b.typeCode + " bulb firmware " + b.newVersion + ": smoother dimming."));
                }
            }
            if (!h.version.equals(h.newVersion)) {
                hubNote = "Hub firmware " + h.newVersion + ": faster bulb pairing, stability fixes.";
            }
            if (!h.coordinatorVersion.equals(h.coordinatorNewVersion)) {
                coordinatorNote = "Coordinator firmware " + h.coordinatorNewVersion + ": better Zigbee range.";
            }
            gateways.add(obj("gatewayUuid", h.uuid, "gatewayName", h.name, "gatewayNowVersion", h.version,
                    "gatewayNewVersion", h.newVersion, "gatewayNewVersionUrl", c.url() + "fw/hub-" + h.newVersion + ".bin",
                    "coordinatorNowVersion", h.coordinatorVersion, "coordinatorNewVersion", h.coordinatorNewVersion,
                    "coordinatorNewVersionUrl", c.url() + "fw/coordinator-" + h.coordinatorNewVersion + ".bin",
                    "updateStatus", h.updatePending() ? 0 : 3, "updateFlagId", h.id, "gatewayIsOnline", h.isOnline,
                    "deviceTypeList", new ArrayList<Object>(), "deviceList", devices));
        }
        return obj("messageCode", "0", "info", "", "description", "", "gatewayList", gateways,
                "releaseNotes", obj("gatewayRelease", hubNote, "coorRelease", coordinatorNote,
                        "deviceTypeReleaseList", typeNotes));
    }
}
