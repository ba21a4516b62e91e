/*
 * Blocking progress dialog that plays a frame animation and ignores the back and home keys.
 * Everything is set up in initLayout during construction, so the animation is already running
 * before the dialog is first shown.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class IndeterminateProgressDialog extends ElementBaseDialog {
    @Bind(R.id.iv_progress)
    ImageView ivProgress;

    public IndeterminateProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.element_dialog_indeterminate_waite);
        ButterKnife.bind(this);
        // The cast needs the iv_progress image to hold an AnimationDrawable; any other drawable
        // throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivProgress.getDrawable();
        animationDrawable.start();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes these keys, so back cannot cancel the dialog and only a
                // dismiss call closes it.
                return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME;
            }
        });
    }
}
