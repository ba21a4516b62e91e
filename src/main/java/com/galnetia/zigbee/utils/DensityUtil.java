/*
 * Converts between dp, sp and pixels using the display density, either from
 * ElementApplication.mContext or from Resources passed in.
 */
package com.galnetia.zigbee.utils;

import android.content.res.Resources;

import com.galnetia.zigbee.ElementApplication;

/**
 * 尺寸转化
 */
public class DensityUtil {

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为px(像素)
	 */
	public static int dip2px( float dpValue) {
		final float scale = ElementApplication.mContext.getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(float pxValue) {
		final float scale = ElementApplication.mContext.getResources()
				.getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		// Returns a float that still includes the 0.5 offset, with no truncation.
		return dp * scale + 0.5f;
	}

	public static float sp2px(Resources resources, float sp) {
		final float scale = resources.getDisplayMetrics().scaledDensity;
		// scaledDensity also reflects the user's font-size setting, so text sizes follow it.
		return sp * scale;
	}
}
