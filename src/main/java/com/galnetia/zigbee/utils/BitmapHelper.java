package com.galnetia.zigbee.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapHelper {

    /**
     * Shrinks the bitmap until its JPEG at quality 100 is about maxSize KB. Width and height are
     * both divided by sqrt(size / maxSize), so the pixel count scales with the byte count. A
     * bitmap already small enough is returned as it is.
     */
    public static Bitmap imageZoom(Bitmap bitmap, double maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        double size = baos.size() / 1024.0;
        if (size <= maxSize) {
            return bitmap;
        }
        double ratio = Math.sqrt(size / maxSize);
        int width = Math.max(1, (int) (bitmap.getWidth() / ratio));
        int height = Math.max(1, (int) (bitmap.getHeight() / ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Takes options filled by a bounds-only decode and returns them ready for the real decode:
     * inSampleSize is the largest power of two that keeps both sides at least the requested
     * size, and inJustDecodeBounds is cleared.
     */
    public static BitmapFactory.Options calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                                              int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return options;
    }
}
