package com.galnetia.zigbee.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate loading spinner: an arc that turns round and grows and shrinks while the view is
 * shown.
 */
public class CircularProgress extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.GRAY);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float inset = mPaint.getStrokeWidth();
		float side = Math.min(w, h);
		mBounds.set((w - side) / 2 + inset, (h - side) / 2 + inset, (w + side) / 2 - inset, (h + side) / 2 - inset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long time = SystemClock.uptimeMillis();
		// One turn per second; the arc swings between 30 and 270 degrees every 1.5 s.
		float start = (time % 1000) * 360f / 1000;
		float sweep = 30 + 240 * (float) Math.abs(Math.sin(Math.PI * (time % 1500) / 1500));
		canvas.drawArc(mBounds, start, sweep, false, mPaint);
		// onDraw only runs while the view is shown, so a hidden spinner stops animating.
		postInvalidateOnAnimation();
	}
}
