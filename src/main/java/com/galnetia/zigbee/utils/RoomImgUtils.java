/*
 * Maps a numeric room-type string to a drawable resource id and falls back to the living-room
 * image for any other input.
 */
package com.galnetia.zigbee.utils;

import com.galnetia.zigbee.R;

public class RoomImgUtils {
    public static int getImage(String image) {
        int resImage = R.drawable.room_livingroom;
        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric text; this is
            // caught and the default is kept. Values with no case, such as "2" or "9", also give
            // the living-room image. "4" gives the kitchen image.
            switch (Integer.valueOf(image)) {
                case 1:
                    resImage = R.drawable.room_bedroom;
                    break;
                case 3:
                    resImage = R.drawable.room_bathroom;
                    break;
                case 4:
                    resImage = R.drawable.room_kitchen;
                    break;
                case 5:
                    resImage = R.drawable.room_officeroom;
                    break;
                case 6:
                    resImage = R.drawable.room_dinning;
                    break;
                case 7:
                    resImage = R.drawable.room_familyroom;
                    break;
                case 8:
                    resImage = R.drawable.room_user_def;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resImage;
    }
}
