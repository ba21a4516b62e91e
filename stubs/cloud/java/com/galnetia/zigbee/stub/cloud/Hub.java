// Stands in for a hub ("gateway") as the app's cloud records it for an account.
package com.galnetia.zigbee.stub.cloud;

public class Hub {
    public final int id;
    public final String uuid; // the hub's cable MAC, upper case
    public final Account owner;
    public String name;
    public String ip; // the LAN address the app sends UDP to
    public String version;
    public String newVersion; // offered by getUserFirmwareUpdateInfos while it differs from version
    public String coordinatorVersion = "1.0.0";
    public String coordinatorNewVersion = "1.0.1";
    public boolean forcedUpdate; // upgradeCheck reports 1 while this is set and an update is pending
    public int isOnline = 1;
    public long activeTime = System.currentTimeMillis();
    public String productCode = "";
    public int iterationCode;
    public String routerBssid = "";
    public String routerSsid = "";
    public String timezoneCity = "";

    Hub(int id, String uuid, Account owner, String ip, String version) {
        this.id = id;
        this.uuid = uuid;
        this.owner = owner;
        this.ip = ip;
        this.version = version;
        this.newVersion = CloudStandIn.nextVersion(version);
        name = "Hub " + uuid.substring(Math.max(0, uuid.length() - 5)).replace(":", "");
    }

    public boolean updatePending() {
        return !version.equals(newVersion) || !coordinatorVersion.equals(coordinatorNewVersion);
    }
}
