/*
 * Asks for a Wi-Fi password. The constructor sets the layout, and the setContentView override
 * binds the views and wires them. Cancel notifies the listener and then closes. Connect only
 * notifies the listener and stays open, so the caller can check the password and call
 * setEditTextRedBorder on failure. A tap on the field's right icon toggles between masked and
 * plain text. Any edit clears the error state and enables Connect only at 8 or more characters.
 * Each show() resets the text, the toggle counter and the masking.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.UIUtils;

import rx.functions.Action1;

/**
 * 输入wifi密码的dialog
 */
public class WifiPasswordDialog extends ElementBaseDialog {

	/**
	 * Shared by all instances. Its parity picks the mode: even means plain text with the hide
	 * icon, odd means masked with the show icon. For example, show() sets 1, the first icon tap
	 * makes it 2 (plain) and the second makes it 3 (masked).
	 */
	public static int count = 1;

	@Bind(R.id.title)
	public TextView mTitle;

	@Bind(R.id.input_password)
	public EditText mEditText;

	@Bind(R.id.tv_error_hint)
	public TextView mErrorHint;

	@Bind(R.id.cancel_button)
	public TextView mCancelBtn;
	
	@Bind(R.id.connect_button)
	public TextView mConnectBtn;
	
	
	private DialogButtonClickListener mClickListener;

	public Context mContext;

	public WifiPasswordDialog(Context context){
		super(context);
		mContext = context;
		setContentView(R.layout.element_dialog_wifi_password);
	}

	@Override
	public void initLayout() {}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ButterKnife.bind(this);

		// Cancel always closes the dialog, whether or not a listener is set.
		RxView.clicks(mCancelBtn).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				if(mClickListener != null) {
					mClickListener.onLeftButtonClick();
				}
				WifiPasswordDialog.this.dismiss();
			}
		});
		// Connect does not dismiss. The listener decides whether to close the dialog or to flag an
		// error.
		RxView.clicks(mConnectBtn).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				if(mClickListener != null) {
					mClickListener.onRightButtonClick();
				}
			}
		});
		
		mEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Index 2 of the compound drawables is the right-hand one. Without it the touch is
				// ignored by this handler.
				Drawable drawable = mEditText.getCompoundDrawables()[2];
				Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.password_show);
				Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.password_hide);

				if (drawable == null){
					return false;
				}

				// Only the finger lift counts, so one tap toggles once.
				if (event.getAction() != MotionEvent.ACTION_UP){
					return false;
				}

				// Hit test for the icon. With width 600, right padding 20 and a 48-pixel icon, an
				// x above 532 counts as a tap on the icon.
				if (event.getX() > mEditText.getWidth() - mEditText.getPaddingRight()
						 - drawable.getIntrinsicWidth()) {
					count++;
					if(count % 2 == 0){
						mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
						switchPasswrodEdtModel(true);
					}else{
						mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
						switchPasswrodEdtModel(false);
					}
				}
				// Always returns false so the EditText still handles the touch itself, for cursor
				// placement and the keyboard.
				return false;
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Any edit removes the red border and the hint that setEditTextRedBorder shows.
				mEditText.setBackgroundResource(R.drawable.dialog_wifi_pwd_normal_shape);
				mErrorHint.setVisibility(View.INVISIBLE);
				LogUtils.i("beforeTextChanged s-->" + s.length() + " count:" + count);
				// Here s is the text before the change. The onTextChanged call that follows sets
				// the final state from the new text. For example, typing the 8th character sees 7
				// here (disabled) and then 8 there (enabled).
				if(s.length() >= 8){
					mConnectBtn.setEnabled(true);
				}else{
					mConnectBtn.setEnabled(false);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtils.i("onTextChanged s-->" + s.length() + " count:" + count);
				if(s.length() >= 8){
					mConnectBtn.setEnabled(true);
				}else{
					mConnectBtn.setEnabled(false);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	public void setDialogTitle(String title){
		// The title argument is formatted into the enter_wifi_pwd_hint string resource.
		mTitle.setText(UIUtils.getString(R.string.enter_wifi_pwd_hint,
				title));
	}

	public String getPasswordChars() {
		return mEditText.getText().toString();
	}

	public void setPassword(String password) {
		mEditText.setText(password);
		// Moves the cursor to the end of the filled-in password.
		mEditText.setSelection(password.length());
	}

	public void setEditTextRedBorder() {
		mEditText.setBackgroundResource(R.drawable.dialog_wifi_pwd_error_shape);
		mErrorHint.setVisibility(View.VISIBLE);
	}

	/**
	 * 切换密码可见模式
	 * @param show true显示明文密码，false显示密码为*
	 */
	private void switchPasswrodEdtModel(boolean show){
		if(show){
			// Puts the cursor back at the end after the input type change, in both branches.
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mEditText.setSelection(mEditText.getText().length());
		}else{
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEditText.setSelection(mEditText.getText().length());
		}
	}

	public void setClickListener(DialogButtonClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	@Override
	public void show() {
		super.show();
		// Clearing the text passes through the text watcher with length 0, so Connect starts out
		// disabled.
		mEditText.setText("");
		// The counter restarts at 1 (odd), which matches the show icon and masked mode set just
		// below.
		count = 1;
		mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,
				mContext.getResources().getDrawable(R.drawable.password_show), null);
		switchPasswrodEdtModel(false);
	}

	@Override
	public void hide() {
		super.hide();
		// Sets the counter to 0 (even). A later icon tap makes it 1, which is the masked mode.
		count = 0;
	}

	@Override
	protected void init() {

	}
}
