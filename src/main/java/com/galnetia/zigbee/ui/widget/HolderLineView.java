/*
 * Paints a 2 px white strip under every visible RecyclerView child after the items are drawn,
 * spanning the parent's width inside its horizontal padding. One Paint is made in the constructor
 * and reused for every strip.
 */
package com.galnetia.zigbee.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnetia.zigbee.utils.UIUtils;

public class HolderLineView extends RecyclerView.ItemDecoration {

	private Paint mPaint = new Paint();

	public HolderLineView() {
		mPaint.setColor(UIUtils.getColor(android.R.color.white));
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// No item offset is reserved, so the strip running 2 px down from below the child's
			// bottom margin overlaps the next item.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + 2;
			c.drawRect(left, top, right, bottom, mPaint);
		}
	}
}
