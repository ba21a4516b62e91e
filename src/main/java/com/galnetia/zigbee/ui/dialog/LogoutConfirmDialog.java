/*
 * Shows a logout confirmation with two buttons, each of which calls the matching method of the
 * DialogButtonClickListener passed to the constructor and then closes the dialog.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;
import android.view.View;

import com.galnetia.zigbee.R;

public class LogoutConfirmDialog extends ElementBaseDialog {

    private DialogButtonClickListener clickListener;
    private View mBtnNo;
    private View mBtnYes;

    public LogoutConfirmDialog(Context context, DialogButtonClickListener listener) {
        super(context);
        clickListener = listener;
    }

    /**
     * Lets the back key or a tap outside the window close the dialog without calling either
     * listener method.
     */
    protected void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Inflates the layout and wires the two buttons. The left button is the "no" choice and the
     * right button is the "yes" choice.
     */
    protected void initLayout() {
        setContentView(R.layout.element_dialog_logout_confirm);
        mBtnNo = findViewById(R.id.left_button);
        mBtnYes = findViewById(R.id.right_button);
        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so the callback still sees the dialog on
                // screen.
                clickListener.onLeftButtonClick();
                LogoutConfirmDialog.this.dismiss();
            }
        });
        
        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onRightButtonClick();
                LogoutConfirmDialog.this.dismiss();
            }
        });
    }
}
