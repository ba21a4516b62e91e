package com.galnetia.zigbee.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shortcuts to Universal Image Loader, which ElementApplication configures with the default
 * display options (memory and disk cache).
 */
public class ImageLoaderUtils {

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Shows a bundled drawable through UIL's "drawable://" scheme.
     */
    public static void displayFromDrawable(int imageId, ImageView imageView) {
        ImageLoader.getInstance().displayImage("drawable://" + imageId, imageView);
    }
}
