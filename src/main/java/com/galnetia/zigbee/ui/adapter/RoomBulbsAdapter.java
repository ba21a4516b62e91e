/*
 * Lists bulbs with a switch and a brightness slider each, sends the user's changes through
 * DataCenterManager, and writes the results back into the row's RespLedInfoBean in mDatas. Binding
 * sets the icon, the switch and the slider from the bean. A switch click sends on/off. While the
 * slider is dragged, brightness is sent at most about once a second, and the value at release is
 * always sent. isTrackingTouch, mTrackingStartTime, brightnessValue and productId are single
 * fields shared by all rows, so they hold the state of whichever row was bound or touched last.
 * Successful final responses update the bean and call notifyDataSetChanged, which rebinds every
 * row.
 */
package com.galnetia.zigbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetBrightnessBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetOnOffBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespSetDeviceOnOffBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.holder.RoomBulbsHolder;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.List;

public class RoomBulbsAdapter extends BaseAdapter<RespLedInfoBean, RoomBulbsHolder> {

    /**
     * True only between the start and the stop of a slider touch. It keeps the setProgress calls
     * made during binding from sending brightness requests.
     */
    private boolean isTrackingTouch;
    /**
     * Time in milliseconds of the touch start or of the last brightness sent during a drag.
     */
    private long mTrackingStartTime;
    /**
     * The latest slider value after clamping; onStopTrackingTouch sends it.
     */
    private int brightnessValue;
    private int productId = 0;
    private Context mContext;
    private int preBrightenessValue;
    /**
     * A user-moved progress at or below this is raised to it, so a drag to 0 or 1 sends 2.
     */
    private static final int MIN = 2;

