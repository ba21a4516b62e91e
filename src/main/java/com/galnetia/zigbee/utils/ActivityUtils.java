/*
 * Static helpers that start another Activity from a given one, falling back to the foreground
 * activity tracked by ElementBaseActivity when the caller passes null. The shorter overloads fill
 * in defaults (no bundle, finish false) and delegate to the two full methods. One full method uses
 * startActivity with an Intent built on the application context, the other uses
 * startActivityForResult with an Intent built on the activity. An optional finish flag closes the
 * calling activity after the launch.
 */
package com.galnetia.zigbee.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.ElementBaseActivity;

/**
 * 跳转页面公用方法
 */
public class ActivityUtils {
	
	/**
	 * 判断当前是否处于此Activity是否正在还在前台
	 * @param act
	 * @return
	 */
	public static boolean isForegroundActivity(Activity act){
		if(null == act) return false;
		// Compares by reference identity, so true only when this exact instance is the one
		// ElementBaseActivity reports as foreground.
		if(act == ElementBaseActivity.getForegroundActivity()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 跳转到指定类
	 * @param cls
	 * @param activity
	 * @param intentFlags
	 */
	public static void jumpActivityFlag(Class<?> cls, Activity activity, int intentFlags) {
		jumpActivityFlag(cls, activity, intentFlags, false);
	}
	
	public static void jumpActivityFlagResult(Class<?> cls, Activity activity, int intentFlags, int requestCode) {
		jumpActivityFlagResult(cls, activity, null, intentFlags, requestCode, false);
	}
	
	public static void jumpActivityFlagResult(Class<?> cls, Activity activity, Bundle bundle, int intentFlags, int requestCode) {
		jumpActivityFlagResult(cls, activity, bundle, intentFlags, requestCode, false);
	}

	/**
	 * 跳转到指定类
	 * @param cls
	 * @param activity
	 * @param intentFlags
	 * @param finish
	 */
	public static void jumpActivityFlag(Class<?> cls, Activity activity, int intentFlags, boolean finish) {
		jumpActivityFlag(cls, activity, intentFlags, finish, null);
	}
	
	/**
	 * 跳转到指定类
	 * @param cls
	 */
	public static void jumpActivityFlagResult(Class<?> cls, Activity activity, Bundle bundle, int intentFlags, int requestCode, boolean finish) {
		if(activity==null){
			activity = ElementBaseActivity.getForegroundActivity();
		}
		// Unlike the startActivity variants, the Intent is built from the activity itself rather
		// than the application context.
		Intent intent = new Intent(activity, cls);
		// Zero means keep the Intent's default flags; a non-zero value replaces them through
		// setFlags rather than adding to them.
		if (intentFlags != 0) {
			intent.setFlags(intentFlags);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
		// Finishing happens only after the launch request, so the caller closes once the new
		// screen has been asked for.
		if (finish) {
			activity.finish();
		}
	}
	
	
	/**
	 * 跳转到指定类
	 * @param cls
	 * @param activity
	 * @param intentFlags
	 * @param finish
	 */
	public static void jumpActivityFlag(Class<?> cls, Activity activity, int intentFlags,
			boolean finish, Bundle bundle) {
		if(activity==null){
			activity = ElementBaseActivity.getForegroundActivity();
		}
		// The Intent is created with the application context but started through the activity, so
		// it still launches within the activity's task.
		Intent intent = new Intent(ElementApplication.mContext, cls);
		if (intentFlags != 0) {
			intent.setFlags(intentFlags);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		if (finish) {
			activity.finish();
		}
	}
	
	/**
	 * 跳转到指定类
	 * @param cls
	 * @param activity
	 */
	public static void jumpActivity(Class<?> cls, Activity activity){
		if(activity==null){
			activity = ElementBaseActivity.getForegroundActivity();
		}
		activity.startActivity(new Intent(ElementApplication.mContext,
				cls));
	}
}
