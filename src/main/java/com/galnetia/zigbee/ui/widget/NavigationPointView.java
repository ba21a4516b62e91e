/*
 * Shows a three-dot page indicator built from a RadioGroup in element_navigationpoint_view, where
 * the checked button marks the current page.
 */
package com.galnetia.zigbee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.galnetia.zigbee.R;

public class NavigationPointView extends LinearLayout {
	private View mBaseView;
	private RadioGroup mPointsRdo;
	
	public NavigationPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		mBaseView = LayoutInflater.from(getContext()).inflate(R.layout.element_navigationpoint_view, this);
		mPointsRdo = (RadioGroup) findViewById(R.id.rl_navigation_point_group);
		// The group itself takes neither focus nor clicks, and the selection comes from
		// setNavigationPoint.
		mPointsRdo.setFocusable(false);
		mPointsRdo.setClickable(false);
	}
	
	public void setNavigationPoint(int index) {
		// Indexes 0 and 1 pick the first and second dot, and every other value, whether negative
		// or above 2, picks the third.
		if (index == 0) {
			mPointsRdo.check(R.id.iv_navigation_point_1);
		} else if (index == 1) {
			mPointsRdo.check(R.id.iv_navigation_point_2);
		} else {
			mPointsRdo.check(R.id.iv_navigation_point_3);
		}
	}
	
}
