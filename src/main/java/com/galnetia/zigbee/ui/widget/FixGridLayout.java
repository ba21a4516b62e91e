/*
 * Flows visible children left to right, wrapping to a new row when the next would overrun the
 * width; onLayout repeats onMeasure's walk using the sizes measured there.
 */
package com.galnetia.zigbee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FixGridLayout extends ViewGroup {

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int xpos = 0;
		int ypos = 0;
		int childHeight = 0;
		int childWidth = 0;
		// 得到孩子的数量
		int childCount = getChildCount();
		int row = 0;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				childWidth = child.getMeasuredWidth() + child.getPaddingLeft();
				childHeight = child.getMeasuredHeight();
				xpos = xpos + childWidth;
				// Row bottom uses the current child's height times the row count, so rows line up
				// only when children share a height.
				ypos = row * childHeight + childHeight;

				// Example: width 300 and children 100 wide give xpos 100, 200, 300 (fits, since
				// not greater), then 400 wraps to xpos 100 on row 1.
				if (xpos > width) { 
					xpos = childWidth ;
					row++;
					ypos = row * childHeight + childHeight;
				}
				child.layout(xpos - childWidth, ypos - childHeight, xpos, ypos);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);

		final int count = getChildCount();
		int xpos = 0;
		int ypos = 0;
		int childWidth = 0;
		int childHeight = 0;
		int row = 0;

		// 遍历每个子元素
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// 测量每一个child的宽和高
			if (child.getVisibility() != GONE) {
				// Zero specs mean UNSPECIFIED, so each child takes its natural size regardless of
				// the parent.
				child.measure(0, 0);
				childWidth = child.getMeasuredWidth() + child.getPaddingLeft();
				childHeight = child.getMeasuredHeight();

				xpos += childWidth;
				ypos = row * childHeight + childHeight;

				if (xpos > width) {
					xpos = childWidth;
					row++;
					ypos = row * childHeight + childHeight;
				}
			}
		}

		// 记录ViewGroup的宽高内
		setMeasuredDimension(width, ypos);
	}

}
