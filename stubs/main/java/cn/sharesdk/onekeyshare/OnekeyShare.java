package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK's OnekeyShare share dialog. No share service is on this build: the
 * setters keep nothing and show() only logs that nothing was shared.
 */
public class OnekeyShare {

    public void setSilent(boolean silent) {
    }

    public void setPlatform(String platform) {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setUrl(String url) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setVenueName(String venueName) {
    }

    public void setVenueDescription(String venueDescription) {
    }

    public void show(Context context) {
        Log.w("OnekeyShare", "No share service on this build: nothing was shared");
    }
}
