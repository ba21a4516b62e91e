package com.galnetia.zigbee.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two shared thread pools, created on first use: the long pool for jobs that run for minutes
 * (adding a hub or bulbs), the short pool for quick queries, so a long job never holds up a short
 * one.
 */
public class ThreadManager {
	private static final int LONG_POOL_SIZE = 5;
	private static final int SHORT_POOL_SIZE = 3;

	private static ExecutorService mLongPool;
	private static ExecutorService mShortPool;

	public static synchronized ExecutorService getLongPool() {
		if (mLongPool == null) {
			mLongPool = Executors.newFixedThreadPool(LONG_POOL_SIZE);
		}
		return mLongPool;
	}

	public static synchronized ExecutorService getShortPool() {
		if (mShortPool == null) {
			mShortPool = Executors.newFixedThreadPool(SHORT_POOL_SIZE);
		}
		return mShortPool;
	}
}
