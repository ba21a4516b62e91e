/*
 * A password field with an eye icon that switches between masked and plain text, inflated from
 * element_password_view around a LimitEditText capped at Constants.WIFI_PWD__LENGTH_MAX. A
 * DigitsKeyListener limits typed characters to those in the treedigits string resource, and the
 * masking switch restores that listener after each input type change. Text, focus and limit events
 * are relayed to one PasswordChangedListener, and the icon shows only while there is text.
 */
package com.galnetia.zigbee.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.utils.ElementTextWatcher;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.UIUtils;

import rx.functions.Action1;

public class PasswordView extends LinearLayout {
	private LimitEditText mPasswordEdt;
	private ImageView mDisplayPasswordImg;
	private PasswordChangedListener mChangeListener;
	private boolean isAcceptChars = true;
	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context != null && attrs != null) {
			TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
			this.isAcceptChars = tArray.getBoolean(R.styleable.PasswordView_isAcceptChars, isAcceptChars);
			tArray.recycle();
		}
		initView();
		initListener();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.element_password_view, this);
		
		mPasswordEdt = (LimitEditText) findViewById(R.id.et_password);
		mDisplayPasswordImg = (ImageView) findViewById(R.id.iv_displaypassword);
		// Overrides the default limit, but the notify text formatted in init keeps the earlier
		// count.
		mPasswordEdt.setmLimitCount(Constants.WIFI_PWD__LENGTH_MAX);
		// With this listener set, LimitEditText skips its own overflow hint toast, and the event
		// is relayed only if mChangeListener is set.
		mPasswordEdt.setTextLimitedListener(new LimitEditText.TextLimitedListener() {
			@Override
			public void onTextLimit(int limitCount) {
				if (mChangeListener != null) {
					mChangeListener.onTextLimite(limitCount);
				}
			}
		});
		// Installing a key listener also sets the field's input type from getInputType, which here
		// is plain text, so the keyboard is not numeric.
		mPasswordEdt.setKeyListener(new DigitsKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				// Read from resources on each call, and every character of that string is
				// accepted.
				return UIUtils.getString(R.string.treedigits).toCharArray();
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT;
			}
		});
	}
	public void setAcceptChars(boolean isAcceptChars) {
		this.isAcceptChars = isAcceptChars;
	}
	public void setPasswordTextSize(int size) {
		mPasswordEdt.setTextSize(size);
	}
	public boolean checkInputData() {
		return StringUtils.isPasswordValid(mPasswordEdt.getText().toString());
	}

	public void setChangedListener(PasswordChangedListener l) {
		this.mChangeListener = l;
	}

	private void initListener() {
		RxView.clicks(mDisplayPasswordImg).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				checkPasswrodEdtModel();
			}
		});
		mPasswordEdt.addTextChangedListener(new ElementTextWatcher() {
			@Override
			public void afterTextChanged(CharSequence s) {
				checkPasswordData(s);
			}
		});
		// Replaces LimitEditText's own focus listener, so its clear-icon focus tracking stops.
		mPasswordEdt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (mChangeListener != null) {
					mChangeListener.onFocusChange(hasFocus);
				}
			}
		});
	}

	/**
	 * Each change reaches mChangeListener first. The icon is then shown for non-empty text and
	 * hidden for empty text.
	 */
	private void checkPasswordData(CharSequence s) {
		if (mChangeListener != null) {
			mChangeListener.afterTextChanged(s);
		}
		if (s.length() > 0) {
			RxView.visibility(mDisplayPasswordImg).call(true);
		} else {
			RxView.visibility(mDisplayPasswordImg).call(false);
		}
	}

	public String getPasswordText() {
		return mPasswordEdt.getText().toString();
	}

	public void setPasswordText(CharSequence csq) {
		mPasswordEdt.setText(csq);
	}

	/**
	 * The tag is null before any click, false while plain text shows and true while masked, so
	 * clicks cycle reveal, mask, reveal.
	 */
	private void checkPasswrodEdtModel() {
		if (mDisplayPasswordImg.getTag() != null) {
			if (!(boolean) mDisplayPasswordImg.getTag()) {
				mDisplayPasswordImg.setTag(true);
				mDisplayPasswordImg.setImageResource(R.drawable.displaypassword);
				switchPasswrodEdtModel(false);
			} else {
				mDisplayPasswordImg.setTag(false);
				mDisplayPasswordImg.setImageResource(R.drawable.displaypasswordon);
				switchPasswrodEdtModel(true);
			}
		} else {
			mDisplayPasswordImg.setTag(false);
			mDisplayPasswordImg.setImageResource(R.drawable.displaypasswordon);
			switchPasswrodEdtModel(true);
		}
	}

	private void switchPasswrodEdtModel(boolean flag) {
		// setInputType installs a key listener matching the new type, so the custom character
		// filter is saved here and set back after it.
		KeyListener keyListener = mPasswordEdt.getKeyListener();
		if (flag) {
			mPasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mPasswordEdt.setKeyListener(keyListener);
			// Keeps the cursor at the end of the text after the switch.
			mPasswordEdt.setSelection(mPasswordEdt.getText().length());
		} else {
			mPasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mPasswordEdt.setKeyListener(keyListener);
			mPasswordEdt.setSelection(mPasswordEdt.getText().length());
		}	
	}
	
	/**
	 * Null or empty hints are ignored and the current hint is kept, while the resource overload
	 * always applies.
	 */
	public void setPasswordEditHint(String hintText) {
		if (!TextUtils.isEmpty(hintText)) {
			mPasswordEdt.setHint(hintText);
		}
	}
	
	public void setPasswordEditHint(@StringRes int resId) {
		mPasswordEdt.setHint(resId);
	}

	public interface PasswordChangedListener {
		void afterTextChanged(CharSequence s);

		void onFocusChange(boolean hasFocus);

		void onTextLimite(int limitCount);
	}
}
