// Stands in for a bulb as the app's cloud records it: state set by the app's commands, power figures.
package com.galnetia.zigbee.stub.cloud;

public class Bulb {
    public final String uuid;
    public Hub hub;
    public String name;
    public String productCode = "";
    public String typeCode = "";
    public String factoryName = "";
    public String attributeIds = "1,2";
    public String version = "1.0.0";
    public String newVersion = "1.0.1";
    public int onoff;
    public int brightness = 100;
    public int colortemperature = 50;
    public int rgbR = 144, rgbG = 255, rgbB = 255;
    public int isOnline = 1;
    public int roomId = -1; // -1 = in no room
    public int ratedPower = 90; // tenths of a watt at full brightness
    public int lastState;
    public long activeTime = System.currentTimeMillis();
    public int onCount;
    public long onMillis; // lit before the present on-period
    long onSince;

    Bulb(String uuid, Hub hub, String name) {
        this.uuid = uuid;
        this.hub = hub;
        this.name = name;
    }

    public void setOnoff(int value) {
        long now = System.currentTimeMillis();
        if (onoff == 0 && value != 0) {
            onCount++;
            onSince = now;
        } else if (onoff != 0 && value == 0) {
            onMillis += now - onSince;
        }
        onoff = value != 0 ? 1 : 0;
    }

    /** Hours lit so far. */
    public long litHours() {
        return (onMillis + (onoff != 0 ? System.currentTimeMillis() - onSince : 0)) / 3600000L;
    }

    public int activeHours() {
        return (int) ((System.currentTimeMillis() - activeTime) / 3600000L);
    }

    /** Present power draw in tenths of a watt. */
    public int power() {
        return onoff != 0 ? litPower() : 0;
    }

    /** Power draw while lit, in tenths of a watt: brightness runs from 0 to 255, as the app's sliders set it. */
    int litPower() {
        return ratedPower * Math.max(brightness, 1) / 255;
    }
}
