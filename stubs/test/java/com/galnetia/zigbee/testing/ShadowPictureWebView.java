package com.galnetia.zigbee.testing;

import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView gives no picture of its page (capturePicture returns null), where a device
 * gives one the size of the page; the tree share page polls it until it gets one. This gives an
 * empty picture the size of the view.
 */
@Implements(WebView.class)
public class ShadowPictureWebView extends ShadowWebView {
    @Implementation
    protected Picture capturePicture() {
        Picture picture = new Picture();
        picture.beginRecording(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()));
        picture.endRecording();
        return picture;
    }
}
