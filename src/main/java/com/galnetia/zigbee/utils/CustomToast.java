/*
 * Single Toast that shows text in a custom inflated layout. getInstance builds it once, and each
 * show(String) call resets text and duration before displaying, so successive messages reuse the
 * same view.
 */
package com.galnetia.zigbee.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;

public class CustomToast extends Toast {

	private static CustomToast mCustomToast;
	/**
	 * Messages with at least this many characters are shown with LENGTH_LONG.
	 */
	private static int MAXCHARLENGTH = 32;

	private LayoutInflater mLayoutInflater;
	private View mBaseView;
	private TextView mMsg;

	private CustomToast(Context context) {
		super(context);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the Toast owns the view through setView.
		mBaseView = mLayoutInflater.inflate(R.layout.element_toast_view, null);
		mMsg = (TextView) mBaseView.findViewById(R.id.iv_msg);
		setView(mBaseView);
		setDuration(LENGTH_SHORT);
	}

	/**
	 * A single instance is created lazily. It keeps the application context of whichever
	 * context it was built from, because the field is never reset.
	 */
	public synchronized static CustomToast getInstance() {
		if (null == mCustomToast) {
			// The foreground activity is preferred, with UIUtils' context as fallback; only its
			// application context is kept.
			Context context = ElementBaseActivity.getForegroundActivity();
			if (context == null) {
				context = UIUtils.getContext();
			}
			mCustomToast = new CustomToast(context.getApplicationContext());
		}
		return mCustomToast;
	}

	public void show(String msg) {
		// 达到32个字符时长时间显示
		if (msg.length() >= MAXCHARLENGTH) {
			setDuration(LENGTH_LONG);
		} else {
			setDuration(LENGTH_SHORT);
		}
		mMsg.setText(msg);
		show();
	}
}
