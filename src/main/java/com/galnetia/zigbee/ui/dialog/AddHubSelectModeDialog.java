/*
 * Shows a small popup with two choices and turns a tap on either one into a call on the
 * HubModeSelectListener, after which the popup closes itself. The constructor inflates the layout,
 * sizes the window to its content and subscribes to clicks on both views. The click handlers read
 * the listener field only when they fire, so setListener can be called any time before a tap.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;

import rx.functions.Action1;

public class AddHubSelectModeDialog extends PopupWindow {

    private HubModeSelectListener listener;

    public AddHubSelectModeDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.element_dialog_add_hub_select_mode, null);
        setContentView(view);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The background is fully transparent (alpha 0), so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        mWiredModeView = view.findViewById(R.id.tv_wired_mode);
        mWpsModeView = view.findViewById(R.id.tv_wps_mode);
        // A tap on tv_wired_mode reports wpsModeClick and a tap on tv_wps_mode reports
        // resetHubClick; in both cases the popup dismisses even when no listener is set.
        RxView.clicks(mWiredModeView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (listener != null) {
                    listener.wpsModeClick();
                }
                dismiss();
            }
        });

        RxView.clicks(mWpsModeView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (listener != null) {
                    listener.resetHubClick();
                }
                dismiss();
            }
        });
    }


    /**
     * These fields have no initializers, so the values that initView assigns while the constructor
     * runs are kept.
     */
    private View mWiredModeView;
    private View mWpsModeView;

    public void setListener(HubModeSelectListener listener) {
        this.listener = listener;
    }

    public interface HubModeSelectListener {
        void resetHubClick();

        void wpsModeClick();
    }
}
