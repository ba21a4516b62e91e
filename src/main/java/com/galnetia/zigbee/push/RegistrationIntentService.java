/*
 * Background IntentService whose worker thread is named by TAG, and which hands each delivered
 * intent to onHandleIntent.
 */
package com.galnetia.zigbee.push;

import android.app.IntentService;
import android.content.Intent;

public class RegistrationIntentService extends IntentService {

	private static final String TAG = "RegistrationIntentService";

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

}
