/*
 * Base for the app's dialogs: it applies the shared dialog style, blocks closing on outside touch,
 * and calls init and then initLayout from its constructor. These hooks run before subclass field
 * initializers and constructor bodies, so fields they set must have no initializers.
 */
package com.galnetia.zigbee.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.galnetia.zigbee.R;

public abstract class ElementBaseDialog extends Dialog {

    public static float DEFAULT_DIMAMOUNT = 0.6f;

    public static float DEFAULT_SCALE = 0.8f;

    public ElementBaseDialog(Context context) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(false);
        // 初始化dialog的数据
        init();
        // 初始化layout
        initLayout();
    }

    protected float getDimamountValue() {
        return DEFAULT_DIMAMOUNT;
    }

    protected float getWidthScale() {
        return DEFAULT_SCALE;
    }

    protected abstract void init();

    protected abstract void initLayout();

    public interface DialogButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }
}
