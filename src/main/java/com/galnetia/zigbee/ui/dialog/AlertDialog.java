/*
 * Simple alert with a bold title, a body text, a checkbox and one confirm button. The base
 * constructor runs initLayout, which finds the views, so the setters work right after
 * construction; by default the button only dismisses the dialog.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnetia.zigbee.R;

public class AlertDialog extends ElementBaseDialog {
    private Context mContext;
    private TextView mTitle;
    private TextView mContent;
    private Button mConfirmButton;
    private CheckBox mCheckBox;

    public AlertDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.alert_dialog_view);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mContent = (TextView) findViewById(R.id.tv_content);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mConfirmButton = (Button) findViewById(R.id.button_ok);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the default dismiss handler rather than adding to it, so a listener that wants the
     * dialog closed must call dismiss itself.
     */
    public void setConfirmClickListener(View.OnClickListener listener){
        mConfirmButton.setOnClickListener(listener);
    }

    /**
     * 设置标题，加粗显示
     */
    public void setTitle(String title) {
        SpannableString spannableString = new SpannableString(title);
        // The bold span covers the whole string, from 0 to title.length(); a null title fails
        // here.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spannableString);
    }

    /**
     * 设置正文
     */
    public void setContent(String mes) {
        mContent.setText(mes);
    }

    @Override
    protected void init() {
    }

    /**
     * Reads the checkbox at call time; nothing in this class reads or resets it at any other
     * point.
     */
    public boolean getCheckBoxStatus() {
        return mCheckBox.isChecked();
    }
}
