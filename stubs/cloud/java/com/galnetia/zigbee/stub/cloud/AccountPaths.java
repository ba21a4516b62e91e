// Stands in for the cloud's account side: user centre (register, forgotten password, deletion),
// sign-in and sessions, profile, privacy policy, up-to-life status and tree planting.
package com.galnetia.zigbee.stub.cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.galnetia.zigbee.stub.cloud.CloudStandIn.obj;

final class AccountPaths {
    private AccountPaths() {
    }

    static void register(final CloudStandIn c) {
        c.on("/user/app/customer/register.json", false, r -> {
            Account a = c.accounts.get(r.str("user"));
            if (a != null && !a.deleted || r.str("user").indexOf('@') < 1 || r.str("pwd").isEmpty()) {
                throw new CloudStandIn.Fail(2, 2);
            }
            c.newAccount(r.str("user"), r.str("pwd"));
            return new JsonObject();
        });
        c.on("/user/app/customer/sendAccountVerifyRequest.json", false, r -> {
            Account a = live(c, r.str("receiveObject"));
            a.verifyCode = String.format("%06d", CloudStandIn.RANDOM.nextInt(1000000));
            a.codeVerified = false;
            System.out.println("verification code for " + a.email + ": " + a.verifyCode);
            return new JsonObject();
        });
        c.on("/user/app/customer/verifyRandomActivationCode.json", false, r -> {
            Account a = live(c, r.str("receiveObject"));
            if (a.verifyCode == null || !a.verifyCode.equals(r.str("randomActivationCode"))) {
                throw new CloudStandIn.Fail(2, 2);
            }
            a.codeVerified = true;
            return new JsonObject();
        });
        c.on("/user/app/customer/updateUserPassword.json", false, r -> {
            Account a = live(c, r.str("account"));
            if (!a.codeVerified || r.str("password").isEmpty()) {
                throw new CloudStandIn.Fail(2, 2);
            }
            a.password = r.str("password");
            a.verifyCode = null;
            a.codeVerified = false;
            return new JsonObject();
        });
        c.on("/user/cloud/deleteAccount.json", true, r -> {
            if (!r.account.email.equals(r.str("account"))) {
                throw new CloudStandIn.Fail(1, 20002);
            }
            r.account.deleted = true;
            for (Hub h : c.hubsOf(r.account)) {
                DevicePaths.removeHub(c, h);
            }
            c.sessions.values().removeIf(a -> a == r.account);
            return new JsonObject();
        });
        c.on("/user/app/customer/getAccountPrivacyPolicyStatus.json", true,
                r -> obj("privacyPolicyStatus", r.account.privacyPolicyStatus));
        c.on("/user/app/customer/setAccountPrivacyPolicyStatus.json", true, r -> {
            r.account.privacyPolicyStatus = r.num("privacyPolicyStatus");
            return new JsonObject();
        });

        // Login and isSessionTimeout name the servers the app is to use from then on: this one, for both hosts.
        CloudStandIn.Handler login = r -> {
            Account a = c.accounts.get(r.str("user"));
            if (a == null || a.deleted || !a.password.equals(r.str("pwd"))) {
                throw new CloudStandIn.Fail(2, 2);
            }
            String sid = CloudStandIn.newToken();
            c.sessions.put(sid, a);
            return obj("gret", 0, "jsessionid", sid, "userId", String.valueOf(a.userId), "nickName", a.nickName,
                    "profilePath", a.profile, "appServerAddr", r.self, "ucenterAddr", r.self, "serverVersionMin", "");
        };
        c.on("/zigbee/customer/login.json", false, login);
        c.on("/zigbee/customer/remoteLogin.json", false, login);
        c.on("/zigbee/customer/logout.json", true, r -> {
            c.sessions.remove(r.sid);
            return new JsonObject();
        });
        c.on("/zigbee/customer/isSessionTimeout.json", true, r -> obj("appServerAddr", r.self, "ucenterAddr", r.self));
        c.on("/zigbee/customer/getGlobalUpToLifeStatus.json", false,
                r -> obj("upStatus", r.account == null ? c.upToLifeStatus : r.account.upToLifeStatus));
        c.on("/zigbee/customer/getUpToLifeStatus.json", true, r -> obj("upStatus", r.account.upToLifeStatus));
        c.on("/zigbee/customer/getUserInfo.json", true, r -> obj("profile", r.account.profile));
        c.on("/zigbee/customer/getImageUrl.json", true, r -> new JsonObject());
        c.on("/zigbee/customer/modifyUserInfo.json", true, r -> {
            r.account.nickName = r.str("nick_name");
            return new JsonObject();
        });
        c.on("/zigbee/customer/modifyPassword.json", true, r -> {
            if (!r.account.password.equals(r.str("oldPwd")) || r.str("newPwd").isEmpty()) {
                throw new CloudStandIn.Fail(2, 2);
            }
            r.account.password = r.str("newPwd");
            return new JsonObject();
        });
        c.on("/zigbee/customer/uploadUserProfile.json", true, r -> {
            String name = r.account.userId + "-" + r.parts.get("profileName");
            c.images.put(name, r.files.get("profileInputFileName"));
            r.account.profile = c.url() + "img/" + name;
            return new JsonObject();
        });

        c.on("/zigbee/tree/getUserPlantTreeInfo.json", true, r -> {
            Account a = r.account;
            List<JsonObject> history = new ArrayList<JsonObject>();
            for (Account.Planting p : a.plantings) {
                history.add(obj("address", p.address, "plantTime", p.time, "plantCount", p.count,
                        "certSign", p.certSign, "issueTime", p.issueTime, "totalTreeCount", p.totalAtThatTime));
            }
            return trees(c, a, obj("totalTreeCount", a.treeCount, "plantTreeHistory", history));
        });
        c.on("/zigbee/tree/plantTree.json", true, r -> {
            Account a = r.account;
            Account.Planting p = new Account.Planting();
            p.count = a.treeCount - a.plantedCount();
            if (p.count > 0) {
                p.token = 1 + c.newId();
                p.address = r.str("address");
                p.time = System.currentTimeMillis();
                p.totalAtThatTime = a.treeCount;
                a.plantings.add(p);
            }
            return trees(c, a, obj("plantTreeCount", p.count, "myTreeCount", a.plantedCount(),
                    "firstPlantTime", a.plantings.isEmpty() ? 0 : a.plantings.get(0).time, "plantTime", p.time,
                    "plantToken", p.token));
        });
        c.on("/zigbee/tree/awardCert.json", true, r -> {
            for (Account.Planting p : r.account.plantings) {
                if (p.token == r.body.get("plantToken").getAsLong()) {
                    p.certSign = r.str("certSign");
                    p.issueTime = System.currentTimeMillis();
                    return new JsonObject();
                }
            }
            throw new CloudStandIn.Fail(1, 20002);
        });
    }

    /** The account named in a user-centre call; a missing or deleted one fails as ret 2. */
    private static Account live(CloudStandIn c, String email) {
        Account a = c.accounts.get(email);
        if (a == null || a.deleted) {
            throw new CloudStandIn.Fail(2, 2);
        }
        return a;
    }

    /** Adds the figures every tree answer shares: planters, trees planted by all, rank and heat. */
    static JsonObject trees(CloudStandIn c, Account a, JsonObject res) {
        int planters = 0, global = 0, ahead = 0;
        for (Account other : c.accounts.values()) {
            int n = other.plantedCount();
            global += n;
            planters += n > 0 ? 1 : 0;
            ahead += n > a.plantedCount() ? 1 : 0;
        }
        int ranking = planters == 0 ? 100 : Math.max(1, Math.min(100, (ahead + 1) * 100 / planters));
        if (!res.has("plantTreeCount")) {
            res.addProperty("plantTreeCount", a.plantedCount());
        }
        res.addProperty("customerCount", planters);
        res.addProperty("globalCount", global);
        res.addProperty("ranking", ranking);
        res.addProperty("heatPercent", 100 - ranking);
        return res;
    }
}
