/*
 * Loading indicator showing a GIF, with a delayed show that dismiss can call off. delayShow posts
 * a runnable to run 500 ms later, and dismiss both closes the window and removes that pending
 * runnable. A dismiss within 500 ms of delayShow therefore keeps the dialog from ever appearing.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.utils.UIUtils;

import pl.droidsonroids.gif.GifImageView;

public class LoadingProgressDialog extends ElementBaseDialog {
    private GifImageView mGifView;
    int resourceId = -1;
    private boolean mHidable = false;
    private Runnable mDelayRunnable;

    public LoadingProgressDialog(Context context) {
        super(context);
    }

    public LoadingProgressDialog(Context context, int resourceId) {
        super(context);
        this.resourceId = resourceId;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.element_loading_view);
        mGifView = (GifImageView)findViewById(R.id.rl_gifview);
        if(resourceId > 0) {
            mGifView.setImageResource(resourceId);
        } else {
            mGifView.setImageResource(R.drawable.loading);
        }
        mDelayRunnable = new Runnable() {
            public void run() {
                show();
            }
        };
        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // A cancel, such as a back press, also dismisses the dialog.
                dialog.dismiss();
            }
        });
    }

    public void show() {
        super.show();
    }


    public void delayShow() {
        UIUtils.postDelayed(mDelayRunnable, 500L);
    }

    public void dismiss() {
        // Calling dismiss on a dialog that is not showing only cancels a pending delayShow.
        if(this.isShowing()) {
            super.dismiss();
        }

        UIUtils.removeCallbacks(mDelayRunnable);
    }

    @Override
    protected void init() {
    }
}
