/*
 * A combined brightness and colour-temperature control that turns slider moves into device
 * commands sent through DataCenterManager. It inflates a layout with a BrightnessView, a
 * TemperatureView and a divider. In single-control mode a change goes to the one bulb held in
 * mLedInfoBean. Otherwise a group command goes to the online bulbs of mRoomInfoBean, or to
 * mLedInfoBean's bulb when no room is set. Callers supply data through setLedInfoBean or
 * setRoomInfoBean before a slider moves. They may also register their own listeners, which are
 * called after the command has been sent.
 */
package com.galnetia.zigbee.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.DeviceUuidBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetBrightnessBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetColorTemperatureBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetGroupBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespDeviceSetGroupBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.bean.ScheduleInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

public class BrightnessTemperatureView extends LinearLayout {

    /**
     * Touch phases passed as the type argument of OnSeekBarListener. BrightnessView reports
     * CHANGING at most once a second during a drag, and STOP on release.
     */
    public static final int TOUCH_STATUS_START = 0;
    public static final int TOUCH_STATUS_STOP = 1;
    public static final int TOUCH_STATUS_CHANGING = 2;

    public static final int COLORTEMP_VIEW_SCHEDU_TYPE = 1;

    @Bind(R.id.brightness_view)
    public BrightnessView brightnessView;
    @Bind(R.id.temperature_view)
    public TemperatureView temperatureView;
    @Bind(R.id.divide_line)
    public ImageView divideLine;

    private Context mContext;
    /**
     * Defaults to -1 until setType is called.
     */
    private int type = -1;

    /**
     * Cleared and refilled by checkDeviceSetGroupBulbs before every group command. It holds the
     * UUIDs that command targets.
     */
    private List<DeviceUuidBean> mDeviceSetGroupBulbs = new ArrayList<>();

    private RespLedInfoBean mLedInfoBean;
    private ScheduleInfoBean mScheduleInfoBean;
    private RoomInfoBean mRoomInfoBean;

    /**
     * The last brightness a single-bulb request confirmed, or the value last given to
     * setPreBrightnessValue.
     */
    private int preBrightnessValue;

    private OnSeekBarListener mBrightnessSeekBarListener;
    private OnSeekBarListener mTemperatureSeekBarListener;

    /**
     * False by default, so slider changes go out as group commands until setSingleControl(true) is
     * called.
     */
    private boolean mSingleControl = false;

    public BrightnessTemperatureView(Context context) {
        this(context, null);
    }

