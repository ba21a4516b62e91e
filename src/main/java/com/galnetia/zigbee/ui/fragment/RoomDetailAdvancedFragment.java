/*
 * Shows one room's bulbs in a two-column grid and three timer rows (two schedules and a wake-up
 * time), and turns each row's switch into a server on/off request. On layout, the room's saved
 * schedule list is used to ask the server for any missing default alarms. The list is then padded
 * in place with local defaults, sorted, and split into the three slot fields that fillScheduleData
 * draws from. Row clicks open a detail screen for the slot's bean, and onActivityResult puts the
 * returned bean back into its slot and into the list at position 0, 1 or 2. The bulb grid is
 * rebuilt in onResume from the room held by RoomManager and patched from bulb results.
 */
package com.galnetia.zigbee.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.AddScheduleBean;
import com.galnetia.zigbee.bean.ResponseBean.RespAlarmBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.bean.ScheduleInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.RoomManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementRoomDetailActivity;
import com.galnetia.zigbee.ui.adapter.BaseAdapter;
import com.galnetia.zigbee.ui.adapter.RoomBulbAdapter;
import com.galnetia.zigbee.ui.widget.RecycleViewDivider;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UmengUtils;
import com.galnetia.zigbee.utils.comparator.ScheduleComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import rx.functions.Action1;

public class RoomDetailAdvancedFragment extends BaseFragment{
    private RecyclerView mRecyclerView;

    private View mScheduleOneView;
    private View mScheduleTwoView;
    private View mWakeUpView;
    private View mScheduleTimeView;
    private View mWakeUpTimeView;
    
    /** 标题 */
    private TextView mScheduleOneTitleTxt;
    private TextView mScheduleTwoTitleTxt;
    private TextView mWakeUpTitleTxt;
    
    /** 时间 */
    private TextView mScheduleOneTimeTxt;
    private TextView mScheduleTwoTimeTxt;
    private TextView mWakeUpTimeTxt;
    
    /** 重复时间 */
    private TextView mScheduleOneRepeatTxt;
    private TextView mScheduleTwoRepeatTxt;
    private TextView mWakeUpRepeatTxt;
    
    /** 打开关闭 */
    private SwitchCompat mScheduleOneStateSwt;
    private SwitchCompat mScheduleTwoStateSwt;
    private SwitchCompat mWakeUpStateSwt;
    
    /**
     * Room taken from the host activity. Its roomId is the key for RoomManager and for every
     * default schedule. The list returned by its getScheduleList() is padded, appended to and
     * overwritten by index in this fragment.
     */
    private RoomInfoBean mRoomInfoBean;
    /**
     * Replaced in onResume by the device list of the room found in RoomManager; the adapter is
     * built over that list.
     */
    private List<RespLedInfoBean> mBulbsList = new ArrayList<>();
    
    private RoomBulbAdapter mRoomBulbAdapter;
    private Handler mHandler;
    /**
     * Beans behind the three rows. Each stays null until initScheduleData finds a matching entry
     * or a jump method creates one. A null slot makes its switch open the detail screen instead of
     * sending a request when it is turned on.
     */
    private ScheduleInfoBean mScheduleOneInfo;
    private ScheduleInfoBean mScheduleTwoInfo;
    private ScheduleInfoBean mWakeUpInfo;
    
    /**
     * Holds the last value passed to onHiddenChanged; in this class it is read only by the log
     * line at the end of onActivityResult.
     */
    private boolean isFragmentHide;
    
    @Override
    protected void init() {
        super.init();
        // The cast requires the host to be an ElementRoomDetailActivity; any other host throws
        // ClassCastException here.
        mRoomInfoBean = ((ElementRoomDetailActivity)mBaseActivity).getRoomInfo();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_room_detail_advanced_layout;
    }

    @Override
    protected void initLayout() {
        // Views must be bound before initData writes into them, and initListener subscribes to
        // those same views, so this order matters.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRecyclerView = (RecyclerView)findViewById(R.id.rl_listview);
        // The divider is added only here. onResume replaces just the layout manager and adapter,
        // so repeated resumes do not stack dividers.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(),0,R.drawable.item_line));
        mScheduleOneView = findViewById(R.id.rl_schedule_one_layout);
        mScheduleTwoView = findViewById(R.id.rl_schedule_two_layout);
        mWakeUpView = findViewById(R.id.rl_wake_up__layout);
        mScheduleTimeView = findViewById(R.id.rl_schedule_time_layout);
        mWakeUpTimeView = findViewById(R.id.rl_wake_up_time_layout);
        
        mScheduleOneTitleTxt = (TextView) findViewById(R.id.iv_schedule_one_title);
        mScheduleTwoTitleTxt = (TextView) findViewById(R.id.iv_schedule_two_title);
        mWakeUpTitleTxt = (TextView)findViewById(R.id.iv_wake_up_title);
        
        mScheduleOneTimeTxt = (TextView) findViewById(R.id.iv_schedule_one_time);
        mScheduleTwoTimeTxt = (TextView) findViewById(R.id.iv_schedule_two_time);
        mWakeUpTimeTxt = (TextView)findViewById(R.id.iv_wake_up_time);
        
        mScheduleOneRepeatTxt = (TextView)findViewById(R.id.iv_schedule_one_repeate);
        mScheduleTwoRepeatTxt = (TextView)findViewById(R.id.iv_schedule_two_repeate);
        mWakeUpRepeatTxt = (TextView) findViewById(R.id.iv_wake_up_repeate);
        
        mScheduleOneStateSwt =  (SwitchCompat)findViewById(R.id.rl_schedule_one_state);
        mScheduleTwoStateSwt = (SwitchCompat) findViewById(R.id.rl_schedule_two_state);
        mWakeUpStateSwt = (SwitchCompat)findViewById(R.id.rl_wake_up_open_state);
        if (ElementApplication.isDeutsch) {
            supportDeutsch();
        }
    }
    
