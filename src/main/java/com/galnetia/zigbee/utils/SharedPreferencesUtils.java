/*
 * Stores and reads app settings in one private SharedPreferences file named by FILE_NAME, through
 * the context taken from ElementApplication when the class loads. Each method reopens the file by
 * name. Writers go through an Editor and commit synchronously. put and get choose the typed
 * accessor from the runtime type of the value or of the default.
 */
package com.galnetia.zigbee.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnetia.zigbee.ElementApplication;

import java.util.Map;

/**
 * SharedPreference存取封装类
 *
 */
public class SharedPreferencesUtils {

	/**
	 * Read once when the class is initialized, so ElementApplication.mContext must already be set
	 * before any method here is first called.
	 */
	private static Context mContext = ElementApplication.mContext;
	public static final String FILE_NAME = "galnetia_data";

	/**
	 * 存数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void put(String key, Object value) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A value that is not a Boolean, Float, Integer or Long falls to the String branch, so any
		// other object type fails the cast there.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/**
	 * 取数据
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static Object get(String key, Object defaultValue) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// The default's runtime type chooses the typed getter; a null default, or one of any other
		// type, returns null without reading the file.
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof String) {
			return sp.getString(key, (String) defaultValue);
		}

		return null;
	}

	/**
	 * 移除某个key值已经对于的值
	 * 
	 * @param key
	 */
	public static void remove(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 获取所有键值对
	 */
	public static Map<String, ?> getAll() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		return sp.getAll();
	}

	/**
	 * 清除所有数据
	 */
	public static void clear() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 查询某个key是否存在
	 * 
	 * @param key
	 * @return
	 */
	public static boolean contains(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		return sp.contains(key);
	}

}