    public BrightnessTemperatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must come before initListener because the listeners attach to the bound child
     * views, which are null until ButterKnife.bind has run.
     */
    public BrightnessTemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtils.i("---mira---BrightnessTemperatureView---");
        mContext = context;
        initView();
        initListener();
    }

    private void initView() {
        // With this view as root, inflate returns this view itself, so the bind call below fills
        // this class's @Bind fields.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_temperature_brightness_layout, this);
        ButterKnife.bind(inflate);
    }

    private void initListener() {
        // Every report from BrightnessView, both the throttled ones during a drag and the one on
        // release, sends a command. The slider is then set to the same progress, and the outer
        // listener gets the same type and progress.
        brightnessView.setListener(new OnSeekBarListener() {
            @Override
            public void onSeekBarChanged(int type, int progress) {
                UmengUtils.onEvent("Element_Scence_Bulb_Brightness","调节亮度条被触发");
                // Single control needs mLedInfoBean. Group control sends BRIGHTNESTYPE for
                // brightness and COLORBRIGHTNESTYPE for temperature.
                if (isSingleControl()) {
                    onDeviceSetBrightness(progress);
                } else {
                    onDeviceSetGroup(Constants.BRIGHTNESTYPE, progress);
                }
                setBrightnessValue(progress);
                if (mBrightnessSeekBarListener != null) {
                    mBrightnessSeekBarListener.onSeekBarChanged(type, progress);
                }
            }
        });


        // Same flow as brightness, but with colour-temperature commands and the temperature
        // slider.
        temperatureView.setListener(new OnSeekBarListener() {
            @Override
            public void onSeekBarChanged(int type, int progress) {
                UmengUtils.onEvent("Element_Scence_Bulb_ColorTemperature","调节色温条被触发");
                 if (isSingleControl()) {
                     onDeviceSetColorTemperature(progress);
                 } else {
                     onDeviceSetGroup(Constants.COLORBRIGHTNESTYPE, progress);
                 }
                setColorTemperatureValue(progress);
                if (mTemperatureSeekBarListener != null) {
                    mTemperatureSeekBarListener.onSeekBarChanged(type, progress);
                }
            }
        });
    }

    /**
     * Sends one colour-temperature command for the bulb named by its MAC. Only a successful reply
     * moves the slider and updates the cached bean, so the cache keeps values the device accepted,
     * and a failed reply changes nothing.
     */
    private void onDeviceSetColorTemperature(final int value) {
        DeviceSetColorTemperatureBean deviceSetColorTemperatureBean = new DeviceSetColorTemperatureBean();
        deviceSetColorTemperatureBean.setColorTemperature(value);
        deviceSetColorTemperatureBean.setDeviceUuid(mLedInfoBean.getDeviceMAC());
        DataCenterManager.getInstance().deviceSetColorTemperature(deviceSetColorTemperatureBean)
                .subscribe(new ElementObserver<RespBaseBean>() {
                            @Override
                            public void onNext(RespBaseBean bean) {
                                if (bean.isRequestSuccess()) {
                                    setColorTemperatureValue(value);
                                    mLedInfoBean.setColourTemperature(value);
                                }
                            }
                        }
                );
    }

    /**
     * Sends a single-bulb brightness command. On success it records the value as
     * preBrightnessValue, stores it in the cached bean and derives the on/off flag from it.
     */
    private void onDeviceSetBrightness(final int value) {
        DeviceSetBrightnessBean deviceSetBrightnessBean = new DeviceSetBrightnessBean();
        deviceSetBrightnessBean.setDeviceUuid(mLedInfoBean.getDeviceMAC());
        deviceSetBrightnessBean.setBrightness(value);
        DataCenterManager.getInstance().deviceSetBrightness(deviceSetBrightnessBean)
                .subscribe(new ElementObserver<RespBaseBean>() {
                            @Override
                            public void onNext(RespBaseBean bean) {
                                if (bean.isRequestSuccess()) {
                                    setPreBrightnessValue(value);
                                    mLedInfoBean.setBrightness(value);
                                    // Brightness doubles as power state. For example, 0 marks the
                                    // bulb off, while 2 or 255 mark it on.
                                    if (value > 0) {
                                        mLedInfoBean.setOnOff(1);
                                    } else {
                                        mLedInfoBean.setOnOff(0);
                                    }
                                }
                            }
                        }
                );
    }

    /**
     * The target list is rebuilt first so it reflects current online states. With no online bulb,
     * a toast is shown and no request is sent.
     */
    private void onDeviceSetGroup(final int cmdId, final int value) {
        checkDeviceSetGroupBulbs();
        if (mDeviceSetGroupBulbs == null || mDeviceSetGroupBulbs.size() == 0) {
            ToastUtils.showNormalShortToast(mContext.getString(R.string.no_bulb_online));
            return;
        }
        final DeviceSetGroupBean mBean = new DeviceSetGroupBean();
        mBean.setCmdId(cmdId);
        // The room id comes from the room when one is set, otherwise from the single bulb.
        mBean.setRoomId(mRoomInfoBean == null ? mLedInfoBean.getRoomId() : mRoomInfoBean.getRoomId());
        mBean.setDeviceUuidList(mDeviceSetGroupBulbs);
        mBean.setValue(value);
        DataCenterManager.getInstance().deviceSetGroup(mBean)
                .subscribe(new ElementObserver<RespDeviceSetGroupBean>() {
                            @Override
                            public void onNext(RespDeviceSetGroupBean bean) {
                                // The reply is only logged. Unlike the single-bulb paths, no
                                // cached bean is updated.
                                if (bean.isRequestSuccess()) {
                                    LogUtils.i("");
                                } else {
                                    LogUtils.e(bean.getRespCode() + " " + mBean.toString());
                                }
                            }
                        }
                );
    }

    /**
     * Refills the list from scratch. It takes every room device whose isOnline is 1, or the single
     * bulb if it is online and no room is set. For example, a room with three bulbs, two of them
     * online, yields two UUIDs. With neither bean set, the list stays empty.
     */
    private void checkDeviceSetGroupBulbs() {
        mDeviceSetGroupBulbs.clear();
        if (mRoomInfoBean != null) {
            int size = mRoomInfoBean.getDeviceList().size();
            for (int i = 0; i < size; i++) {
                RespLedInfoBean ledInfoBean = mRoomInfoBean.getDeviceList().get(i);
                if (ledInfoBean.getIsOnline() == 1) {
                    mDeviceSetGroupBulbs.add(new DeviceUuidBean(ledInfoBean.getDeviceMAC()));
                }
            }
        } else if (mLedInfoBean != null) {
            if (mLedInfoBean.getIsOnline() == 1) {
                mDeviceSetGroupBulbs.add(new DeviceUuidBean(mLedInfoBean.getDeviceMAC()));
            }
        }
    }


    /**
     * type is one of the TOUCH_STATUS constants. progress is the slider value, which for
     * brightness runs from 0 to 255.
     */
    public interface OnSeekBarListener {
        void onSeekBarChanged(int type, int progress);
    }


    /**
     * Once stored, the room takes priority over mLedInfoBean both for group targets and for the
     * room id. Both sliders are loaded from it.
     */
    public void setRoomInfoBean(RoomInfoBean bean) {
        mRoomInfoBean = bean;
        temperatureView.setData(bean);
        brightnessView.setData(bean);
    }

    /**
     * Loads the schedule's values into both sliders.
     */
    public void setScheduleInfoBean(ScheduleInfoBean bean) {
        mScheduleInfoBean = bean;
        brightnessView.setData(bean);
        temperatureView.setData(bean);
    }

    /**
     * Loads the bulb into both sliders, then hides any slider whose feature the bulb's attribute
     * ids lack. Hiding either slider also hides the divider. Nothing here makes a hidden slider
     * visible again. bean must be non-null, since getAttributeIds is called on it.
     */
    public void setLedInfoBean(RespLedInfoBean bean) {
        mLedInfoBean = bean;
        brightnessView.setData(bean);
        temperatureView.setData(bean);
        if (!isShowBrightness(mLedInfoBean.getAttributeIds())) {
            hideBrightnessView();
        }
        if (!isShowTemperature(mLedInfoBean.getAttributeIds())) {
            hideTemperatureView();
        }
    }

    public void hideBrightnessView() {
        brightnessView.setVisibility(View.GONE);
        divideLine.setVisibility(View.GONE);
    }

    public void hideTemperatureView() {
        temperatureView.setVisibility(View.GONE);
        divideLine.setVisibility(View.GONE);
    }

    /**
     * These four checks defer to ElementUtils, for either a room or an attribute-id string.
     */
    public boolean isShowBrightness(RoomInfoBean bean) {
        if (ElementUtils.hasBrightnessFeature(bean)) {
            return true;
        }
        return false;
    }

    public boolean isShowTemperature(RoomInfoBean bean) {
        if (ElementUtils.hasTemperatureFeature(bean)) {
            return true;
        }
        return false;
    }

    public boolean isShowBrightness(String bean) {
        if (ElementUtils.hasBrightnessFeature(bean)) {
            return true;
        }
        return false;
    }

    public boolean isShowTemperature(String bean) {
        if (ElementUtils.hasTemperatureFeature(bean)) {
            return true;
        }
        return false;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColorTemperatureValue() {
        return temperatureView.getTemperatureValue();
    }

    public void setColorTemperatureValue(int value) {
        temperatureView.colorSeekbar.setProgress(value);
    }

    /**
     * Returns BrightnessView's stored value, which follows the latest progress its change callback
     * saw, on the 0–255 scale.
     */
    public int getBrightnessValue() {
        return brightnessView.getmBrightnessValue();
    }


    /**
     * Only moves the slider. setPreBrightnessValue below also records the value as the last
     * confirmed brightness.
     */
    public void setBrightnessValue(int value) {
        brightnessView.setBrightnessProgress(value);
    }

    public int getPreBrightnessValue() {
        return preBrightnessValue;
    }

    public void setPreBrightnessValue(int value) {
        preBrightnessValue = value;
        brightnessView.brightnessSeekbar.setProgress(preBrightnessValue);
    }

    public void setBrightnessListener(OnSeekBarListener listener) {
        mBrightnessSeekBarListener = listener;
    }

    public void setTemperatureListener(OnSeekBarListener listener) {
        mTemperatureSeekBarListener = listener;
    }

    /**
     * Chooses between the single-bulb and the group command paths in both slider listeners.
     */
    public boolean isSingleControl() {
        return mSingleControl;
    }

    public void setSingleControl(boolean singleControl) {
        mSingleControl = singleControl;
    }
}
