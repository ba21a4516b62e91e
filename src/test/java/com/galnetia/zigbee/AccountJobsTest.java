package com.galnetia.zigbee;

import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AccountJobsTest extends JobTest {

    @Test
    public void signInReachesMainAndKeepsTheSession() {
        String email = newEmail();
        cloud.addAccount(email, "Secret123");
        ElementMainActivity main = signIn(email, "Secret123");
        assertEquals(email, UserCenterManager.getInstance().getEmailAccount());
        waitUntil("the dashboard", () -> main.getCurrentFragment() != null);
    }
}
