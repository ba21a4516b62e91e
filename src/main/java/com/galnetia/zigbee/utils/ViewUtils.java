/*
 * Static helpers for Android views: sizing a ListView to fit all its rows, reading the screen
 * size, showing or hiding the soft keyboard, and switching view visibility through RxBinding. Each
 * method works only on the views or context passed in. showEditTextAutoFocus defers its focus and
 * keyboard work by 200 ms through UIUtils.postDelayed.
 */
package com.galnetia.zigbee.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;

public class ViewUtils {
	
	/**
	 * 获取listview内item个数不定情况下的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there are no rows to measure, so the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, count = listAdapter.getCount(); i < count; i++) {
			View listItem = listAdapter.getView(i, listView.getChildAt(i), listView);
			// Measuring with 0, 0 means MeasureSpec.UNSPECIFIED, so each row reports its natural
			// height, which is added to the total.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		
		// Dividers sit only between rows, count minus one of them; for example 3 rows of 50 px
		// with a 2 px divider give 150 + 4 = 154.
		totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
		// An empty adapter gives 0 + divider × (−1), a negative height, which is clamped to 0
		// here.
		if (totalHeight < 0) {
			totalHeight = 0;
		}
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
	
	/**
	 * 获取屏幕宽高
	 * 
	 * @param context
	 * @return android.graphics.PointF
	 */
	public static PointF getScreenWidthAndHeight(Context context) {
		PointF widthAndHeight = new PointF();
		// Only an Activity supplies a window to read metrics from; any other context gets a PointF
		// of (0, 0).
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			widthAndHeight.set(metrics.widthPixels, metrics.heightPixels);
		}
		return widthAndHeight;
	}

	/**
	 * 显示editText，并获取焦点
	 * 
	 * @param editText
	 */
	public static void showEditTextAutoFocus(EditText editText) {
		final EditText content = editText;
		// The 200 ms delay runs focus and keyboard work after the current layout pass instead of
		// immediately.
		UIUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The view is made focusable in both modes first, because requestFocus does
				// nothing on a view that cannot take focus.
				content.setFocusable(true);
				content.setFocusableInTouchMode(true);
				content.requestFocus();
				// 调用系统输入法
				InputMethodManager inputManager = (InputMethodManager) content.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(content, 0);
			}
		}, 200L);
	}

	/**
	 * Hides the soft keyboard. With a context that is not an Activity it can only toggle it.
	 * 
	 * @param context
	 */
	public static void hideEditTextAutoFocus(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// isActive() only means some view is bound to the input method.
			if (context instanceof Activity) {
				imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				// Without a window this toggles the keyboard, so it can also show it.
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	public static void setViewVisibilityState(boolean visibility, View... referViews) {
		for (View referView : referViews) {
			// RxBinding's visibility action sets VISIBLE for true and GONE for false on each view
			// passed in.
			RxView.visibility(referView).call(visibility);
		}
	}
}
