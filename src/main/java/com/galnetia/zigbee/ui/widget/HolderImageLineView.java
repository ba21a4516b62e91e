/*
 * Draws a row of tiled copies of one bitmap under every visible RecyclerView child, painted after
 * the items themselves. The bitmap is loaded once in the constructor, and onDrawOver passes each
 * child's bottom edge to drawLine, which repeats the bitmap to the right from the parent's left
 * padding.
 */
package com.galnetia.zigbee.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnetia.zigbee.utils.UIUtils;

public class HolderImageLineView extends RecyclerView.ItemDecoration{
	private Bitmap bitmap;
	public HolderImageLineView(int resId){
		bitmap=UIUtils.getBitmap(resId);
	}
	@Override
	public void getItemOffsets(Rect outRect,View view, RecyclerView parent, RecyclerView.State state) {
		// The default leaves every offset at zero, so no space is reserved and the tiles cover the
		// top of the following item.
		super.getItemOffsets(outRect, view, parent, state);
		
	}
	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);
		final int left = parent.getPaddingLeft();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin;
			drawLine(left, top, parent.getWidth() - parent.getPaddingRight(), c);
		}
	}
	private void drawLine(int left, int top, int right, Canvas canvas) {
		// Integer division runs before ceil. With right 1000 and a 30 px bitmap, 1000/30 is 33,
		// giving 34 tiles counted from left.
		int size= (int) Math.ceil( right/bitmap.getWidth())+1;
		for(int i=0;i<size;i++){
			canvas.drawBitmap(bitmap, left+i*bitmap.getWidth(), top, null);
		}
	}
}
