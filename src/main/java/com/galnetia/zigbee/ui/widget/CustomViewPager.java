/*
 * ViewPager whose swipe paging is off until setScrollEnabled(true) is called; while off it neither
 * intercepts nor consumes touches, so they reach the page's children.
 */
package com.galnetia.zigbee.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomViewPager extends ViewPager {
	private boolean isCanPageScroll = false;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Short-circuits so the pager's drag handling never sees events while disabled; the page
		// can still be changed in code.
		return isCanPageScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isCanPageScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	protected boolean canScroll(View view, boolean checkView, int dx, int x, int y) {
		return super.canScroll(view, checkView, dx, x, y);
	}
	
	public void setScrollEnabled(boolean isCanPageScroll){
		this.isCanPageScroll = isCanPageScroll;
	}
	
}
