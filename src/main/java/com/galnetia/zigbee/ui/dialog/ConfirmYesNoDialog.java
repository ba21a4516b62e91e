/*
 * Two-button dialog with a title and an optional note; each button reports to a
 * DialogButtonClickListener and then closes the dialog. Views and click handlers are set up in
 * initLayout while the base constructor runs. The listener field is read only at click time, so
 * setClickListener may be called before or after the dialog is shown.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnetia.zigbee.R;

public class ConfirmYesNoDialog extends ElementBaseDialog{

    /**
     * mBtnNo is the left button and mBtnYes the right one, matching onLeftButtonClick and
     * onRightButtonClick.
     */
    private TextView mBtnNo, mBtnYes, mTitleTxt, mNoteTxt;
    private DialogButtonClickListener mClickListener;
    public ConfirmYesNoDialog(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.element_confirmyesno_view);
        mBtnNo = (TextView) findViewById(R.id.left_button);
        mBtnYes = (TextView) findViewById(R.id.right_button);
        mTitleTxt = (TextView) findViewById(R.id.iv_title);
        mNoteTxt = (TextView) findViewById(R.id.iv_note);
        initListener();
    }

    @Override
    protected void init() {
    }

    /**
     * 设置标题
     * @param dialogTitle
     */
    public void setDialogTitle(CharSequence dialogTitle) {
        mTitleTxt.setText(dialogTitle);
    }

    public void setNoteTitle(CharSequence note) {
        mNoteTxt.setVisibility(View.VISIBLE);
        mNoteTxt.setText(note);
    }

    /**
     * With removeTitle true the title becomes GONE and takes no space; false leaves the title's
     * visibility as it was, and nothing in this class shows it again.
     */
    public void setNoteTitle(CharSequence note, boolean removeTitle) {
        if (removeTitle) {
            mTitleTxt.setVisibility(View.GONE);
        }
        mNoteTxt.setVisibility(View.VISIBLE);
        mNoteTxt.setText(note);
    }

    public void setLeftButTitle(CharSequence left) {
        mBtnNo.setText(left);
    }

    public void setRightButTitle(CharSequence right) {
        mBtnYes.setText(right);
    }

    public void setClickListener(DialogButtonClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    private void initListener() {
        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the dialog still dismisses after the tap.
                if(mClickListener != null) {
                    mClickListener.onLeftButtonClick();
                }
                dismiss();
            }
        });

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListener != null) {
                    mClickListener.onRightButtonClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Exposes the title view so callers can change it beyond setDialogTitle.
     */
    public TextView getTitleTxt(){
        return mTitleTxt;
    }

}
