/*
 * A brightness slider with a percentage label. The SeekBar runs from 0 to 255, the label shows
 * that value converted to percent, and user moves are reported to one OnSeekBarListener. During a
 * drag, the listener hears CHANGING at most once per second, then STOP with the final value on
 * release. Values reported from touch are raised to at least MIN. setData fills the slider and
 * label from a room, bulb or schedule bean.
 */
package com.galnetia.zigbee.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.bean.ScheduleInfoBean;
import com.galnetia.zigbee.utils.ElementUtils;

public class BrightnessView extends LinearLayout {
    /**
     * Floor for values reported from touch. For example, dragging to 0 reports 2.
     */
    private static final int MIN = 2;
    private BrightnessTemperatureView.OnSeekBarListener listener;
    @Bind(R.id.iv_brightness)
    public TextView ivBrightness;
    @Bind(R.id.rl_brightness_seekbar)
    public SeekBar brightnessSeekbar;

    private int mBrightnessValue;
    private int preBrightenessValue;

    private Context mContext;

    /**
     * True only between the start and end of a drag. CHANGING reports are sent only while it is
     * set.
     */
    private boolean isTrackingTouch;
    /**
     * Time the drag began or the last CHANGING report was sent, used for the one-second throttle.
     */
    private long mTrackingStartTime;

    public BrightnessView(Context context) {
        this(context, null);
    }

    public BrightnessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrightnessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
        initListener();
        initSeekbarThumb();
    }

    private void initViews() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_brightness_layout, this);
        ButterKnife.bind(inflate);

        // Brightness is carried on a 0–255 scale throughout, and only the label converts it to
        // percent.
        brightnessSeekbar.setMax(255);
    }

    /**
     * 亮度
     */
    private void initListener() {
        brightnessSeekbar.setIndeterminate(false);
        brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only touch-driven values are clamped. Values set from code pass through as they
                // are.
                if(fromUser){
                    if (progress <= MIN) progress = MIN;
                }
                // Throttle example: a drag starts at t=0, a change at 0.5 s is not reported, and a
                // change at 1.2 s is reported and resets the clock to 1.2 s.
                if (isTrackingTouch) {
                    if (System.currentTimeMillis() - mTrackingStartTime > 1000) {
                        mTrackingStartTime = System.currentTimeMillis();
                        listener.onSeekBarChanged(BrightnessTemperatureView.TOUCH_STATUS_CHANGING, progress);
                    }
                }
                // Runs for every change, including setProgress from code, so the stored value and
                // label follow the slider.
                mBrightnessValue = progress;
                setBrightnessValueWithTextView(mBrightnessValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTrackingStartTime = System.currentTimeMillis();
                isTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTrackingTouch = false;
                // Reads the final position and reports it even if no CHANGING was sent, so each
                // drag ends with a STOP report.
                int progress = seekBar.getProgress();
                if(progress<=MIN){
                    progress=MIN;
                }
                setBrightnessValueWithTextView(progress);
                listener.onSeekBarChanged(BrightnessTemperatureView.TOUCH_STATUS_STOP, progress);
            }
        });
    }

    /**
     * Halves the thumb offset with integer division and uses it as both horizontal padding and the
     * new offset. For example, an offset of 15 gives 30/4 = 7.
     */
    private void initSeekbarThumb() {
        int offset = brightnessSeekbar.getThumbOffset();
        int right = offset * 2 / 4;
        brightnessSeekbar.setPadding(right, 0, right, 0);
        brightnessSeekbar.setThumbOffset(right);
    }

    /**
     * Converts through ElementUtils.get255Convet100, puts the result into the brightness_value
     * string and appends a percent sign.
     */
    private void setBrightnessValueWithTextView(int brightness) {
        int percent = ElementUtils.get255Convet100(brightness);
        ivBrightness.setText(mContext.getString(R.string.brightness_value, String.valueOf(percent)) + "%");
    }

    /**
     * Acts only on the three bean types, so any other type, or null, leaves the view unchanged. If
     * the value changes, setProgress triggers onProgressChanged with fromUser false. That call is
     * not clamped and, with no drag active, reports nothing to the listener.
     */
    public <T> void setData(T info) {
        if (info instanceof RoomInfoBean) {
            mBrightnessValue = ((RoomInfoBean) info).getBrightness();
            brightnessSeekbar.setProgress(mBrightnessValue);
            setBrightnessValueWithTextView(mBrightnessValue);
        }
        if (info instanceof RespLedInfoBean) {
            mBrightnessValue = ((RespLedInfoBean) info).getBrightness();
            brightnessSeekbar.setProgress(mBrightnessValue);
            setBrightnessValueWithTextView(mBrightnessValue);
        }
        if (info instanceof ScheduleInfoBean) {
            mBrightnessValue = ((ScheduleInfoBean) info).getBrightness();
            brightnessSeekbar.setProgress(mBrightnessValue);
            setBrightnessValueWithTextView(mBrightnessValue);
        }
    }

    public int getmBrightnessValue() {
        return mBrightnessValue;
    }

    /**
     * Changes only the stored value. The slider and label keep their current state.
     */
    public void setmBrightnessValue(int progress) {
        mBrightnessValue = progress;
    }

    public int getPreBrightenessValue() {
        return preBrightenessValue;
    }


    public void setPreBrightenessValue(int brightenessValue) {
        preBrightenessValue = brightenessValue;
    }

    /**
     * The change callback then updates the stored value and the label.
     */
    public void setBrightnessProgress(int progress) {
        brightnessSeekbar.setProgress(progress);
    }

    public void setListener(BrightnessTemperatureView.OnSeekBarListener listener) {
        this.listener = listener;
    }
}
