/*
 * An EditText that caps its length, can paint the count of characters left in its lower-right
 * corner, and uses its right compound drawable as a clear button. init attaches an inner
 * TextWatcher, reads styled attributes, builds the counter paint and hides the clear icon. The
 * inner watcher trims overlong text, keeps mCurrText for onDraw and relays each callback to
 * mOutterWatcher when one is set. Focus and text changes decide whether the clear icon shows, and
 * lifting a finger over it empties the field.
 */
package com.galnetia.zigbee.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.utils.UIUtils;

public class LimitEditText extends AppCompatEditText implements View.OnFocusChangeListener{

	private final static int DEFAULTLIMITCOUNT = 50;
	/**
	 * Captured once in init, since hiding the icon sets the right drawable to null and only this
	 * field still holds it.
	 */
	private Drawable mClearDrawable;
	private boolean mIsShowLimitCount = false;
	private int mLimitCount = DEFAULTLIMITCOUNT;
	private boolean mIsLimitText = true;
	/**
	 * Mirrors focus from onFocusChange, and the watcher reads it so that text changes bring the
	 * clear icon back only while focused.
	 */
	private boolean hasFoucs;
	private int mLimitCountTxtColor;
	/**
	 * Set by the inner watcher only while mIsLimitText is on, and onDraw subtracts its length from
	 * the limit.
	 */
	private CharSequence mCurrText;
	private Paint mLimitCountPaint;
	private Rect mLimitTextRect;
	/**
	 * Counter margins in pixels: these defaults are raw pixels, while XML values are converted by
	 * getDimensionPixelSize.
	 */
	private int mLimitTextMarginLeft = 60;
	private int mLimitTextMarginRight = 20;
	private int mLimitTextMarginTop = 10;
	private int mLimitTextMarginBottom = 0;
	private TextLimitedListener mTextLimitedListener;
	/**
	 * Receives every inner watcher callback when non-null, and its onTextChanged gets the trimmed
	 * text rather than the Editable.
	 */
	private TextWatcher mOutterWatcher;
	private String mNotifyText;
	private boolean mIsNotifyWhenBeyondTheLimits;
	private TextWatcher mInnerWatcher;

	public boolean isNotifyWhenBeyondTheLimits() {
		return mIsNotifyWhenBeyondTheLimits;
	}

	public void setNotifyWhenBeyondTheLimits(boolean mIsNotifyWhenBeyondTheLimits) {
		this.mIsNotifyWhenBeyondTheLimits = mIsNotifyWhenBeyondTheLimits;
	}

	public String getNotifyText() {
		return mNotifyText;
	}

	public void setNotifyText(String mNotifyText) {
		this.mNotifyText = mNotifyText;
	}

	public boolean ismIsShowLimitCount() {
		return mIsShowLimitCount;
	}

	public void setmIsShowLimitCount(boolean mIsShowLimitCount) {
		this.mIsShowLimitCount = mIsShowLimitCount;
	}

	public int getmLimitCount() {
		return mLimitCount;
	}

	public void setmLimitCount(int mLimitCount) {
		this.mLimitCount = mLimitCount;
	}

	public boolean ismIsLimitText() {
		return mIsLimitText;
	}

	public void setmIsLimitText(boolean mIsLimitText) {
		this.mIsLimitText = mIsLimitText;
	}

	public LimitEditText(Context context) {
		super(context);
		init(context, null);
	}

	public LimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public LimitEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mInnerWatcher= new LimitEditTextWatcher();
		super.addTextChangedListener(mInnerWatcher);
		if (context != null && attrs != null) {
			// Without attrs, mNotifyText stays null and the counter colour stays 0, which is fully
			// transparent.
			TypedArray edtTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitEditText);
			mIsShowLimitCount = edtTypedArray.getBoolean(R.styleable.LimitEditText_isShowLimitCount, mIsShowLimitCount);
			mLimitCount = edtTypedArray.getInteger(R.styleable.LimitEditText_limitCount, mLimitCount);
			mIsLimitText = edtTypedArray.getBoolean(R.styleable.LimitEditText_isLimitText, mIsLimitText);
			mIsNotifyWhenBeyondTheLimits=edtTypedArray.getBoolean(R.styleable.LimitEditText_isNotifyWhenBeyondTheLimits, mIsNotifyWhenBeyondTheLimits);
			
			mLimitTextMarginLeft = edtTypedArray.getDimensionPixelSize(R.styleable.LimitEditText_limitTextMarginLeft, mLimitTextMarginLeft);
			mLimitTextMarginRight = edtTypedArray.getDimensionPixelSize(R.styleable.LimitEditText_limitTextMarginRight, mLimitTextMarginRight);
			mLimitTextMarginTop = edtTypedArray.getDimensionPixelSize(R.styleable.LimitEditText_limitTextMarginTop, mLimitTextMarginTop);
			mLimitTextMarginBottom = edtTypedArray.getDimensionPixelSize(R.styleable.LimitEditText_limitTextMarginBottom, mLimitTextMarginBottom);
			mLimitCountTxtColor = edtTypedArray.getColor(R.styleable.LimitEditText_limitTextColor, Color.parseColor("#B5B5B5"));
			mNotifyText=edtTypedArray.getString(R.styleable.LimitEditText_notifyText);
			if(TextUtils.isEmpty(mNotifyText)){
				// Formatted with mLimitCount as read just above, so a later setmLimitCount leaves
				// this message showing the old number.
				mNotifyText=getResources().getString(R.string.remaining_character, mLimitCount);
			}
			
