/*
 * Shows a one-button warning with an icon and a text. The layout is set and the views are bound
 * inside the constructor, so setWarnContent and setContentGravity can be called as soon as the
 * object exists. The OK button only calls the listener and does not close the dialog, so closing
 * is left to the caller.
 */
package com.galnetia.zigbee.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnetia.zigbee.R;

public class WarnDialog extends Dialog {

    private Context mContext;

    @Bind(R.id.iv_warn_icon)
    ImageView ivWarnIcon;

    @Bind(R.id.tv_warn_content)
    TextView tvWarnContent;

    @Bind(R.id.bt_ok)
    Button btOk;


    private OnClickListener listener;

    public WarnDialog(Context context) {
        // Uses the R.style.dialog theme when no theme is given.
        this(context, R.style.dialog);
    }

    public WarnDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // Must run here so the bound fields are non-null before any setter is called.
        setContentView(R.layout.dialog_warn_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding comes after super.setContentView because the views only exist once the layout is
        // inflated into the window.
        ButterKnife.bind(this);
    }

    @OnClick({ R.id.bt_ok})
    public void onClick(View v) {
        int i = v.getId();
        // When no listener is set, tapping OK does nothing and the dialog stays open.
        if (i == R.id.bt_ok && listener != null) {
            listener.onOKButtonClick(this);

        }
    }

    public void setWarnContent(String warnContent) {
        this.tvWarnContent.setText(warnContent);
    }

    public void setContentGravity(int gravity){
        tvWarnContent.setGravity(gravity);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the dialog itself, so the handler can dismiss it or inspect it.
     */
    public interface OnClickListener {
        void onOKButtonClick(Dialog dialog);
    }
}
