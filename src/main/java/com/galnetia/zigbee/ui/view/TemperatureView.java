package com.galnetia.zigbee.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.bean.ScheduleInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;

/**
 * Colour temperature slider on a raw 0..255 scale, the same scale as BrightnessView. It reports
 * changes to one listener.
 */
public class TemperatureView extends LinearLayout {
    private static final int MAX = 255;
    private BrightnessTemperatureView.OnSeekBarListener listener;
    public SeekBar colorSeekbar;

    private int mTemperatureValue;

    private boolean isTrackingTouch;
    private long mTrackingStartTime;

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        colorSeekbar = new SeekBar(context);
        colorSeekbar.setMax(MAX);
        addView(colorSeekbar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        initListener();
    }

    private void initListener() {
        colorSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, at most one CHANGING call is sent per second, as for brightness.
                if (isTrackingTouch && System.currentTimeMillis() - mTrackingStartTime > 1000) {
                    mTrackingStartTime = System.currentTimeMillis();
                    listener.onSeekBarChanged(BrightnessTemperatureView.TOUCH_STATUS_CHANGING, progress);
                }
                mTemperatureValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTrackingStartTime = System.currentTimeMillis();
                isTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTrackingTouch = false;
                listener.onSeekBarChanged(BrightnessTemperatureView.TOUCH_STATUS_STOP, seekBar.getProgress());
            }
        });
    }

    /**
     * Only the three bean types are read, and any other type is ignored. A value outside 0..255
     * (such as the -1 of an unreported bulb) is held at the nearest end of the bar.
     */
    public <T> void setData(T info) {
        if (info instanceof RoomInfoBean) {
            colorSeekbar.setProgress(((RoomInfoBean) info).getColortemperature());
        }
        if (info instanceof RespLedInfoBean) {
            colorSeekbar.setProgress(((RespLedInfoBean) info).getColourTemperature());
        }
        if (info instanceof ScheduleInfoBean) {
            colorSeekbar.setProgress(((ScheduleInfoBean) info).getColorTemperature());
        }
        mTemperatureValue = colorSeekbar.getProgress();
    }

    public int getTemperatureValue() {
        return mTemperatureValue;
    }

    /**
     * The listener must be set before the user touches the bar.
     */
    public void setListener(BrightnessTemperatureView.OnSeekBarListener listener) {
        this.listener = listener;
    }
}