			edtTypedArray.recycle();
		}
		mLimitCountPaint = new Paint();
		mLimitCountPaint.setAntiAlias(true);
		mLimitCountPaint.setColor(mLimitCountTxtColor);
		mLimitTextRect = new Rect();
		// Index 2 is the right (end) drawable, and it must be read before
		// setClearIconVisible(false) drops it.
		mClearDrawable = getCompoundDrawables()[2];
		setClearIconVisible(false);
		// A view keeps one focus listener, so a later setOnFocusChangeListener replaces this one
		// and hasFoucs stops updating.
		setOnFocusChangeListener(this);
	}
	private int dip2px(int dp) {
		// Rounds half up: at density 2.75, 13 dp is 35.75 + 0.5, cast to 36 px.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mIsShowLimitCount) {
			int length = TextUtils.isEmpty(mCurrText) ? 0 : mCurrText.length();
			String curText = (mLimitCount - length) + "";
			mLimitCountPaint.setTextSize(dip2px(13));
			mLimitCountPaint.getTextBounds(curText, 0, curText.length(), mLimitTextRect);

			int left = mLimitTextRect.left;
			int right = mLimitTextRect.right;
			int top = mLimitTextRect.top;
			int bottom = mLimitTextRect.bottom;
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			// x is the left edge of the right-aligned count. For example, width 600, text 20 px
			// wide and margins 60 and 20 give 520. y is used as the baseline, lifted by the text
			// height and the vertical margins.
			int x = w - (right - left) - (mLimitTextMarginLeft + mLimitTextMarginRight);
			int y = h - (bottom - top) - (mLimitTextMarginTop + mLimitTextMarginBottom);
			canvas.drawText(curText, 0, curText.length(), x, y, mLimitCountPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger lifted while a right drawable is shown can clear the field. The hit zone
		// runs from where the total right padding (drawable plus its padding) begins to the plain
		// right padding edge.
		if ((event.getAction() == MotionEvent.ACTION_UP) && (getCompoundDrawables()[2] != null)) {
			boolean touchable = (event.getX() > (getWidth() - getTotalPaddingRight()))
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (touchable) {
				// Clearing goes through the inner watcher, which hides the icon again when
				// focused, and the event still reaches super.
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}
	
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);
	}

	private class LimitEditTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (mOutterWatcher != null) {
				mOutterWatcher.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// The inserted characters beyond the limit are dropped from the end of the insertion. For
			// example, with limit 5, typing x at index 2 of "abcde" gives "abxcde", and index 2 is
			// removed again. When start is at or past the limit, the text is cut to the limit.
			if (mIsLimitText) {
				// Recorded on every change, so the counter also follows text that stays within the
				// limit.
				mCurrText = s;
				int length = s.length();
				if (length > mLimitCount) {
					if(mIsNotifyWhenBeyondTheLimits){
						Toast.makeText(getContext(), mNotifyText, Toast.LENGTH_SHORT).show();
					}
					if (start < mLimitCount) {
						// A paste keeps its head too. With limit 5, pasting xyz at index 3 of abc
						// gives length 6 and keep = max(3, 3+3-1) = 5, so the result is abcxy.
						int keep = Math.max(start, start + count - (length - mLimitCount));
						s = s.subSequence(0, keep).toString()+s.subSequence(start+count, s.length()).toString();
					}else{
						s = s.subSequence(0, mLimitCount);
					}
					mCurrText = s;
					// setText re-enters onTextChanged with text inside the limit, so it recurses
					// only once, and mOutterWatcher sees that nested change before this call's
					// trimmed one.
					setText(mCurrText);
					setSelection(mCurrText.length());
					// A set TextLimitedListener replaces the built-in hint toast. With
					// mIsNotifyWhenBeyondTheLimits on, mNotifyText is shown as well, so two
					// messages can appear.
					if (mTextLimitedListener != null) {
						mTextLimitedListener.onTextLimit(mLimitCount);
					}else{
						showBeyondHint();
					}
				}
			}
			
			
			if (mOutterWatcher != null) {
				mOutterWatcher.onTextChanged(s, start, before, count);
			}
			// getText() is read after any setText above, so the icon reflects the trimmed text.
			if (LimitEditText.this.hasFoucs) {
				setClearIconVisible(getText().length() > 0);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mOutterWatcher != null) {
				mOutterWatcher.afterTextChanged(s);
			}
		}
	}
	
	private void showBeyondHint() {
		UIUtils.showToastSafe(getResources().getString(R.string.edit_text_length_maximum), Toast.LENGTH_SHORT);
	}

	public void setTextLimitedListener(TextLimitedListener mTextLimitedListener) {
		this.mTextLimitedListener = mTextLimitedListener;
	}

	public interface TextLimitedListener {
		void onTextLimit(int limitCount);
	}
}
