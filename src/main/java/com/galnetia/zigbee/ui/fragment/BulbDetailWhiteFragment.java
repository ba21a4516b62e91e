/*
 * Drives a BrightnessTemperatureView for one bulb and reports slider changes to the hosting
 * activity. initLayout reads the bulb state from ElementSingleBulbDetailActivity, seeds the view
 * with it and registers a listener that posts MSG_BRIGHTNESS_VALUE messages to the Handler from
 * setHandler. onStop copies the view's final brightness and temperature back into the bean and
 * hands the bean to the activity. setBrightnessValue and setColorTemperatureValue let the owner
 * push values into the view.
 */
package com.galnetia.zigbee.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.ui.activity.ElementSingleBulbDetailActivity;
import com.galnetia.zigbee.ui.view.BrightnessTemperatureView;

public class BulbDetailWhiteFragment extends BaseFragment {
    private BrightnessTemperatureView mBrightnessTemperatureView;
    private Handler mHandler;
    private RespLedInfoBean mRespLedInfoBean;
    private ElementSingleBulbDetailActivity activity;

    @Override
    protected void initLayout() {
        mBrightnessTemperatureView = (BrightnessTemperatureView) findViewById(R.id.custom_color_temperature_view);
        activity = (ElementSingleBulbDetailActivity) getActivity();
        mRespLedInfoBean = activity.getRespLedInfoBean();
        if (mRespLedInfoBean != null) {
            mBrightnessTemperatureView.setLedInfoBean(mRespLedInfoBean);
            // A bulb that is off starts at 0. For example, a bulb stored at brightness 80 with
            // onoff 0 shows 0, and with onoff 1 it shows 80.
            if (mRespLedInfoBean.getOnoff() == 1) {
                mBrightnessTemperatureView.setPreBrightnessValue(mRespLedInfoBean.getBrightness());
            } else {
                mBrightnessTemperatureView.setPreBrightnessValue(0);
            }
            mBrightnessTemperatureView.setBrightnessListener(new BrightnessTemperatureView.OnSeekBarListener() {
                @Override
                public void onSeekBarChanged(int brightness, int colorTemperature) {
                    // Slider changes made before setHandler has been called are dropped.
                    if (mHandler == null) {
                        return;
                    }
                    Message message = mHandler.obtainMessage();
                    // MSG_BRIGHTNESS_VALUE marks a brightness or temperature change. arg1 is
                    // brightness and arg2 is color temperature.
                    message.what = ElementSingleBulbDetailActivity.MSG_BRIGHTNESS_VALUE;
                    message.arg1 = brightness;
                    message.arg2 = colorTemperature;
                    mHandler.sendMessage(message);
                }
            });
            mBrightnessTemperatureView.setSingleControl(true);
        } else {
            // With no bean, no listener is registered, so slider moves are never reported.
            new Exception("mRespLedInfoBean is null, 界面显示异常").printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_room_bulb_detail_white;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * mBrightnessTemperatureView is only assigned in initLayout, so calling this earlier throws a
     * NullPointerException.
     */
    public void setBrightnessValue(int brightnessValue) {
        mBrightnessTemperatureView.setBrightnessValue(brightnessValue);
    }

    /**
     * Needs initLayout to have run, for the same reason as setBrightnessValue.
     */
    public void setColorTemperatureValue(int colorTemperatureValue) {
        mBrightnessTemperatureView.setColorTemperatureValue(colorTemperatureValue);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Skipped when initLayout found no bean. Writes the slider state back so the
        // activity holds the values as they were when the tab stopped.
        if (mRespLedInfoBean != null) {
            mRespLedInfoBean.setBrightness(mBrightnessTemperatureView.getBrightnessValue());
            mRespLedInfoBean.setColourTemperature(mBrightnessTemperatureView.getColorTemperatureValue());
            // The activity receives the updated bean, so the next fragment that reads it starts
            // from these values.
            activity.setRespLedInfoBean(mRespLedInfoBean);
        }
    }
}
