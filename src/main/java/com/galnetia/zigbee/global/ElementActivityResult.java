/*
 * Integer request codes for the photo capture, picture selection, cropping and room bulb deletion
 * screens.
 */
package com.galnetia.zigbee.global;

/**
 * @ClassName: ElementActivityResult
 */
public class ElementActivityResult {
	public static final int TO_TAKE_PHOTO = 2;
	public static final int TO_SELECT_PICTURE = 3;
	public static final int TO_CROPPER_ACT = 4;
	public static final int TO_ROOM_DELETE_BULB = 6;

}
