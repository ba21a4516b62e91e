package com.galnetia.zigbee.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager whose RecyclerView, when not given an exact size, measures to hold all of
 * its items at once (for a list nested in another list). Along the orientation the size is the sum
 * of the items; across it, the largest item.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		boolean horizontal = getOrientation() == HORIZONTAL;
		int width = 0;
		int height = 0;
		// The live adapter count guards against a state not yet updated after items were removed.
		int count = Math.min(state.getItemCount(), getItemCount());
		for (int i = 0; i < count; i++) {
			View child = recycler.getViewForPosition(i);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			int childWidthSpec = horizontal ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
					: ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
			int childHeightSpec = horizontal ? ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			recycler.recycleView(child);
			if (horizontal) {
				width += w;
				height = Math.max(height, h);
			} else {
				width = Math.max(width, w);
				height += h;
			}
		}
		setMeasuredDimension(
				chooseSize(widthSpec, width + getPaddingLeft() + getPaddingRight(), getMinimumWidth()),
				chooseSize(heightSpec, height + getPaddingTop() + getPaddingBottom(), getMinimumHeight()));
	}
}
