package com.galnetia.zigbee.ui.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnetia.zigbee.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.galnetia.zigbee.ui.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Time picker shown at the bottom of the screen: a title bar with cancel and confirm, over one
 * wheel per field of the chosen Type. Confirm reports the picked time and closes it.
 */
public class TimePickerView extends Dialog {

	public enum Type {
		/** Hour (0-23) and minute wheels. */
		HOURS_MINS
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final WheelView mHourWheel;
	private final WheelView mMinuteWheel;
	private final TextView mTitleView;
	private OnTimeSelectListener mTimeSelectListener;

	/**
	 * HOURS_MINS, the only type, gives an hour wheel and a minute wheel.
	 */
	public TimePickerView(Context context, Type type) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		Button cancel = new Button(context, null, android.R.attr.borderlessButtonStyle);
		cancel.setText(android.R.string.cancel);
		mTitleView = new TextView(context);
		mTitleView.setGravity(Gravity.CENTER);
		Button submit = new Button(context, null, android.R.attr.borderlessButtonStyle);
		submit.setText(android.R.string.ok);
		bar.addView(cancel);
		bar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(submit);
		root.addView(bar);

		LinearLayout wheels = new LinearLayout(context);
		mHourWheel = new WheelView(context);
		mHourWheel.setAdapter(new ArrayWheelAdapter<>(numbers(24)));
		mMinuteWheel = new WheelView(context);
		mMinuteWheel.setAdapter(new ArrayWheelAdapter<>(numbers(60)));
		wheels.addView(mHourWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(mMinuteWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(wheels);

		setContentView(root);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTimeSelectListener != null) {
					// Today's date at the picked hour and minute, 0 seconds.
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, mHourWheel.getCurrentItem());
					calendar.set(Calendar.MINUTE, mMinuteWheel.getCurrentItem());
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					mTimeSelectListener.onTimeSelect(calendar.getTime());
				}
				dismiss();
			}
		});
	}

	/** "00", "01", ... up to count - 1. */
	private static List<String> numbers(int count) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			list.add(String.format(Locale.US, "%02d", i));
		}
		return list;
	}

	/**
	 * Turns the wheels to the hour and minute of date.
	 */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		mHourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		mMinuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
	}

	/**
	 * Shown in the bar between cancel and confirm.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mTimeSelectListener = listener;
	}
}
