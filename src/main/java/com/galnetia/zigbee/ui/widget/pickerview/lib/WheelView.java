/*
 * Wheel whose state is one float, mPosition, in item units. A drag moves it by pixel distance
 * divided by mItemHeight. A fling runs a Scroller in pixels (position times mItemHeight), and
 * computeScroll converts back. When a drag or fling ends, snap starts a short scroll to the
 * nearest whole item. A cyclic wheel maps any position onto an index with wrap; a non-cyclic one
 * clamps the position in setPosition.
 */
package com.galnetia.zigbee.ui.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.galnetia.zigbee.ui.widget.pickerview.adapter.ArrayWheelAdapter;

/**
 * Vertical wheel of text items. Dragging or flinging turns it, and it always comes to rest with
 * one item centred between the two divider lines: that item is the current one.
 */
public class WheelView extends View {
	/**
	 * Rows the view asks for in height; also sets how far from the centre rows fade out.
	 */
	private static final int VISIBLE_ITEMS = 7;
	private static final int COLOR_CENTER = 0xFF2A2A2A;
	private static final int COLOR_OUTER = 0xFFAFAFAF;
	private static final int COLOR_DIVIDER = 0xFFD5D5D5;

	private ArrayWheelAdapter<?> mAdapter;
	private String mLabel;
	private boolean mCyclic = true;
	/** Position in items: 2.5 is half way between items 2 and 3. */
	private float mPosition;
	/**
	 * Pixel height of one row; every conversion between pixels and mPosition divides or multiplies
	 * by it.
	 */
	private int mItemHeight;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDividerPaint = new Paint();
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mDividerPaint.setColor(COLOR_DIVIDER);
		// Run here so mItemHeight is non-zero before any scroll divides by it.
		setTextSize(16);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling or snap, so the finger catches the wheel.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, which raises the position and
				// brings later items to the centre.
				setPosition(mPosition + distanceY / mItemHeight);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Non-cyclic bounds cover the first to the last item, e.g. 24 rows of 64 px give
				// 0..1472; the cyclic range is large enough to act as unbounded.
				int max = mCyclic ? Integer.MAX_VALUE / 2 : (getCount() - 1) * mItemHeight;
				int min = mCyclic ? -max : 0;
				// Velocity is negated because a downward fling (positive velocityY) should lower
				// the position, as a downward drag does.
				mScroller.fling(0, Math.round(mPosition * mItemHeight), 0, (int) -velocityY, 0, 0, min, max);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		requestLayout();
		invalidate();
	}

	/**
	 * Text drawn to the left of the centred item.
	 */
	public void setLabel(String label) {
		mLabel = label;
		requestLayout();
		invalidate();
	}

	/**
	 * A cyclic wheel wraps from the last item to the first; otherwise it stops at both ends.
	 */
	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setCurrentItem(int index) {
		// Otherwise a running scroll would overwrite the new position on the next computeScroll.
		mScroller.forceFinished(true);
		mPosition = index;
		invalidate();
	}

	public int getCurrentItem() {
		int count = getCount();
		if (count == 0) {
			return 0;
		}
		// Math.round rounds halves up, so 2.5 selects item 3; in a cyclic wheel of 24, -1 wraps to
		// 23.
		int index = Math.round(mPosition);
		return mCyclic ? wrap(index, count) : Math.max(0, Math.min(count - 1, index));
	}

	/**
	 * Size in sp. Each row is twice the text height.
	 */
	public void setTextSize(float size) {
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
		mItemHeight = (int) (mTextPaint.getTextSize() * 2);
		requestLayout();
		invalidate();
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		// Java's % keeps the sign, so -1 % 24 is -1; adding count and taking % again gives 23.
		return (index % count + count) % count;
	}

	private void setPosition(float position) {
		if (!mCyclic) {
			// With no items the bounds become max(0, min(-1, p)) = 0.
			position = Math.max(0, Math.min(getCount() - 1, position));
		}
		mPosition = position;
		invalidate();
	}

	/** Turns the wheel on to the nearest whole item. */
	private void snap() {
		// E.g. position 2.4 with 64 px rows: from 154, to 128, a 26 px scroll up over 200 ms.
		int from = Math.round(mPosition * mItemHeight);
		int to = Math.round(mPosition) * mItemHeight;
		if (from != to) {
			mScroller.startScroll(0, from, 0, to - from, 200);
			invalidate();
		} else {
			// Removes a sub-pixel remainder so the position ends on a whole item.
			mPosition = Math.round(mPosition);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			setPosition((float) mScroller.getCurrY() / mItemHeight);
			if (mScroller.isFinished()) {
				// A snap's own scroll ends exactly on a whole item, so this second snap only
				// rounds and stops.
				snap();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mGestureDetector.onTouchEvent(event);
		// A fling snaps when it ends, in computeScroll.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
			// The scroller is already finished after a plain drag, so this is where a drag without
			// a fling snaps.
			snap();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		for (int i = 0; i < getCount(); i++) {
			textWidth = Math.max(textWidth, mTextPaint.measureText(String.valueOf(mAdapter.getItem(i))));
		}
		if (mLabel != null) {
			// The label's width is counted on both sides so the items stay centred, with a quarter
			// row of gap each side.
			textWidth += 2 * (mTextPaint.measureText(mLabel) + mItemHeight / 4);
		}
		setMeasuredDimension(resolveSize((int) textWidth + mItemHeight, widthMeasureSpec),
				resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mDividerPaint);
		canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mDividerPaint);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float centerX = getWidth() / 2f;
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2;
		// E.g. position 5.3 draws rows 1 to 10: one more than fits at each edge, so rows that are
		// partly visible while turning are drawn.
		int first = (int) Math.floor(mPosition) - VISIBLE_ITEMS / 2 - 1;
		for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
			if (!mCyclic && (i < 0 || i >= count)) {
				continue;
			}
			// A row four items away gets alpha 255 * (1 - 4 / 4) = 0.
			float distance = Math.abs(i - mPosition);
			// Rows fade out towards the top and bottom edges.
			int alpha = (int) (255 * Math.max(0, 1 - distance / (VISIBLE_ITEMS / 2 + 1)));
			// Only the row within half an item of the position gets the dark centre colour.
			mTextPaint.setColor(distance < 0.5f ? COLOR_CENTER : COLOR_OUTER);
			mTextPaint.setAlpha(alpha);
			// Rows outside a non-cyclic range were skipped above, so wrap only remaps indices of a
			// cyclic wheel.
			canvas.drawText(String.valueOf(mAdapter.getItem(wrap(i, count))), centerX,
					centerY + (i - mPosition) * mItemHeight + baseline, mTextPaint);
		}
		if (mLabel != null) {
			String current = String.valueOf(mAdapter.getItem(getCurrentItem()));
			mTextPaint.setColor(COLOR_CENTER);
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			// The label's right edge sits a quarter row left of the current item's text.
			canvas.drawText(mLabel, centerX - mTextPaint.measureText(current) / 2 - mItemHeight / 4,
					centerY + baseline, mTextPaint);
			// The paint is shared with the rows, so centre alignment must be restored for the next
			// draw.
			mTextPaint.setTextAlign(Paint.Align.CENTER);
		}
	}
}
