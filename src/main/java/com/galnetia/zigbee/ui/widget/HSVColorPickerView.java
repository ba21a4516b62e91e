package com.galnetia.zigbee.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: the angle from the centre is the hue (0 at three o'clock, growing clockwise) and
 * the distance from the centre is the saturation (0 at the centre, 1 at the rim). A touch picks
 * the hue and saturation under the finger and reports them to the OnColorListener.
 */
public class HSVColorPickerView extends View {

	public interface OnColorListener {
		void onStartHS(float mHue, float mSaturation);

		void onChangeHS(float mHue, float mSaturation);

		void onStopHS(float mHue, float mSaturation);
	}

	private float mHue;
	private float mSaturation;
	/** Brightness of the wheel; 1 or more draws it at full brightness. */
	private float mValue = 1f;

	private final Paint mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSaturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mThumbRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mThumbRadius;
	private float mCenterX;
	private float mCenterY;
	private float mRadius;
	private OnColorListener mListener;

	public HSVColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mThumbRadius = 12 * density;
		mValuePaint.setColor(Color.BLACK);
		mThumbRingPaint.setStyle(Paint.Style.STROKE);
		mThumbRingPaint.setStrokeWidth(3 * density);
		mThumbRingPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCenterX = w / 2f;
		mCenterY = h / 2f;
		// The thumb must fit inside the view even on the rim.
		mRadius = Math.min(w, h) / 2f - mThumbRadius;
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			hues[i] = Color.HSVToColor(new float[]{i * 60, 1f, 1f});
		}
		mHuePaint.setShader(new SweepGradient(mCenterX, mCenterY, hues, null));
		mSaturationPaint.setShader(new RadialGradient(mCenterX, mCenterY, Math.max(mRadius, 1),
				Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(mCenterX, mCenterY, mRadius, mHuePaint);
		canvas.drawCircle(mCenterX, mCenterY, mRadius, mSaturationPaint);
		if (mValue < 1f) {
			mValuePaint.setAlpha((int) (255 * (1f - Math.max(0f, mValue))));
			canvas.drawCircle(mCenterX, mCenterY, mRadius, mValuePaint);
		}
		double angle = Math.toRadians(mHue);
		float x = mCenterX + (float) (Math.cos(angle) * mSaturation * mRadius);
		float y = mCenterY + (float) (Math.sin(angle) * mSaturation * mRadius);
		mThumbPaint.setColor(Color.HSVToColor(new float[]{mHue, mSaturation, mValue}));
		canvas.drawCircle(x, y, mThumbRadius, mThumbPaint);
		canvas.drawCircle(x, y, mThumbRadius, mThumbRingPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - mCenterX;
		float dy = event.getY() - mCenterY;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Only a touch on the wheel starts a pick.
				if (Math.hypot(dx, dy) > mRadius + mThumbRadius) {
					return false;
				}
				getParent().requestDisallowInterceptTouchEvent(true);
				pick(dx, dy);
				if (mListener != null) {
					mListener.onStartHS(mHue, mSaturation);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				pick(dx, dy);
				if (mListener != null) {
					mListener.onChangeHS(mHue, mSaturation);
				}
				return true;
			case MotionEvent.ACTION_UP:
				pick(dx, dy);
				// fall through
			case MotionEvent.ACTION_CANCEL:
				if (mListener != null) {
					mListener.onStopHS(mHue, mSaturation);
				}
				return true;
		}
		return true;
	}

	/** Hue and saturation at the offset (dx, dy) from the centre; outside the rim counts as the rim. */
	private void pick(float dx, float dy) {
		float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
		mHue = hue < 0 ? hue + 360 : hue;
		mSaturation = (float) Math.min(1, Math.hypot(dx, dy) / mRadius);
		invalidate();
	}

	public void setOnColorListener(OnColorListener listener) {
		mListener = listener;
	}

	/** Hue in degrees, 0 to 360. Moves the thumb without calling the listener. */
	public void setmHue(float hue) {
		mHue = hue;
		invalidate();
	}

	/** Saturation, 0 to 1. Moves the thumb without calling the listener. */
	public void setmSaturation(float saturation) {
		mSaturation = saturation;
		invalidate();
	}

	public void setmValue(float value) {
		mValue = value;
		invalidate();
	}
}
