package com.galnetia.zigbee.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that draws a divider drawable beside every item. HORIZONTAL draws a horizontal
 * line under each item, as wide as the item; VERTICAL draws an upright line to the right of it.
 * Room for the line is added to each item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
	private final Drawable mDivider;
	private final int mOrientation;

	/**
	 * Uses the theme's list divider.
	 */
	public RecycleViewDivider(Context context, int orientation) {
		TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
		mDivider = a.getDrawable(0);
		a.recycle();
		mOrientation = orientation;
	}

	public RecycleViewDivider(Context context, int orientation, int drawableId) {
		mDivider = ContextCompat.getDrawable(context, drawableId);
		mOrientation = orientation;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.HORIZONTAL) {
			outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.HORIZONTAL) {
				int top = child.getBottom() + params.bottomMargin;
				mDivider.setBounds(child.getLeft() - params.leftMargin, top,
						child.getRight() + params.rightMargin, top + mDivider.getIntrinsicHeight());
			} else {
				int left = child.getRight() + params.rightMargin;
				mDivider.setBounds(left, child.getTop() - params.topMargin,
						left + mDivider.getIntrinsicWidth(), child.getBottom() + params.bottomMargin);
			}
			mDivider.draw(c);
		}
	}
}
