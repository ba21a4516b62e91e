package com.galnetia.zigbee.manager;

import android.os.SystemClock;

/**
 * Server clock, calibrated from the HTTP Date header by RetrofitService. The time since the last
 * calibration is measured with elapsedRealtime, so changing the phone's clock does not move it.
 * Before any calibration the phone's own clock is used.
 */
public class TimeManager {
	private static TimeManager mInstance;

	private boolean mCalibrated = false;
	private long mServerTime;
	private long mElapsedAtServerTime;

	public static synchronized TimeManager getInstance() {
		if (mInstance == null) {
			mInstance = new TimeManager();
		}
		return mInstance;
	}

	/**
	 * @param serverTime server time in ms since the epoch, taken now
	 */
	public synchronized void initServerTime(long serverTime) {
		mServerTime = serverTime;
		mElapsedAtServerTime = SystemClock.elapsedRealtime();
		mCalibrated = true;
	}

	/**
	 * Current server time in ms since the epoch.
	 */
	public synchronized long getServiceTime() {
		if (!mCalibrated) {
			return System.currentTimeMillis();
		}
		return mServerTime + (SystemClock.elapsedRealtime() - mElapsedAtServerTime);
	}
}
