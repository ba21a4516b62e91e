package com.galnetia.zigbee.ui.widget.xrecycleview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView with pull-to-refresh at the top and load-more at the bottom. The indicator is drawn
 * in extra top or bottom padding, so the adapter and its positions stay untouched.
 */
public class XRecyclerView extends RecyclerView {
	/**
	 * Progress style codes the callers pass: 7 spins a square, any other (22 for example) spins a
	 * ring of fading dots.
	 */
	private static final int STYLE_SQUARE_SPIN = 7;
	/** A pull only moves the list by half the finger's travel. */
	private static final float DRAG_RATE = 0.5f;

	private LoadingListener mLoadingListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mLoadingMoreEnabled = true;
	private boolean mRefreshing;
	private boolean mLoadingMore;
	private int mRefreshStyle;
	private int mLoadingMoreStyle;

	private final int mBasePaddingTop;
	private final int mBasePaddingBottom;
	private final int mHeaderHeight;
	private final int mFooterHeight;
	private final float mIndicatorRadius;
	private float mPullOffset;
	private float mLastY;
	private ValueAnimator mOffsetAnimator;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XRecyclerView(Context context) {
		this(context, null);
	}

	public XRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (56 * density);
		mFooterHeight = (int) (48 * density);
		mIndicatorRadius = 10 * density;
		mBasePaddingTop = getPaddingTop();
		mBasePaddingBottom = getPaddingBottom();
		mPaint.setColor(Color.GRAY);
	}

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	public void setLoadingListener(LoadingListener listener) {
		mLoadingListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		mLoadingMoreEnabled = enabled;
	}

	public void setRefreshProgressStyle(int style) {
		mRefreshStyle = style;
	}

	public void setLoadingMoreProgressStyle(int style) {
		mLoadingMoreStyle = style;
	}

	/**
	 * Ends a refresh started by a pull. Called without a refresh running, it does nothing, so a
	 * pull still under the finger is not collapsed.
	 */
	public void refreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			animatePullOffset(0);
		}
	}

	public void loadMoreComplete() {
		if (mLoadingMore) {
			mLoadingMore = false;
			updatePadding();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Seen for every new gesture, even one whose down an item takes.
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = e.getRawY();
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mPullRefreshEnabled && !mRefreshing) {
			switch (e.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					float y = e.getRawY();
					float dy = y - mLastY;
					mLastY = y;
					// A pull starts only with the first item at the top and goes on until it is
					// pushed back to 0; meanwhile the list itself does not scroll.
					if (mPullOffset > 0 || (dy > 0 && !canScrollVertically(-1))) {
						cancelOffsetAnimation();
						setPullOffset(Math.max(0, mPullOffset + dy * DRAG_RATE));
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (mPullOffset >= mHeaderHeight && mLoadingListener != null) {
						mRefreshing = true;
						animatePullOffset(mHeaderHeight);
						mLoadingListener.onRefresh();
					} else if (mPullOffset > 0) {
						animatePullOffset(0);
					}
					break;
			}
		}
		return super.onTouchEvent(e);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// Load more once a scroll stops at the very end of a non-empty list.
		if (state == SCROLL_STATE_IDLE && mLoadingMoreEnabled && mLoadingListener != null
				&& !mLoadingMore && !mRefreshing && getLayoutManager() != null
				&& getLayoutManager().getItemCount() > 0 && !canScrollVertically(1)) {
			mLoadingMore = true;
			updatePadding();
			// Scroll the new footer band into view once the padding is laid out.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollBy(0, mFooterHeight);
				}
			});
			mLoadingListener.onLoadMore();
		}
	}

	private void setPullOffset(float offset) {
		boolean atTop = !canScrollVertically(-1);
		mPullOffset = offset;
		updatePadding();
		// Keeps the first item just under the growing or shrinking band instead of under it.
		if (atTop) {
			scrollToPosition(0);
		}
		invalidate();
	}

	private void updatePadding() {
		setPadding(getPaddingLeft(), mBasePaddingTop + (int) mPullOffset, getPaddingRight(),
				mBasePaddingBottom + (mLoadingMore ? mFooterHeight : 0));
	}

	private void animatePullOffset(float to) {
		cancelOffsetAnimation();
		mOffsetAnimator = ValueAnimator.ofFloat(mPullOffset, to);
		mOffsetAnimator.setDuration(200);
		mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPullOffset((Float) animation.getAnimatedValue());
			}
		});
		mOffsetAnimator.start();
	}

	private void cancelOffsetAnimation() {
		if (mOffsetAnimator != null) {
			mOffsetAnimator.cancel();
			mOffsetAnimator = null;
		}
	}

	@Override
	public void draw(Canvas c) {
		super.draw(c);
		float turn = (SystemClock.uptimeMillis() % 1000) / 1000f;
		if (mPullOffset > 0) {
			c.save();
			c.clipRect(0, mBasePaddingTop, getWidth(), mBasePaddingTop + mPullOffset);
			// While pulling, the indicator turns with the finger; while refreshing, with time.
			drawIndicator(c, mBasePaddingTop + mPullOffset / 2, mRefreshStyle,
					mRefreshing ? turn : mPullOffset / mHeaderHeight);
			c.restore();
		}
		if (mLoadingMore) {
			drawIndicator(c, getHeight() - mBasePaddingBottom - mFooterHeight / 2f, mLoadingMoreStyle, turn);
		}
		if (mRefreshing || mLoadingMore) {
			postInvalidateOnAnimation();
		}
	}

	private void drawIndicator(Canvas c, float cy, int style, float turn) {
		float cx = getWidth() / 2f;
		float r = mIndicatorRadius;
		mPaint.setAlpha(255);
		if (style == STYLE_SQUARE_SPIN) {
			c.save();
			c.rotate(turn * 360, cx, cy);
			c.drawRect(cx - r * 0.7f, cy - r * 0.7f, cx + r * 0.7f, cy + r * 0.7f, mPaint);
			c.restore();
			return;
		}
		// Eight dots, the brightest one moving round once per turn.
		int head = (int) (turn * 8);
		for (int i = 0; i < 8; i++) {
			double angle = Math.PI / 4 * i;
			mPaint.setAlpha(255 * (8 - (head - i + 8) % 8) / 8);
			c.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), r / 4, mPaint);
		}
	}
}
