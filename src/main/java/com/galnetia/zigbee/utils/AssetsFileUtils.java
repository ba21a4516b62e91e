/*
 * Reads a text file from the app's assets into one string, decoding with the given charset or
 * UTF-8 by default. The context argument is ignored; ElementApplication.mContext supplies the
 * asset manager.
 */
package com.galnetia.zigbee.utils;

import android.content.Context;

import com.galnetia.zigbee.ElementApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 解析本地文件
 */
public class AssetsFileUtils{
	
	public static String getJsonFromAssets(Context context,String fileName,String code){
		String Result = "";
		InputStream inputStream = null;
		try {
			inputStream = ElementApplication.mContext.getAssets()
					.open(fileName);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream,code));
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				// readLine drops line terminators, so lines are joined with no separator: "a\nb"
				// becomes "ab".
				Result += line;
			}
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(inputStream);
		}
        // Reached after any exception, such as a missing file or an unknown charset name; the
        // stream has already been closed in finally.
        return null;
	}
	
	public static String getJsonFromAssets(Context context,String fileName){
		return getJsonFromAssets(context, fileName, "utf-8");
	}

}
