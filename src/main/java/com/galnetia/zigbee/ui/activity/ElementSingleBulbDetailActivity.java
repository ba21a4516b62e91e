/*
 * Shows and controls one bulb, driven by the device record passed in the launching intent. That
 * record sets the title, the on/off label, which tabs are visible and the container height. The
 * white and color fragments post brightness and RGB messages to a shared Handler. The Handler
 * stores values, throttles color commands and schedules delayed power readings through
 * DataCenterManager. Each successful command starts a series of power queries whose results are
 * shown in watts. The record is updated in place (name, on/off, brightness) and returned as the
 * activity result on back press.
 */
package com.galnetia.zigbee.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetOnOffBean;
import com.galnetia.zigbee.bean.RequestBean.ReqPowerBean;
import com.galnetia.zigbee.bean.RequestBean.ReqRGBBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespPowerBean;
import com.galnetia.zigbee.bean.ResponseBean.RespSetDeviceOnOffBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.dialog.EditBulbNameDialog;
import com.galnetia.zigbee.ui.fragment.BulbDetailColorFragment;
import com.galnetia.zigbee.ui.fragment.BulbDetailWhiteFragment;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.UIUtils;

import rx.functions.Action1;

/**
 * @ClassName ElementSingleBulbDetailActivity
 * @Description 单灯设备详情
 */
public class ElementSingleBulbDetailActivity extends ElementBaseToolbarActivity implements TabHost.OnTabChangeListener {
    /**
     * Message what codes handled by mHandler, the Handler given to the fragments; arg1 carries a
     * phase flag and arg2 or obj the value.
     */
    public final static int MSG_BRIGHTNESS_VALUE = 1000;
    public final static int MSG_RGBCOLOR_VALUE = 1001;
    /**
     * The same key reads the incoming device record and stores the updated record in the result
     * intent.
     */
    public final static String BUNDLE_BULBINFO_KEY = "bundle_bulbinfo_key";

    private BulbDetailWhiteFragment mWhiteFragment;
    private BulbDetailColorFragment mColorFragment;
    private FragmentTabHost mFragmentTabHost;
    private Button mOnOffBtn;
    private TextView mPowerConsumeTxt;
    private View viewTab1;
    private View viewTab2;
    /**
     * Device record shared by every request and UI update here; initLayout and onResume
     * dereference it without a null check, so the intent must carry it.
     */
    private RespLedInfoBean mRespLedInfoBean;

    private boolean isOn;

    /**
     * Minimum gap in milliseconds between RGB commands sent while a color is being dragged (phase
     * 2 messages).
     */
    private int INTERVAL_TIME = 1500;

    /**
     * Time of the last RGB send or drag start, compared against INTERVAL_TIME in the Handler.
     */
    private long startTime = 0;

    /**
     * Static, so the 500 ms window in isFastClick is shared by every instance of this activity.
     */
    private static long lastClickTime;

    private FrameLayout mFrameLayout;
    /**
     * Counts quick repeat taps on the power text.
     */
    private int flag = 0;

    private LinearLayout mLinearLayoutColorAdjust;
    private Button mRedBtn;
    private Button mGreenBtn;
    private Button mBlueBtn;
    private TextView mColorValueTxt;

    @Override
    protected void init() {
        super.init();
        // Extras may be absent; the record then stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mRespLedInfoBean = (RespLedInfoBean) bundle.get(BUNDLE_BULBINFO_KEY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_element_color_bulb;
    }

    @Override
    protected void initLayout() {
        setToolBarTitle(mRespLedInfoBean.getName());
        mOnOffBtn = (Button) findViewById(R.id.btn_on_off);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_fragment_container);
        mPowerConsumeTxt = (TextView) findViewById(R.id.tv_bulb_count);
        initTabHost();

