package com.galnetia.zigbee.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galnetia.zigbee.utils.FileUtils;
import com.galnetia.zigbee.utils.IOUtils;
import com.galnetia.zigbee.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * While started, copies the app's logcat output (an app may read only its own lines) into
 * <filesDir>/log/yyyyMMdd_HHmmss.log through LogUtils.log2File. Stopping the service ends the
 * logcat process. The private files dir is used so no storage permission can make the writes fail.
 */
public class LogService extends Service {
    private Process mLogcat;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final String dir = FileUtils.getAppFilesDirByData() + File.separator + "log";
        FileUtils.createDirs(dir);
        final String logFile = dir + File.separator
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
        try {
            mLogcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
        } catch (IOException e) {
            LogUtils.e(e);
            return;
        }
        final Process logcat = mLogcat;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        LogUtils.log2File(line, logFile);
                    }
                } catch (IOException e) {
                    // the stream closes when onDestroy ends the process
                } finally {
                    IOUtils.close(reader);
                }
            }
        }, "LogService").start();
    }

    @Override
    public void onDestroy() {
        if (mLogcat != null) {
            mLogcat.destroy();
            mLogcat = null;
        }
        super.onDestroy();
    }
}
