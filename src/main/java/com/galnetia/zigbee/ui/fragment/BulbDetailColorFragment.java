/*
 * Shows an RGB color panel for one bulb and sends each color change to the hosting activity
 * through a Handler. init reads the bulb's current state from ElementSingleBulbDetailActivity, and
 * initLayout seeds the ColorBulbView with it and registers this fragment as the panel's listener.
 * onColorChanged writes the new color into that bean and posts a MSG_RGBCOLOR_VALUE message.
 * setHandler must have supplied a Handler before the first color change reaches onColorChanged.
 */
package com.galnetia.zigbee.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.ReqRGBBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.ui.activity.ElementSingleBulbDetailActivity;
import com.galnetia.zigbee.ui.view.ColorBulbView;

public class BulbDetailColorFragment extends BaseFragment implements ColorBulbView.RGBColorListener {
    private ColorBulbView mColorBulbView;
    private Handler mHandler;
    private RespLedInfoBean mRespLedInfoBean;
    private ElementSingleBulbDetailActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_room_bulb_detail_color;
    }

    @Override
    protected void init() {
        super.init();
        // The cast only succeeds when the hosting activity is an ElementSingleBulbDetailActivity.
        activity = (ElementSingleBulbDetailActivity) getActivity();
        mRespLedInfoBean = activity.getRespLedInfoBean();
    }

    @Override
    protected void initLayout() {
        mColorBulbView = (ColorBulbView) findViewById(R.id.color_panel_view);
        mColorBulbView.setColorListener(this);
        // With no bean, the panel keeps its default color and only a stack trace is printed;
        // nothing is thrown.
        if (mRespLedInfoBean != null) {
            mColorBulbView.setRgbColor(
                    mRespLedInfoBean.getRgbColorR(),
                    mRespLedInfoBean.getRgbColorG(),
                    mRespLedInfoBean.getRgbColorB());
        } else {
            new Exception("mRespLedInfoBean is null, 界面显示异常").printStackTrace();
        }
    }

    @Override
    public void onColorChanged(int colorR, int colorG, int colorB, int touchStatus) {
        // Keeps the activity's bean in step with the panel, so later reads of it return the last
        // color picked.
        if (mRespLedInfoBean != null) {
            mRespLedInfoBean.setRgbColorR(colorR);
            mRespLedInfoBean.setRgbColorG(colorG);
            mRespLedInfoBean.setRgbColorB(colorB);
        }
        Message message = mHandler.obtainMessage();
        // An RGB change (the White tab sends MSG_BRIGHTNESS_VALUE). arg1 carries the touch status
        // and obj carries the RGB request.
        message.what = ElementSingleBulbDetailActivity.MSG_RGBCOLOR_VALUE;
        message.arg1 = touchStatus;
        // A new request object is built for each change, so each queued message carries its own
        // RGB values.
        ReqRGBBean reqRGBBean = new ReqRGBBean();
        reqRGBBean.setRgbColorR(colorR);
        reqRGBBean.setRgbColorG(colorG);
        reqRGBBean.setRgbColorB(colorB);
        message.obj = reqRGBBean;
        mHandler.sendMessage(message);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