        // The button label names the action the tap will perform, so an "on" bulb shows the
        // switch-off text.
        isOn = mRespLedInfoBean.getOnOff() == 1;
        if (isOn) {
            mOnOffBtn.setText(getString(R.string.switch_off));
        } else {
            mOnOffBtn.setText(getString(R.string.switch_on));
        }

        RxView.clicks(mOnOffBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void avoid) {
                // State is re-read from the record on each tap, because a successful command
                // toggles the record in onDeviceSetOnOff.
                isOn = mRespLedInfoBean.getOnOff() == 1;
                if (isOn) {
                    mOnOffBtn.setText(getString(R.string.switch_on));
                } else {
                    mOnOffBtn.setText(getString(R.string.switch_off));
                }
                // Sends the opposite of the current state: 0 when on, 1 when off. The label above
                // was already flipped and is restored from the record if the request fails.
                onDeviceSetOnOff(mRespLedInfoBean.getDeviceMAC(), (isOn == true) ? 0 : 1);
            }
        });

        mPowerConsumeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick returns true only within 500 ms of the last recorded tap. Example:
                // taps at 0 ms and 300 ms raise flag to 1; a tap at 700 ms is 700 ms after the
                // recorded 0, so it is recorded and not counted.
                if (!isFastClick()) {
                    return;
                }
                flag++;
            }
        });
        colorAdjust();
    }

    @Override
    public void onResume() {
        super.onResume();
        //需要设置handler
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after a 200 ms delay, so the tab host's fragments can be found by their tab
                // tags "0" and "1". Only the white fragment receives the Handler here;
                // onTabChanged wires both.
                mWhiteFragment = (BulbDetailWhiteFragment) getSupportFragmentManager().findFragmentByTag("0");
                mColorFragment = (BulbDetailColorFragment) getSupportFragmentManager().findFragmentByTag("1");
                if(mWhiteFragment!=null) {
                    mWhiteFragment.setHandler(mHandler);
                }

            }
        }, 200);
        // The toolbar's right button opens the rename dialog.
        getmRightImageButton().setBackgroundResource(R.drawable.icon_edit_bulb_name);
        getmRightImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditBulbNameDialog editBulbNameDialog = new EditBulbNameDialog(mContext);
                editBulbNameDialog.setButtonClickListener(new EditBulbNameDialog.ButtonClickListener() {
                    @Override
                    public void onRightButtonClick(Dialog dialog) {
                        // The dialog receives the device id and current name when its right button
                        // is pressed, not when it is created.
                        editBulbNameDialog.setDeviceUuid(mRespLedInfoBean.getDeviceMAC());
                        editBulbNameDialog.setOldBulbName(mRespLedInfoBean.getName());
                    }

                    @Override
                    public void onResult(String name) {
                        // Keeps the title and the record in sync, so the new name is returned in
                        // onBackPressed.
                        setToolBarTitle(name);
                        mRespLedInfoBean.setName(name);
                    }

                    @Override
                    public void onLeftButtonClick(Dialog dialog) {

                    }
                });
                editBulbNameDialog.show();
            }
        });
        // The first power reading is requested on every resume.
        getPower();
        //需要根据设备类型 设置高度
        boolean isSetupHeight = true;
        // Bulbs with RGB, or with both brightness and temperature, keep the layout height. Other
        // bulbs get the shorter container from setupHeight.
        if (ElementUtils.hasRgbFeature(mRespLedInfoBean.getAttributeIds())
                || (ElementUtils.hasBrightnessFeature(mRespLedInfoBean.getAttributeIds()) && ElementUtils.hasTemperatureFeature(mRespLedInfoBean.getAttributeIds()))) {
            isSetupHeight = false;
        }

        if (isSetupHeight) {
            setupHeight();
        }
    }

    private void initTabHost() {
        mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mFragmentTabHost.setup(mContext, getSupportFragmentManager(), android.R.id.tabcontent);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Tab tags "0" and "1" are the same tags used with findFragmentByTag to fetch the
        // fragments.
        TabHost.TabSpec tab1 = mFragmentTabHost.newTabSpec("0");
        viewTab1 = inflater.inflate(R.layout.element_tab_indicator_view, null);
        ((TextView) viewTab1.findViewById(R.id.iv_title)).setText(getString(R.string.tab_white));
        // The selected tab's indicator background is transparent and the other is opaque; tab 0
        // starts selected.
        viewTab1.getBackground().setAlpha(0);
        tab1.setIndicator(viewTab1);
        TabHost.TabSpec tab2 = mFragmentTabHost.newTabSpec("1");
        viewTab2 = inflater.inflate(R.layout.element_tab_indicator_view, null);
        ((TextView) viewTab2.findViewById(R.id.iv_title)).setText(getString(R.string.tab_color));
        viewTab2.getBackground().setAlpha(255);
        tab2.setIndicator(viewTab2);
        mFragmentTabHost.addTab(tab1, BulbDetailWhiteFragment.class, null);
        mFragmentTabHost.addTab(tab2, BulbDetailColorFragment.class, null);
        mFragmentTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        mFragmentTabHost.setOnTabChangedListener(this);
        // Without RGB the tab bar is hidden, leaving only the first (white) tab.
        if (!ElementUtils.hasRgbFeature(mRespLedInfoBean.getAttributeIds())) {
            mFragmentTabHost.getTabWidget().setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Flips the indicator alphas so that only the newly selected tab is transparent.
        if (tabId == "0") {
            viewTab1.getBackground().setAlpha(0);
            viewTab2.getBackground().setAlpha(255);
        } else {
            viewTab1.getBackground().setAlpha(255);
            viewTab2.getBackground().setAlpha(0);
        }
        // Fragments are fetched again after the switch and the Handler is passed to each one
        // present.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWhiteFragment = (BulbDetailWhiteFragment) getSupportFragmentManager().findFragmentByTag("0");
                mColorFragment = (BulbDetailColorFragment) getSupportFragmentManager().findFragmentByTag("1");
                if(mWhiteFragment!=null) {
                    mWhiteFragment.setHandler(mHandler);
                }
                if(mColorFragment!=null) {
                    mColorFragment.setHandler(mHandler);
                }
            }
        }, 200);
    }

    private void setupHeight() {
        if (!ElementUtils.hasBrightnessFeature(mRespLedInfoBean.getAttributeIds()) || !ElementUtils.hasTemperatureFeature(mRespLedInfoBean.getAttributeIds())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFrameLayout.getLayoutParams();
            // Applied only when brightness or temperature is missing; the height is assigned
            // directly as a layout parameter value.
            layoutParams.height = 430;
            mFrameLayout.setLayoutParams(layoutParams);
        }
    }

    public void onDeviceSetOnOff(String deviceUuid, int onOff) {
        // The button stays disabled until a response or error arrives, so a second toggle cannot
        // be sent while one is pending.
        mOnOffBtn.setEnabled(false);
        DeviceSetOnOffBean deviceSetOnOffBean = new DeviceSetOnOffBean();
        deviceSetOnOffBean.setOnoff(onOff);
        deviceSetOnOffBean.setDeviceUuid(deviceUuid);
        DataCenterManager.getInstance().deviceSetOnOff(deviceSetOnOffBean).subscribe(new ElementObserver<RespSetDeviceOnOffBean>() {
            @Override
            public void onNext(RespSetDeviceOnOffBean respBaseBean) {
                mOnOffBtn.setEnabled(true);
                if (respBaseBean.isRequestSuccess()) {
                    // The response is not read for the new state; the local record is toggled
                    // instead.
                    mRespLedInfoBean.setOnOff(mRespLedInfoBean.getOnOff() == 1 ? 0 : 1);
                    // When on, the slider shows the brightness reported in the response; when off,
                    // it shows 0.
                    if(mRespLedInfoBean.getOnOff() ==  1){
                        mWhiteFragment.setBrightnessValue(respBaseBean.getBrightness());
                    }else{
                        mWhiteFragment.setBrightnessValue(0);
                    }
                    // Power changes only after the bulb reacts, so a series of delayed readings
                    // follows.
                    refreshPower();
                } else {
                    // On failure the label is restored from the unchanged record, undoing the flip
                    // made on tap.
                    mOnOffBtn.setText(getString(mRespLedInfoBean.getOnOff() == 1 ? R.string.switch_off : R.string.switch_on));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mOnOffBtn.setEnabled(true);
                mOnOffBtn.setText(getString(mRespLedInfoBean.getOnOff() == 1 ? R.string.switch_off : R.string.switch_on));
            }
        });
    }

    private void getPower() {
        ReqPowerBean reqPowerBean = new ReqPowerBean();
        reqPowerBean.setDeviceUuid(mRespLedInfoBean.getDeviceMAC());
        DataCenterManager.getInstance().getPowerOnCountConsumTime(reqPowerBean).subscribe(new ElementObserver<RespPowerBean>() {
            @Override
            public void onNext(RespPowerBean respPowerBean) {
                if (respPowerBean != null && respPowerBean.isRequestSuccess()) {
                    // An off bulb is shown as "0", which refreshBulbPower renders as "0.0w".
                    if (respPowerBean.getOnOff() == 0) {
                        refreshBulbPower("0");
                    } else {
                        refreshBulbPower(respPowerBean.getPower());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void onDeviceSetRgb(String deviceUuid,int red,int green,int blue) {
        ReqRGBBean reqRGBBean = new ReqRGBBean();
        reqRGBBean.setDeviceUuid(deviceUuid);
        reqRGBBean.setRgbColorR(red);
        reqRGBBean.setRgbColorG(green);
        reqRGBBean.setRgbColorB(blue);
        DataCenterManager.getInstance().deviceSetRgb(reqRGBBean).subscribe(new ElementObserver<RespBaseBean>() {
            @Override
            public void onNext(RespBaseBean respRGBBean) {
                // Power is refreshed only when the color change succeeded.
                if (respRGBBean.isRequestSuccess()) {
                    refreshPower();
                }
            }
        });
    }

    /**
     * Queues five delayed power queries at 4, 8, 10, 14 and 16 seconds. Calls that overlap add
     * further posts of the same Runnable, and onDestroy removes them all.
     */
    private void refreshPower() {
        //分多次延时刷新功耗
        mHandler.postDelayed(powerRunnable, 4000);
        mHandler.postDelayed(powerRunnable, 8000);
        mHandler.postDelayed(powerRunnable, 10000);
        mHandler.postDelayed(powerRunnable, 14000);
        mHandler.postDelayed(powerRunnable, 16000);
    }

    /**
     * One Runnable instance is reused, so removeCallbacks can cancel every pending post at once.
     */
    private Runnable powerRunnable = new Runnable() {
        @Override
        public void run() {
            getPower();
        }
    };

    private void refreshBulbPower(String power) {
        // The power string is an integer in tenths of a watt: "123" becomes 12.3.
        String lightPowerStr = String.valueOf(Integer.valueOf(power) / 10.0);
        // Cuts the text to one digit after the point, for example "12.345" becomes "12.3"; "12.3"
        // is left as is.
        if (lightPowerStr.length() > lightPowerStr.indexOf('.') + 2) {
            lightPowerStr = lightPowerStr.substring(0, lightPowerStr.indexOf('.') + 2);
        }
        mPowerConsumeTxt.setText(lightPowerStr + "w");
    }

    public RespLedInfoBean getRespLedInfoBean() {
        return mRespLedInfoBean;
    }

    public void setRespLedInfoBean(RespLedInfoBean mRespLedInfoBean) {
        this.mRespLedInfoBean = mRespLedInfoBean;
    }

    /**
     * Bound to the main thread's looper when the activity is created, so fragment messages update
     * views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int handleFlag = msg.arg1;
            switch (msg.what) {
                case MSG_BRIGHTNESS_VALUE:
                    // Phase 1 stores the brightness from arg2 and starts the power refresh series;
                    // phase 2, the end of a drag, schedules a single reading after 4 seconds.
                    if (handleFlag == 1) {
                        mRespLedInfoBean.setBrightness(msg.arg2);
                        refreshPower();
                    } else if (handleFlag == 2) {
                        //拖动完成 延时4秒后刷新一次功耗
                        mHandler.postDelayed(powerRunnable, 4000);
                    }
                    break;
                case MSG_RGBCOLOR_VALUE:
                    ReqRGBBean reqRGBBean = ((ReqRGBBean) msg.obj);
                    switch (handleFlag) {
                        // RGB phases: 0 marks the start time, 1 sends the color at once, and 2
                        // sends it only when more than INTERVAL_TIME has passed.
                        case 0:
                            startTime = System.currentTimeMillis();
                            break;
                        case 1:
                            onDeviceSetRgb(mRespLedInfoBean.getDeviceMAC(),reqRGBBean.getRgbColorR(),reqRGBBean.getRgbColorG(),reqRGBBean.getRgbColorB());
                            break;
                        case 2:
                            long currentTime = System.currentTimeMillis();
                            // Example: start at 0 ms, a drag message at 1000 ms is skipped, and
                            // one at 1600 ms is sent and resets startTime to 1600.
                            if ((currentTime - startTime) > INTERVAL_TIME) {
                                startTime = System.currentTimeMillis();
                                onDeviceSetRgb(mRespLedInfoBean.getDeviceMAC(),reqRGBBean.getRgbColorR(),reqRGBBean.getRgbColorG(),reqRGBBean.getRgbColorB());
                            }
                            break;
                    }
                    // The label shows the requested color in every phase, whether or not a command
                    // was sent.
                    mColorValueTxt.setText("R:"+reqRGBBean.getRgbColorR()+" G:"+reqRGBBean.getRgbColorG()+" B:"+reqRGBBean.getRgbColorB());
                    break;
            }
        }
    };

    private void colorAdjust(){
        mLinearLayoutColorAdjust = (LinearLayout)findViewById(R.id.ll_color_adjust);
        mRedBtn = (Button)findViewById(R.id.btn_red);
        mGreenBtn = (Button)findViewById(R.id.btn_green);
        mBlueBtn = (Button)findViewById(R.id.btn_blue);
        mColorValueTxt = (TextView)findViewById(R.id.tv_color_value);

        // Preset buttons send pure red, green or blue and update the label at once, without
        // waiting for the response.
        RxView.clicks(mRedBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onDeviceSetRgb(mRespLedInfoBean.getDeviceMAC(), 255, 0, 0);
                mColorValueTxt.setText("R:255 G:0 B:0");
            }
        });
        RxView.clicks(mGreenBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onDeviceSetRgb(mRespLedInfoBean.getDeviceMAC(),0,255,0);
                mColorValueTxt.setText("R:0 G:255 B:0");
            }
        });
        RxView.clicks(mBlueBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onDeviceSetRgb(mRespLedInfoBean.getDeviceMAC(),0,0,255);
                mColorValueTxt.setText("R:0 G:0 B:255");
            }
        });
    }

    /**
     * Returns true for a call within 500 ms of the last recorded time, and records the time only
     * when returning false. Rapid taps are therefore measured from the last slow tap.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancels pending power queries so they do not run after the activity is gone.
        mHandler.removeCallbacks(powerRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Returns the record with any name, on/off or brightness changes to the caller under the
        // same key.
        setResult(RESULT_OK, getIntent().putExtra(BUNDLE_BULBINFO_KEY,mRespLedInfoBean));
        super.onBackPressed();
        finish();
    }
}
