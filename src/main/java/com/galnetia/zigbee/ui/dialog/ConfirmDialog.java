/*
 * One-button confirmation dialog showing an icon, a body text, an optional note and a confirm
 * button. initLayout runs from the base constructor, finds the views and installs a click handler
 * that only dismisses, so every setter can be used straight after construction.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetia.zigbee.R;

public class ConfirmDialog extends ElementBaseDialog {

    private Button mConfirmBut;
    private TextView mContentTxt;
    private ImageView mIconImg;
    private TextView mNoteTxt;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public  void initLayout() {
        setContentView(R.layout.element_confirm_view);
        mConfirmBut = (Button) findViewById(R.id.rl_ok);
        mContentTxt = (TextView) findViewById(R.id.rl_content);
        mIconImg = (ImageView) findViewById(R.id.rl_icon);
        mNoteTxt = (TextView) findViewById(R.id.iv_note);
        initListener();
    }

    @Override
    protected void init() {
    }

    public void setNoteTitle(CharSequence note) {
        // The note is made visible whenever text is set; nothing here hides it again.
        mNoteTxt.setVisibility(View.VISIBLE);
        mNoteTxt.setText(note);
    }

    private void initListener() {
        mConfirmBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the dismiss-only handler from initListener, so the new listener must dismiss the
     * dialog itself if it should close.
     */
    public void setConfirmClickListener(View.OnClickListener listener){
        mConfirmBut.setOnClickListener(listener);
    }

    /**
     * 设置content的icon
     * @param resid
     */
    public void setIconRes(int resid) {
        mIconImg.setImageResource(resid);
    }

    /**
     * 设置正文
     * @param content
     */
    public void setContent(String content) {
        mContentTxt.setText(content);
    }

    /**
     * 设置确定按钮的文本
     * @param confirm
     */
    public void setConfirmText(String confirm) {
        mConfirmBut.setText(confirm);
    }

    /**
     * Hands out the body TextView for changes the setters do not cover, such as styling or spans.
     */
    public TextView getContentView(){
        return mContentTxt;
    }

}