    public RoomBulbsAdapter(Context context, List<RespLedInfoBean> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public RoomBulbsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.element_item_room_bulbs_list_layout, parent, false);
        return new RoomBulbsHolder(view);
    }

    @Override
    public void onBindViewHolder(final RoomBulbsHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final RespLedInfoBean bean = mDatas.get(position);

        // Overwritten on each bind; it picks the icon row of Constants.ProductIcons.
        productId = ElementUtils.getProductId(bean.getProductCode());

        holder.getmBulbName().setText(bean.getName());

        brightnessValue = bean.getBrightness();
        preBrightenessValue = bean.getBrightness();

        // An online bulb that is on uses icon column 3 with the slider at its brightness. An
        // online bulb that is off uses column 4 with the slider at 0.
        if (bean.getIsOnline() == 1) {
            if (1 == bean.getOnoff()) {
                holder.getmBulbIcon().setImageResource(Constants.ProductIcons[productId][3]);
                holder.getmSwitchCompat().setChecked(true);
                holder.getmBrightnessSeekBar().setProgress(bean.getBrightness());
            } else {
                holder.getmBulbIcon().setImageResource(Constants.ProductIcons[productId][4]);
                holder.getmSwitchCompat().setChecked(false);
                holder.getmBrightnessSeekBar().setProgress(0);
            }

        } else {
            holder.getmBulbIcon().setImageResource(Constants.ProductIcons[productId][2]);
            // An offline bulb shows zero brightness and its switch off.
            holder.getmSwitchCompat().setChecked(false);
            holder.getmBrightnessSeekBar().setProgress(0);
        }


        // 开关按钮点击
        holder.getmSwitchCompat().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SwitchCompat toggles itself before calling the click listener, so isChecked
                // inside onDeviceSetOnOff already reads the new state.
                onDeviceSetOnOff(holder.getmSwitchCompat(), holder.getmBrightnessSeekBar(), bean, position);
                isTrackingTouch = false;
            }
        });

        holder.getmBrightnessSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.i("---onProgressChanged---" + progress + " fromUser:" + fromUser);

                int value = progress;
                // Only moves by the user are clamped; a setProgress(0) from binding stays 0.
                if (fromUser && value <= MIN) {
                    value = MIN;
                }
                // A send happens only after more than 1000 ms since the touch start or since the
                // last send. For a drag that starts at t=0 with moves at 400, 1200, 1800 and 2300
                // ms, requests go out at 1200 and 2300. These sends do not refresh the list.
                if (isTrackingTouch && System.currentTimeMillis() - mTrackingStartTime > 1000) {
                    mTrackingStartTime = System.currentTimeMillis();
                    onDeviceSetBrightness(bean, value, position, false);
                }
                // Stored even when nothing is sent, so the release sends the latest value.
                brightnessValue = value;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtils.i("---onStartTrackingTouch---" + seekBar.getProgress());
                mTrackingStartTime = System.currentTimeMillis();
                isTrackingTouch = true;
                // A touch without a move sends this row's own value.
                brightnessValue = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.i("---onStopTrackingTouch---" + seekBar.getProgress());
                // The final value is always sent, with a list refresh on success. Locally the bulb
                // counts as on only above 2, so a drag to the bottom (clamped to 2) marks it off.
                // The drag ends here, so a later setProgress of a rebind sends nothing.
                isTrackingTouch = false;
                onDeviceSetBrightness(bean, brightnessValue, position, true);
                if (brightnessValue > 2) {
                    bean.setOnOff(1);
                } else {
                    bean.setOnOff(0);
                }
                // The bean's brightness is updated right away, before any response arrives.
                bean.setBrightness(brightnessValue);
            }
        });
    }

    /**
     * On a successful response, onOff follows value > 0 and the stored brightness is the value
     * sent. A response that is not successful leaves the bean unchanged.
     */
    private void onDeviceSetBrightness(final RespLedInfoBean bean, final int value, final int position, final boolean isRefresh) {
        DeviceSetBrightnessBean brightnessBean = new DeviceSetBrightnessBean();
        brightnessBean.setDeviceUuid(bean.getDeviceMAC());
        brightnessBean.setBrightness(value);

        // No onError is overridden here, so a failed request goes to ElementObserver's own
        // handling and leaves the bean as it was.
        DataCenterManager.getInstance().deviceSetBrightness(brightnessBean).subscribe(new ElementObserver<RespBaseBean>() {
            @Override
            public void onNext(RespBaseBean respBaseBean) {
                if (respBaseBean.isRequestSuccess()) {
                    if (value > 0) {
                        bean.setOnOff(1);
                    } else {
                        bean.setOnOff(0);
                    }
                    bean.setBrightness(value);
                    // Only the final send sets isRefresh, so responses during a drag never rebind
                    // rows while the slider is still being dragged.
                    mDatas.set(position, bean);
                    if (isRefresh) {
                        LogUtils.printList(mDatas);
                        notifyDataSetChanged();
                    }

                }
            }
        });
    }


    /**
     * Sends the switch's current checked state for the bulb. The switch stays disabled until a
     * response or an error arrives, so a second toggle cannot be sent while a request is pending.
     */
    private void onDeviceSetOnOff(final SwitchCompat mSwitchCompat, final SeekBar mBrightnessSeekBar, final RespLedInfoBean bean, final int position) {
        mSwitchCompat.setEnabled(false);
        DeviceSetOnOffBean onOffBean = new DeviceSetOnOffBean();
        onOffBean.setOnoff(mSwitchCompat.isChecked() ? 1 : 0);
        onOffBean.setDeviceUuid(bean.getDeviceMAC());
        DataCenterManager.getInstance().deviceSetOnOff(onOffBean).subscribe(new ElementObserver<RespSetDeviceOnOffBean>() {
            @Override
            public void onNext(RespSetDeviceOnOffBean respSetDeviceOnOffBean) {
                mSwitchCompat.setEnabled(true);
                // On success the slider shows the brightness reported in the response when the
                // bulb is on, and 0 when it is off. The bean's onOff is saved and the whole list
                // is rebound.
                if (respSetDeviceOnOffBean.isRequestSuccess()) {
                    int checked = mSwitchCompat.isChecked() ? 1 : 0;
                    if (checked != 0) {
                        mBrightnessSeekBar.setProgress(respSetDeviceOnOffBean.getBrightness());
                    } else {
                        mBrightnessSeekBar.setProgress(0);
                    }
                    bean.setOnOff(checked);
                    mDatas.set(position, bean);
                    notifyDataSetChanged();
                } else {
                    // On failure the switch goes back to the state stored in the bean.
                    mSwitchCompat.setChecked(bean.getOnOff() == 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                mSwitchCompat.setEnabled(true);
                // Keeps onOff at 1 if it was 1 and turns any other value into 0; the switch goes
                // back to it.
                bean.setOnOff(bean.getOnOff() == 1 ? 1 : 0);
                mSwitchCompat.setChecked(bean.getOnOff() == 1);
                // Passes the error on to ElementObserver's own handling after the switch is
                // restored.
                super.onError(e);
            }
        });
    }

}