    /**
     * Runs only when ElementApplication.isDeutsch is set, and changes only the track drawables of
     * the three switches; their checked states are untouched.
     */
    private void supportDeutsch() {
        mScheduleOneStateSwt.setTrackDrawable(getResources().getDrawable(R.drawable.element_switch_but_selector_deutsch));
        mScheduleTwoStateSwt.setTrackDrawable(getResources().getDrawable(R.drawable.element_switch_but_selector_deutsch));
        mWakeUpStateSwt.setTrackDrawable(getResources().getDrawable(R.drawable.element_switch_but_selector_deutsch));
    }
    
    private void initData() {
        // Without a room there is no schedule list to read, so the rows keep their layout text and
        // the slot fields remain unset.
        if (null == mRoomInfoBean) {
            return;
        }
        initScheduleData();
    }
    
    private void initScheduleData() {
        // The slots are cleared first, so a slot with no matching entry after padding ends up null
        // rather than keeping an earlier bean.
        mWakeUpInfo = null;
        mScheduleOneInfo = null;
        mScheduleTwoInfo = null;
        List<ScheduleInfoBean> rsponsesList = mRoomInfoBean.getScheduleList();
        // Before padding, this asks the server for the missing default alarms, then pads the
        // room's list in place. After it returns, the list has at least three entries.
        checkScheduleData(rsponsesList);
        // 排列
        Collections.sort(rsponsesList, new ScheduleComparator());
        int size = rsponsesList.size();
        for(int i = 0; i < size; i++) {
            ScheduleInfoBean scheduInfo = rsponsesList.get(i);
            // Any schedule-typed entry fills both schedule rows from positions 0 and 1, whatever i
            // is, so the sort order decides which entries become Schedule1 and Schedule2.
            if (scheduInfo.getType() == Constants.SCHEDULE_TYPE_SCHEDULE) {
                mScheduleOneInfo = rsponsesList.get(0);
                mScheduleTwoInfo = rsponsesList.get(1);
            } else if (scheduInfo.getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME) {
                // With more than one wake-up entry, the last one in sorted order wins.
                mWakeUpInfo = scheduInfo;
            }
        }
        fillScheduleData();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The layout manager and adapter are rebuilt on every resume, so the grid shows the device
        // list RoomManager holds for this room at that moment.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Re-read on each resume; this bean's roomId is the key for the RoomManager lookup below.
        mRoomInfoBean = ((ElementRoomDetailActivity)mBaseActivity).getRoomInfo();
        RoomInfoBean roomInfoBean  = RoomManager.getInstance().getRoomInfo(mRoomInfoBean.getRoomId());
        // When RoomManager has no such room, the method returns after setting the layout manager
        // and leaves any earlier adapter in place.
        if (null == roomInfoBean) {
            return;
        }
        mBulbsList = roomInfoBean.getDeviceList();
        mRoomBulbAdapter = new RoomBulbAdapter(mBulbsList);
        mRecyclerView.setAdapter(mRoomBulbAdapter);
        // 灯的详情
        mRoomBulbAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                RespLedInfoBean bulbsInfoBean = (RespLedInfoBean) v.getTag();
                
            }
        });
    }

    private void checkScheduleData(List<ScheduleInfoBean> schedulesList) {
        // addScheduler must run before the padding below, because it chooses what to create from
        // the list's original size. After padding, the size is at least three and it would add
        // nothing.
        addScheduler(schedulesList);
        // These local defaults use the same times and repeat value as getDefaultSchedules, but no
        // schedule id is set here. An id reaches a slot bean only through the response handled in
        // addAlarmToServer.
        ScheduleInfoBean scheduleOne = new ScheduleInfoBean();
        scheduleOne.setRoomId(mRoomInfoBean.getRoomId());
        scheduleOne.setScheduleName("Schedule1");
        scheduleOne.setStartTime("7:20");
        scheduleOne.setEndTime("19:20");
        scheduleOne.setRepeate("0");//重复
        scheduleOne.setType(Constants.SCHEDULE_TYPE_SCHEDULE);
        scheduleOne.setBrightness(0);
        scheduleOne.setColorTemperature(0);
        
        ScheduleInfoBean scheduleTwo = new ScheduleInfoBean();
        scheduleTwo.setRoomId(mRoomInfoBean.getRoomId());
        scheduleTwo.setScheduleName("Schedule2");
        scheduleTwo.setStartTime("7:20");
        scheduleTwo.setEndTime("19:20");
        scheduleTwo.setRepeate("0");//重复
        scheduleTwo.setType(Constants.SCHEDULE_TYPE_SCHEDULE);
        scheduleTwo.setBrightness(0);
        scheduleTwo.setColorTemperature(0);
        
        ScheduleInfoBean wakeUp = new ScheduleInfoBean();
        wakeUp.setRoomId(mRoomInfoBean.getRoomId());
        wakeUp.setScheduleName("Wake-up time");
        wakeUp.setStartTime("7:20");
        wakeUp.setEndTime("19:20");
        wakeUp.setRepeate("0");//重复
        wakeUp.setType(Constants.SCHEDULE_TYPE_WAKE_UP_TIME);
        
        // An empty list becomes Schedule1, Schedule2 and Wake-up time, in that order.
        if (schedulesList.size() == 0) {
            schedulesList.add(scheduleOne);
            schedulesList.add(scheduleTwo);
            schedulesList.add(wakeUp);
        }
        if (schedulesList.size() == 1) {
            ScheduleInfoBean agoScheduleOne = schedulesList.get(0);
            // An entry is reused as Schedule1 only if it is type 3 and has at least one of start
            // or end time. Otherwise the default is inserted in front. A saved wake-up entry is
            // kept as the third slot; another unusable entry ends this branch with four entries.
            if (agoScheduleOne.getType() != Constants.SCHEDULE_TYPE_SCHEDULE || (TextUtils.isEmpty(agoScheduleOne.getStartTime()) && TextUtils.isEmpty(agoScheduleOne.getEndTime()))) {
                schedulesList.add(0, scheduleOne);
            }
            if (agoScheduleOne.getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME) {
                schedulesList.add(1, scheduleTwo);
            } else {
                schedulesList.add(scheduleTwo);
                schedulesList.add(wakeUp);
            }
        }
        if (schedulesList.size() == 2) {
            if (schedulesList.get(0).getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME) {
                // Example: [wake-up, schedule] becomes [schedule, wake-up], so index 0 is the one
                // tested as Schedule1 and index 1 as the possible wake-up.
                Collections.swap(schedulesList, 0, 1);
            }
            ScheduleInfoBean agoScheduleOne = schedulesList.get(0);
            ScheduleInfoBean agoScheduleTwo = schedulesList.get(1);
            
            // Unusable entries are replaced in place here, not inserted. A saved wake-up entry is
            // kept as the third slot with the Schedule2 default inserted before it; otherwise the
            // wake-up default is appended.
            if (agoScheduleOne.getType() != Constants.SCHEDULE_TYPE_SCHEDULE || (TextUtils.isEmpty(agoScheduleOne.getStartTime()) && TextUtils.isEmpty(agoScheduleOne.getEndTime()))) {
                schedulesList.set(0, scheduleOne);
            }
            if (agoScheduleTwo.getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME) {
                schedulesList.add(1, scheduleTwo);
            } else if (agoScheduleTwo.getType() != Constants.SCHEDULE_TYPE_SCHEDULE || (TextUtils.isEmpty(agoScheduleTwo.getStartTime()) && TextUtils.isEmpty(agoScheduleTwo.getEndTime()))) {
                schedulesList.set(1, scheduleTwo);
            }
            // agoScheduleTwo was captured before the set or insert above, so this test looks at
            // the saved entry, not the default put in its place.
            if (agoScheduleTwo.getType() != Constants.SCHEDULE_TYPE_WAKE_UP_TIME) {
                schedulesList.add(wakeUp);
            }
        }
    }

    private void fillScheduleData() {
        // Time text example: start "7:20" and end "19:20" give "7:20-19:20". Start alone gives the
        // start_at text, a space and "7:20"; end alone gives the end_at text and the end time;
        // neither gives the no_setting text. A positive result from
        // StringUtils.compareStartTimeAndEndTime appends the next-day note in brackets.
        if (mScheduleOneInfo != null) {
            int compareTime = StringUtils.compareStartTimeAndEndTime(mScheduleOneInfo.getStartTime(), mScheduleOneInfo.getEndTime());
            
            mScheduleOneTitleTxt.setText(getString(R.string.schedule1));
            
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(mScheduleOneInfo.getStartTime()) && TextUtils.isEmpty(mScheduleOneInfo.getEndTime())) {
                sb.append(mContext.getString(R.string.start_at) + " " + mScheduleOneInfo.getStartTime());
            } else if (!TextUtils.isEmpty(mScheduleOneInfo.getStartTime())){
                sb.append(mScheduleOneInfo.getStartTime());
            }
            
            if (!TextUtils.isEmpty(mScheduleOneInfo.getStartTime()) && !TextUtils.isEmpty(mScheduleOneInfo.getEndTime())) {
                sb.append("-");
            }
            
            if (!TextUtils.isEmpty(mScheduleOneInfo.getEndTime()) && TextUtils.isEmpty(mScheduleOneInfo.getStartTime())) {
                sb.append(mContext.getString(R.string.end_at) + " " + mScheduleOneInfo.getEndTime());
            } else if (!TextUtils.isEmpty(mScheduleOneInfo.getEndTime())) {
                sb.append(mScheduleOneInfo.getEndTime());
            }
            
            if (compareTime > 0) {
                sb.append("(" + getString(R.string.schedule_next_day) + ")");
            }
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append(getString(R.string.no_setting));
            }
            mScheduleOneTimeTxt.setText(sb.toString());
            mScheduleOneRepeatTxt.setText(formatRepeat(mScheduleOneInfo.getRepeate()));
            // Any nonzero onoff value shows the switch as on; only 0 shows it off.
            mScheduleOneStateSwt.setChecked(mScheduleOneInfo.getOnoff() == 0 ? false : true);
        }
        
        // Same text rules as the Schedule1 row, applied to the second slot.
        if (mScheduleTwoInfo != null) {
            mScheduleTwoTitleTxt.setText(getString(R.string.schedule2));
            
            int compareTime = StringUtils.compareStartTimeAndEndTime(mScheduleTwoInfo.getStartTime(), mScheduleTwoInfo.getEndTime());
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(mScheduleTwoInfo.getStartTime()) && TextUtils.isEmpty(mScheduleTwoInfo.getEndTime())) {
                sb.append(mContext.getString(R.string.start_at) + " " + mScheduleTwoInfo.getStartTime());
            } else if (!TextUtils.isEmpty(mScheduleTwoInfo.getStartTime())){
                sb.append(mScheduleTwoInfo.getStartTime());
            }
            
            if (!TextUtils.isEmpty(mScheduleTwoInfo.getStartTime()) && !TextUtils.isEmpty(mScheduleTwoInfo.getEndTime())) {
                sb.append("-");
            }
            
            if (!TextUtils.isEmpty(mScheduleTwoInfo.getEndTime()) && TextUtils.isEmpty(mScheduleTwoInfo.getStartTime())) {
                sb.append(mContext.getString(R.string.end_at) + " " + mScheduleTwoInfo.getEndTime());
            } else if (!TextUtils.isEmpty(mScheduleTwoInfo.getEndTime())) {
                sb.append(mScheduleTwoInfo.getEndTime());
            }
            if (compareTime > 0) {
                sb.append("(" + getString(R.string.schedule_next_day) + ")");
            }
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append(getString(R.string.no_setting));
            }
            mScheduleTwoTimeTxt.setText(sb.toString());
            mScheduleTwoRepeatTxt.setText(formatRepeat(mScheduleTwoInfo.getRepeate()));
            mScheduleTwoStateSwt.setChecked(mScheduleTwoInfo.getOnoff() == 0 ? false : true);
        }
        
        if (mWakeUpInfo != null) {
            mWakeUpTitleTxt.setText(getString(R.string.wake_up_time));
            
            // The wake-up row shows only the start time, as stored; its end time is not displayed.
            mWakeUpTimeTxt.setText(mWakeUpInfo.getStartTime());
            mWakeUpRepeatTxt.setText(formatRepeat(mWakeUpInfo.getRepeate()));
            
            // Without a start time, the switch is shown off whatever onoff holds.
            if (TextUtils.isEmpty(mWakeUpInfo.getStartTime())) {
                mWakeUpStateSwt.setChecked(false);
            } else {
                mWakeUpStateSwt.setChecked(mWakeUpInfo.getOnoff() == 0 ? false : true);
            }
        }
        // Called after every redraw, but the tag check inside makes the width copy happen only
        // once.
        onMeasureTimeViewWidth();
    }

    private void onMeasureTimeViewWidth() {
        // 监听一下view的宽度，然后设置闹钟时间的宽度
        if (mScheduleTimeView.getTag() == null) {
            mScheduleTimeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mScheduleTimeView.getTag() == null) {
                        // A zero width means layout has not run yet, so the copy waits for a later
                        // pre-draw pass.
                        if (mScheduleTimeView.getWidth() > 0) {
                            RelativeLayout.LayoutParams mWakeUpTimeViewParams = (RelativeLayout.LayoutParams) mWakeUpTimeView.getLayoutParams();
                            mWakeUpTimeViewParams.width = mScheduleTimeView.getWidth();
                            mWakeUpTimeView.setLayoutParams(mWakeUpTimeViewParams);
                            mScheduleTimeView.setTag(true);
                        }
                    }
                    return true;
                }
            });
        }
    }
    
    private void initListener() {
        // 跳转到房间定时详情页面
        RxView.clicks(mScheduleOneView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void t) {
                UmengUtils.onEvent("Element_Scence_Room_Schedule", "房间详情，Schedlue1开关被触发");
                jumpScheduleOneAct(mRoomInfoBean);
            }
        });
        
        RxView.clicks(mScheduleTwoView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void t) {
                UmengUtils.onEvent("Element_Scence_Room_Schedule", "房间详情，Schedlue2开关被触发");
                jumpScheduleTwoAct(mRoomInfoBean);
            }
        });
        
        RxView.clicks(mWakeUpView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void t) {
                UmengUtils.onEvent("Element_Scence_Room_Schedule", "房间详情，Wakeup开关被触发");
                jumpWakeUpAct(mRoomInfoBean);
            }
        });

        // 闹钟开关
        RxView.clicks(mScheduleOneStateSwt).subscribe(new Action1<Void>() {
            // The switch has already toggled when the click is delivered, so isChecked() is the
            // state the user asked for.
            @Override
            public void call(Void t) {
                
                // 亮灯的时候需要判断是否设置过闹钟，如果没有设置过，首先跳转到设置页面
                if (mScheduleOneStateSwt.isChecked()) {
                    // Turning on a slot that has no bean opens the detail screen to create one
                    // instead of sending a request.
                    if (null == mScheduleOneInfo) {
                        jumpScheduleOneAct(mRoomInfoBean);
                    } else {// 修改schedule的状态
                        onScheduleOnOff(mScheduleOneInfo, mScheduleOneStateSwt.isChecked());
                    }
                } else {
                    // 修改schedule的状态
                    onScheduleOnOff(mScheduleOneInfo, mScheduleOneStateSwt.isChecked());
                }
            }
        });
        
        // Same rules as the Schedule1 switch, applied to the second schedule slot.
        RxView.clicks(mScheduleTwoStateSwt).subscribe(new Action1<Void>() {
            @Override
            public void call(Void t) {
                // 亮灯的时候需要判断是否设置过闹钟，如果没有设置过，首先跳转到设置页面
                if (mScheduleTwoStateSwt.isChecked()) {
                    if (null == mScheduleTwoInfo) {
                        jumpScheduleTwoAct(mRoomInfoBean);
                    } else { // 修改schedule的状态
                        onScheduleOnOff(mScheduleTwoInfo, mScheduleTwoStateSwt.isChecked());
                    }
                } else {
                    // 修改schedule的状态
                    onScheduleOnOff(mScheduleTwoInfo, mScheduleTwoStateSwt.isChecked());
                }
            }
        });
        
        // Same rules as the Schedule1 switch, applied to the wake-up slot.
        RxView.clicks(mWakeUpStateSwt).subscribe(new Action1<Void>() {
            @Override
            public void call(Void t) {
                // 亮灯的时候需要判断是否设置过闹钟，如果没有设置过，首先跳转到设置页面
                if (mWakeUpStateSwt.isChecked()) {
                    if (null == mWakeUpInfo) {
                        jumpWakeUpAct(mRoomInfoBean);
                    } else { // 修改schedule的状态
                        onScheduleOnOff(mWakeUpInfo, mWakeUpStateSwt.isChecked());
                    }
                } else {
                    onScheduleOnOff(mWakeUpInfo, mWakeUpStateSwt.isChecked());
                } 
            }
        });
    }

    /**
     * Sends only the id and the new state, plus the device's current time zone. The short name is
     * the standard-time one, such as "PST", and the ID is like "America/Los_Angeles". scheduleInfo
     * must not be null. The loading dialog is closed on both success and error. A rejected change
     * is reported, and it or a network error redraws the switches from the saved state.
     */
    private void onScheduleOnOff(ScheduleInfoBean scheduleInfo, boolean onoff) {
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("id", new JsonPrimitive(scheduleInfo.getScheduleId()));
        // The switch state is sent as 1 or 0, the same encoding fillScheduleData reads back
        // through getOnoff.
        jsonObject.add("onoff", new JsonPrimitive(onoff ? 1 : 0));
        jsonObject.add("timezone", new JsonPrimitive(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)));
        jsonObject.add("timezoneCity", new JsonPrimitive(TimeZone.getDefault().getID()));
        DataCenterManager.getInstance().setAlarmOnOff(jsonObject).subscribe(new ElementObserver<RespBaseBean>() {
            @Override
            public void onNext(RespBaseBean respBaseBean) {
                hideLoadingDialog();
                if (respBaseBean.isRequestSuccess()) {
                    // On success only the bean changes. The switch already shows the new state, so
                    // no redraw is needed, and later redraws now match it.
                    scheduleInfo.setOnoff(onoff ? 1 : 0);
                } else {
                    errorNotifyUI(mContext, respBaseBean.getRespCode());
                    fillScheduleData();
                }
            }
            
            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                fillScheduleData();
                super.onError(e);
            }
        });
    }
    
    public void refreshRecyclerAdapter() {
        // getAdapter() returns the adapter set in onResume; the grid is redrawn from the list that
        // adapter already holds.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
    
    private void jumpScheduleOneAct(RoomInfoBean roomInfoBean) {
        // A missing slot gets a new bean that is switched on and appended to the end of the room's
        // schedule list before the detail screen opens.
        if (null == mScheduleOneInfo) {
            mScheduleOneInfo = new ScheduleInfoBean();
            mScheduleOneInfo.setScheduleName(getString(R.string.schedule1));
            mScheduleOneInfo.setType(Constants.SCHEDULE_TYPE_SCHEDULE);
            mScheduleOneInfo.setRoomId(mRoomInfoBean.getRoomId());
            mScheduleOneInfo.setOnoff(1);
            mRoomInfoBean.getScheduleList().add(mScheduleOneInfo);
        } else {
            mScheduleOneInfo.setRoomId(mRoomInfoBean.getRoomId());
            // The localized slot name is written on every jump because onActivityResult matches a
            // returned schedule to a slot by comparing names, ignoring case.
            mScheduleOneInfo.setScheduleName(getString(R.string.schedule1));
        }
        // 跳转到schedule详情页面
        ElementActivityFactory.jumpScheduleDetail(mScheduleOneInfo, roomInfoBean);
    }

    private void jumpScheduleTwoAct(RoomInfoBean roomInfoBean) {
        // Same as the Schedule1 jump for the second slot; the name from R.string.schedule2 is what
        // onActivityResult matches on.
        if (null == mScheduleTwoInfo) {
            mScheduleTwoInfo = new ScheduleInfoBean();
            mScheduleTwoInfo.setScheduleName(getString(R.string.schedule2));
            mScheduleTwoInfo.setRoomId(mRoomInfoBean.getRoomId());
            mScheduleTwoInfo.setType(Constants.SCHEDULE_TYPE_SCHEDULE);
            mScheduleTwoInfo.setOnoff(1);
            mRoomInfoBean.getScheduleList().add(mScheduleTwoInfo);
        } else {
            mScheduleTwoInfo.setRoomId(mRoomInfoBean.getRoomId());
            mScheduleTwoInfo.setScheduleName(getString(R.string.schedule2));
        }
        // 跳转到schedule详情页面
        ElementActivityFactory.jumpScheduleDetail(mScheduleTwoInfo, roomInfoBean);
    }
    
    private void jumpWakeUpAct(RoomInfoBean roomInfoBean) {
        // Same as the Schedule1 jump for the wake-up slot, typed as a wake-up entry and named from
        // R.string.wake_up_time.
        if (null == mWakeUpInfo) {
            mWakeUpInfo = new ScheduleInfoBean();
            mWakeUpInfo.setScheduleName(getString(R.string.wake_up_time));
            mWakeUpInfo.setRoomId(mRoomInfoBean.getRoomId());
            mWakeUpInfo.setType(Constants.SCHEDULE_TYPE_WAKE_UP_TIME);
            mWakeUpInfo.setOnoff(1);
            mRoomInfoBean.getScheduleList().add(mWakeUpInfo);
        } else {
            mWakeUpInfo.setRoomId(mRoomInfoBean.getRoomId());
            mWakeUpInfo.setScheduleName(getString(R.string.wake_up_time));
        }
        // 跳转到schedule详情页面
        ElementActivityFactory.jumpScheduleDetail(mWakeUpInfo, roomInfoBean);
    }
    
    private String formatRepeat(String repeat) {
        StringBuffer sb = new StringBuffer();
        // repeat must be non-null. Subtracting 48, the code of '0', turns each character into a
        // digit. Digits 0 to 7 each set one label, any other character is skipped, and repeated
        // digits appear once. Output order is the once label, then 7, then 1 to 6, each followed
        // by a space. Example: "517" gives the repeat_su, repeat_mo and repeat_fr labels in that
        // order, with a trailing space.
        char[] daysChar = repeat.toCharArray();
        String every = null;
        String one = null;
        String two = null;
        String three = null;
        String four = null;
        String five = null;
        String six = null;
        String seven = null;
        for(int i = 0; i < daysChar.length; i++) {
            switch (daysChar[i] - 48) {
                case 0:
                    every = getString(R.string.clock_repeat_once) + " ";
                    break;
                case 1:
                    one =  getString(R.string.repeat_mo) + " ";
                    break;
                case 2:
                    two = getString(R.string.repeat_tu) + " ";
                    break;
                case 3:
                    three = getString(R.string.repeat_we) + " ";
                    break;
                case 4:
                    four = getString(R.string.repeat_th) + " ";
                    break;
                case 5:
                    five = getString(R.string.repeat_fr) + " ";
                    break;
                case 6:
                    six = getString(R.string.repeat_sa) + " ";
                    break;
                case 7:
                    seven = getString(R.string.repeat_su) + " ";
                    break;
            }
        }
        
        if (null != every) {
            sb.append(every);
        }
        
        if (null != seven) {
            sb.append(seven);
        }
        
        if (null != one) {
            sb.append(one);
        }
        if (null != two) {
            sb.append(two);
        }
        if (null != three) {
            sb.append(three);
        }
        if (null != four) {
            sb.append(four);
        }
        if (null != five) {
            sb.append(five);
        }
        if (null != six) {
            sb.append(six);
        }
        return sb.toString();
    }

    private String getRepeat(String repeat) {
        // A null or empty string gives the once label, and so does the single character "0"; any
        // other single character gives custom.
        String every = getString(R.string.clock_repeat_once);
        
        if (TextUtils.isEmpty(repeat)) {
            every = getString(R.string.clock_repeat_once);
        } else {
            char[] daysChar = repeat.toCharArray();
            // The string's length chooses the rule. Seven characters count as every day without
            // the digits being checked. Five digits all in 1 to 5 give weekdays, so "12345" is
            // weekdays and "12346" is custom. Two digits both 6 or 7, such as "67" or "76", give
            // weekend. Other lengths give custom.
            if (daysChar.length == 7) {
                every = getString(R.string.clock_repeat_everyday);
            } else if (daysChar.length == 5){
                boolean isCustom = false;
                for(int j = 0; j < daysChar.length; j++) {
                    // Integer.parseInt throws NumberFormatException for a non-digit character, so
                    // the 5- and 2-character cases expect digits only.
                    int dayCode = Integer.parseInt(daysChar[j] + "");
                    int[] workDays = {1, 2, 3, 4, 5};
                    
                    boolean isWorkDay = false;
                    for(int k = 0; k < workDays.length; k++) {
                        if (dayCode == workDays[k]) {
                            isWorkDay = true;
                            break;
                        }
                    }
                    
                    if (!isWorkDay) {
                        isCustom = true;
                        break;
                    }
                }
                
                
                if (isCustom) {
                    every = getString(R.string.clock_repeat_custom);
                } else {
                    every = getString(R.string.clock_repeat_weekdays);
                }
            } else if (daysChar.length == 2) {
                boolean isCustom = false;
                for(int j = 0; j < daysChar.length; j++) {
                    int dayCode = Integer.parseInt(daysChar[j] + "");
                    int[] workDays = {7, 6};
                    
                    boolean isWorkDay = false;
                    for(int k = 0; k < workDays.length; k++) {
                        if (dayCode == workDays[k]) {
                            isWorkDay = true;
                            break;
                        }
                    }
                    
                    if (!isWorkDay) {
                        isCustom = true;
                        break;
                    }
                }
                
                
                if (isCustom) {
                    every = getString(R.string.clock_repeat_custom);
                } else {
                    every = getString(R.string.clock_repeat_weekend);
                }
                
            } else if (daysChar.length == 1) {
                if (repeat.equalsIgnoreCase("0")) {
                    every = getString(R.string.clock_repeat_once);
                } else {
                    every = getString(R.string.clock_repeat_custom);
                }
            } else {
                every = getString(R.string.clock_repeat_custom);
            }
        }
        return every;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFragmentHide = hidden;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The room is re-read from the host if this runs before init has set it.
        if (mRoomInfoBean == null) {
            mRoomInfoBean = ((ElementRoomDetailActivity)mBaseActivity).getRoomInfo();
        }
        // A returned schedule is written back into this list at position 0, 1 or 2, according to
        // the slot it matches.
        List<ScheduleInfoBean> rsponsesList = mRoomInfoBean.getScheduleList();
        // Any result code other than RESULT_OK leaves the slots and bulbs untouched and only
        // reaches the log line.
        if (resultCode == Activity.RESULT_OK) {
            // The returned name is matched, ignoring case, first against Schedule1, then
            // Schedule2, then the wake-up slot. The matched slot takes the returned object itself
            // with onoff forced to 1. A name that matches none is dropped, but the rows are still
            // redrawn.
            if (data != null && data.hasExtra("scheduledetaildata")) {
                ScheduleInfoBean scheduleInfo = (ScheduleInfoBean)data.getSerializableExtra("scheduledetaildata");
                
                if (null != mScheduleOneInfo && scheduleInfo.getScheduleName().equalsIgnoreCase(mScheduleOneInfo.getScheduleName())) {
                    mScheduleOneInfo = scheduleInfo;
                    mScheduleOneInfo.setOnoff(1);
                    rsponsesList.set(0, mScheduleOneInfo);
                } else  if (null != mScheduleTwoInfo && scheduleInfo.getScheduleName().equalsIgnoreCase(mScheduleTwoInfo.getScheduleName())) {
                    mScheduleTwoInfo = scheduleInfo;
                    mScheduleTwoInfo.setOnoff(1);
                    rsponsesList.set(1, mScheduleTwoInfo);
                } else if (scheduleInfo !=null && mWakeUpInfo != null && !TextUtils.isEmpty(scheduleInfo.getScheduleName()) && scheduleInfo.getScheduleName().equalsIgnoreCase(mWakeUpInfo.getScheduleName())) {
                    mWakeUpInfo  = scheduleInfo;
                    mWakeUpInfo.setOnoff(1);
                    rsponsesList.set(2, mWakeUpInfo);
                }
                fillScheduleData();
            }
            
            // Every device in the room's list whose MAC equals the returned bulb's gets its
            // on/off, brightness and colour temperature copied. The grid is then redrawn.
            if (data != null && data.hasExtra("bulbdetaildata")) {
                RespLedInfoBean bulbInfo = (RespLedInfoBean)data.getSerializableExtra("bulbdetaildata");
                for(RespLedInfoBean everyBulbInfo :  mRoomInfoBean.getDeviceList()){
                    if (bulbInfo.getDeviceMAC().equals(everyBulbInfo.getDeviceMAC())) {
                        everyBulbInfo.setOnOff(bulbInfo.getOnOff());
                        everyBulbInfo.setBrightness(bulbInfo.getBrightness());
                        everyBulbInfo.setColourTemperature(bulbInfo.getColourTemperature());
                    }
                }
                mRoomBulbAdapter.notifyDataSetChanged();
            }
        }
        LogUtils.i("UserVisibleHint:" + getUserVisibleHint() + " isHidden:" + isHidden() + " isFragmentHide:" + isFragmentHide);
    }
    
    /**
     * Returns true when start time, end time (compared ignoring case), brightness or colour
     * temperature differ. On/off, repeat and name are not compared. newSchedule's start and end
     * times must be non-null, since equalsIgnoreCase is called on them.
     */
    private boolean isDataChanged(ScheduleInfoBean newSchedule, ScheduleInfoBean oldSchedule) {
        boolean isChanged = false;
        if (!newSchedule.getStartTime().equalsIgnoreCase(oldSchedule.getStartTime())) {
            isChanged = true;
        } 
        
        if (!newSchedule.getEndTime().equalsIgnoreCase(oldSchedule.getEndTime())) {
            isChanged = true;
        }
        
        if (newSchedule.getBrightness() != oldSchedule.getBrightness()) {
            isChanged = true;
        }
        
        if (newSchedule.getColorTemperature() != oldSchedule.getColorTemperature()) {
            isChanged = true;
        }
        
        return isChanged;
    }
    
    /**
     * @param scheduleList
     * @Description:判断闹钟应该添加哪几个
     */
    private void addScheduler(List<ScheduleInfoBean> scheduleList) {
        // Only the count and any saved wake-up entry are checked. Size 0 adds all three defaults,
        // size 1 adds Schedule2 and Wake-up (Schedule1 and Schedule2 if the entry is a wake-up),
        // size 2 adds Wake-up only (Schedule2 if a wake-up is present), and 3 or more adds
        // nothing. Requests are sent without waiting for each other.
        List<AddScheduleBean> addScheduleBeansList = getDefaultSchedules();
        if (scheduleList.size() == 0) {
            addAlarmToServer(addScheduleBeansList.get(0));
            addAlarmToServer(addScheduleBeansList.get(1));
            addAlarmToServer(addScheduleBeansList.get(2));
        }
        
        if (scheduleList.size() == 1) {
            addAlarmToServer(addScheduleBeansList.get(1));
            addAlarmToServer(addScheduleBeansList.get(scheduleList.get(0).getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME ? 0 : 2));
        }
        
        if (scheduleList.size() == 2) {
            if (scheduleList.get(0).getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME || scheduleList.get(1).getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME) {
                addAlarmToServer(addScheduleBeansList.get(1));
            } else {
                addAlarmToServer(addScheduleBeansList.get(2));
            }
        }
    }
    
    private List<AddScheduleBean> getDefaultSchedules() {
        // The three beans come back in a fixed order: index 0 is Schedule1, 1 is Schedule2 and 2
        // is Wake-up, and addScheduler's index choices depend on it. addAlarmToServer uses their
        // names to pick the slot for each returned id. All share the 7:20 to 19:20 times, repeat
        // "0", close state 0 and the device's current time zone name and ID.
        List<AddScheduleBean> scheduleList = new ArrayList<AddScheduleBean>();
        AddScheduleBean addScheduleBeanOne = new AddScheduleBean();
        addScheduleBeanOne.setName("Schedule1");
        addScheduleBeanOne.setSceneId(mRoomInfoBean.getRoomId());
        addScheduleBeanOne.setCloseState(0);
        addScheduleBeanOne.setTimezone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        addScheduleBeanOne.setTimezoneCity(TimeZone.getDefault().getID());
        addScheduleBeanOne.setStartTime("7:20");
        addScheduleBeanOne.setEndTime("19:20");
        addScheduleBeanOne.setRepeat("0");
        addScheduleBeanOne.setAlarmType(Constants.SCHEDULE_TYPE_SCHEDULE);
        scheduleList.add(addScheduleBeanOne);
        
        AddScheduleBean addScheduleBeanTwo = new AddScheduleBean();
        addScheduleBeanTwo.setName("Schedule2");
        addScheduleBeanTwo.setSceneId(mRoomInfoBean.getRoomId());
        addScheduleBeanTwo.setCloseState(0);
        addScheduleBeanTwo.setTimezone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        addScheduleBeanTwo.setTimezoneCity(TimeZone.getDefault().getID());
        addScheduleBeanTwo.setStartTime("7:20");
        addScheduleBeanTwo.setEndTime("19:20");
        addScheduleBeanTwo.setRepeat("0");
        addScheduleBeanTwo.setAlarmType(Constants.SCHEDULE_TYPE_SCHEDULE);
        scheduleList.add(addScheduleBeanTwo);
        
        AddScheduleBean addScheduleBeanThree = new AddScheduleBean();
        addScheduleBeanThree.setName("Wake-up");
        addScheduleBeanThree.setSceneId(mRoomInfoBean.getRoomId());
        addScheduleBeanThree.setCloseState(0);
        addScheduleBeanThree.setTimezone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        addScheduleBeanThree.setTimezoneCity(TimeZone.getDefault().getID());
        addScheduleBeanThree.setStartTime("7:20");
        addScheduleBeanThree.setEndTime("19:20");
        addScheduleBeanThree.setRepeat("0");
        addScheduleBeanThree.setAlarmType(Constants.SCHEDULE_TYPE_WAKE_UP_TIME);
        scheduleList.add(addScheduleBeanThree);
        return scheduleList;
    }

    private void addAlarmToServer(AddScheduleBean bean) {
        // On success, the returned id goes to whichever bean the slot field named by the request
        // holds when the response arrives, with names compared ignoring case. A rejected response
        // is only logged, and onError shows the modify_name_fail text as a toast.
        DataCenterManager.getInstance().addAlarm(bean).subscribe(new ElementObserver<RespAlarmBean>() {
            @Override
            public void onNext(RespAlarmBean respAlarmBean) {
                hideLoadingDialog();
                if (respAlarmBean != null && respAlarmBean.isRequestSuccess()) {
                    LogUtils.e(respAlarmBean.getRespCode() + " " + bean.toString());
                    if (bean.getName().equalsIgnoreCase("Schedule1")) {
                        mScheduleOneInfo.setScheduleId(respAlarmBean.getId());
                    }
                    if (bean.getName().equalsIgnoreCase("Schedule2")) {
                        mScheduleTwoInfo.setScheduleId(respAlarmBean.getId());
                    }
                    if (bean.getName().equalsIgnoreCase("Wake-up")) {
                        mWakeUpInfo.setScheduleId(respAlarmBean.getId());
                    }
                } else {
                    // respAlarmBean may be null on the failure path.
                    LogUtils.e((respAlarmBean == null ? "null" : respAlarmBean.getRespCode()) + " " + bean.toString());
                }
            }
            
            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                ToastUtils.showNormalShortToast(getString(R.string.modify_name_fail));
                super.onError(e);
            }
        });
    }
    
    public void setHandler(Handler handler){
        mHandler = handler;
    }
}
