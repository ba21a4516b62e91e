// Stands in for a user account kept by the app's cloud (user centre and main host alike).
package com.galnetia.zigbee.stub.cloud;

import java.util.ArrayList;
import java.util.List;

public class Account {
    public final int userId;
    public final String email;
    public String password;
    public String nickName;
    public String profile = "";
    public int privacyPolicyStatus; // 0 = not agreed
    public int upToLifeStatus;
    public boolean deleted;
    public String verifyCode; // the last code sent by sendAccountVerifyRequest
    public boolean codeVerified;
    public int treeCount; // trees earned, one per bulb added
    public final List<Room> rooms = new ArrayList<Room>();
    public final List<Planting> plantings = new ArrayList<Planting>();

    Account(int userId, String email, String password) {
        this.userId = userId;
        this.email = email;
        this.password = password;
        nickName = email.substring(0, Math.max(0, email.indexOf('@')));
    }

    public int plantedCount() {
        int n = 0;
        for (Planting p : plantings) {
            n += p.count;
        }
        return n;
    }

    /** One plantTree call: the trees planted at once, and the certificate signed for them. */
    public static class Planting {
        public long token;
        public String address;
        public long time;
        public int count;
        public int totalAtThatTime;
        public String certSign = "";
        public long issueTime;
    }
}
