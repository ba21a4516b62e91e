// Stands in for the cloud's pages that the app shows in WebViews: the Performance tab
// (html/element_EN|DE.html) and the tree share (html/shareTree_EN|DE.html), for the session's account.
package com.galnetia.zigbee.stub.cloud;

import com.google.gson.JsonObject;

import java.util.List;

final class Pages {
    private Pages() {
    }

    /** A page of the account, from a path that CloudStandIn.PAGE matches. */
    static String page(CloudStandIn c, Account a, String path) {
        boolean de = path.endsWith("_DE.html");
        return path.startsWith("/html/element_") ? performance(c, a, de) : shareTree(c, a, de);
    }

    /** The account's bulbs, those on, and the energy used: each bulb's power while lit times its lit hours. */
    private static String performance(CloudStandIn c, Account a, boolean de) {
        List<Bulb> bulbs = c.bulbsOf(a);
        int on = 0;
        long energy = 0; // tenths of a watt-hour
        for (Bulb b : bulbs) {
            on += b.onoff;
            energy += (long) b.litPower() * b.litHours();
        }
        return head(de ? "Leistung" : "Performance") + "<body>\n<h2>" + (de ? "Deine Lampen" : "Your lights") + "</h2>\n"
                + "<table>\n"
                + "<tr><td>" + (de ? "Lampen" : "Bulbs") + "</td><td id=\"bulbs\">" + bulbs.size() + "</td></tr>\n"
                + "<tr><td>" + (de ? "Eingeschaltet" : "On") + "</td><td id=\"on\">" + on + "</td></tr>\n"
                + "<tr><td>" + (de ? "Energieverbrauch" : "Energy used") + "</td><td id=\"energy\">" + energy / 10
                + " Wh</td></tr>\n"
                + "</table>\n"
                + "<button onclick=\"sharedInterface.runOnAndroidJavaScript('share')\">" + (de ? "Teilen" : "Share")
                + "</button>\n</body>\n</html>\n";
    }

    /** The account's trees planted and the trees planted by everyone. */
    private static String shareTree(CloudStandIn c, Account a, boolean de) {
        JsonObject trees = AccountPaths.trees(c, a, new JsonObject());
        return head(de ? "Meine B&auml;ume" : "My trees") + "<body onload=\"android.loadStatus(true)\">\n"
                + "<h2>" + (de ? "Du hast gepflanzt" : "You have planted") + "</h2>\n"
                + "<p id=\"mine\">" + trees.get("plantTreeCount").getAsInt() + "</p>\n"
                + "<p>" + (de ? "B&auml;ume, von" : "trees, out of") + " <b id=\"all\">" + trees.get("globalCount").getAsInt()
                + "</b>" + (de ? ", die alle Nutzer gepflanzt haben." : " planted by all users.") + "</p>\n"
                + "<button onclick=\"android.onStatusChange(true)\">" + (de ? "Teilen" : "Share") + "</button>\n"
                + "</body>\n</html>\n";
    }

    private static String head(String title) {
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n<title>" + title
                + "</title>\n</head>\n";
    }
}
