/*
 * A schedule row view that inflates its layout, binds its children through ScheduleHolder, and
 * turns each tap on its switch into a request that turns the schedule on or off. The request
 * carries the schedule id, the new state, and the device's time zone. A loading dialog covers the
 * request, and the switch returns to its old state when the server rejects the change or the call
 * fails. Callers must supply the schedule with setmScheduleInfoBean before the switch can be
 * tapped.
 */
package com.galnetia.zigbee.ui.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ScheduleInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.dialog.LoadingProgressDialog;

import java.util.TimeZone;

import rx.functions.Action1;

public class ScheduleItemView extends LinearLayout {
    private Context mContex;

    /**
     * Holds the bound child views; created once in initView.
     */
    private ScheduleHolder holder;
    private ScheduleInfoBean mScheduleInfoBean;
    /**
     * One dialog per row, created lazily and reused for every toggle.
     */
    private  LoadingProgressDialog mNetworkLoadingDialog;

    public ScheduleItemView(Context context) {
        this(context , null);
    }

    public ScheduleItemView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public ScheduleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContex = context;
        initView();
    }

    public void initView() {
       View view = LayoutInflater.from(mContex).inflate(R.layout.view_schedlue_item_view, this);
       holder = new ScheduleHolder(view);
        if(mNetworkLoadingDialog == null){
            mNetworkLoadingDialog = new LoadingProgressDialog(mContex);
        }
       // By the time the click arrives, the switch has already flipped, so isChecked gives the
       // requested new state.
       RxView.clicks(holder.switchCompat).subscribe(new Action1<Void>() {
           @Override
           public void call(Void aVoid) {
               ScheduleItemView.this.onScheduleOnOff(mScheduleInfoBean , holder.switchCompat.isChecked());
           }
       });
    }

    /**
     * Requires a non-null scheduleInfoBean, because its id is read at once.
     */
    private void onScheduleOnOff(ScheduleInfoBean scheduleInfoBean, final boolean switchIsOn) {
        mNetworkLoadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("id" , new JsonPrimitive(scheduleInfoBean.getScheduleId()));
        // The server receives the state as 1 for on and 0 for off.
        jsonObject.add("onoff" , new JsonPrimitive( switchIsOn ? 1 : 0));
        // Sends the zone's short standard-time name (daylight saving not applied) and its ID.
        jsonObject.add("timezone" , new JsonPrimitive(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)));
        jsonObject.add("timezoneCity" , new JsonPrimitive(TimeZone.getDefault().getID()));

        DataCenterManager.getInstance().setAlarmOnOff(jsonObject).subscribe(new ElementObserver<RespBaseBean>(){
            @Override
            public void onNext(RespBaseBean respBaseBean) {
                // The dialog is dismissed in both the success and error paths, so it never stays
                // on screen after a reply.
                mNetworkLoadingDialog.dismiss();
                if (!respBaseBean.isRequestSuccess()) {
                    // A reply that reports failure flips the switch back to its state before the
                    // tap.
                    holder.switchCompat.setChecked(!switchIsOn);
                }
            }

            @Override
            public void onError(Throwable e) {
                mNetworkLoadingDialog.dismiss();
                holder.switchCompat.setChecked(!switchIsOn);
                // Reverts the switch first, then hands the error to ElementObserver's own
                // handling.
                super.onError(e);
            }
        });
    }

    public ScheduleInfoBean getmScheduleInfoBean() {
        return mScheduleInfoBean;
    }

    public void setmScheduleInfoBean(ScheduleInfoBean mScheduleInfoBean) {
        this.mScheduleInfoBean = mScheduleInfoBean;
    }

    /**
     * Inner, non-static holder whose fields ButterKnife fills from the inflated row.
     */
    class ScheduleHolder{
        @Bind(R.id.rl_schedule_layout)
        RelativeLayout scheduleLayout;
        @Bind(R.id.switch_compat)
        SwitchCompat switchCompat;
        @Bind(R.id.iv_schedule_title)
        TextView tvScheduleTitle;
        @Bind(R.id.rl_arrowhead)
        ImageView ivArrowhead;
        @Bind(R.id.iv_schedule_time)
        TextView tvScheduleTime;
        @Bind(R.id.iv_schedule_repeat)
        TextView tvScheduleRepeate;
        public ScheduleHolder(View view){
            // Binds the fields of this holder, searching the given view's tree for each id.
            ButterKnife.bind(this, view);
        }
    }
}
