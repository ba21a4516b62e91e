/*
 * Shows one room's three alarm slots, which are two timed schedules and one wake-up time, above a
 * two-column grid of the room's bulbs, and lets the user edit or switch each slot. The room bean
 * comes in through the launching intent. Its schedule list is padded to three entries, with any
 * missing defaults posted to the server, then sorted, split into three slot fields and painted
 * into the rows by fillScheduleData. Row taps open the detail editor. Switch taps send an on/off
 * request. Results from the editor and room-refresh callbacks replace slot beans and repaint.
 * Leaving returns the possibly updated room bean as the activity result.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.AddScheduleBean;
import com.galnetia.zigbee.bean.ResponseBean.RespAlarmBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserRoomsDetailBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.bean.ScheduleInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.RoomManager;
import com.galnetia.zigbee.observer.ElementObserver;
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

/**
 * Listens to RoomManager so refreshed room data can replace mRoomInfoBean. onActivityResult writes
 * slot beans back to positions 0, 1 and 2 of the room's schedule list, which is the order
 * checkScheduleData builds.
 */
public class ElementScheduleActivity extends ElementBaseToolbarActivity implements RoomManager.OnUpdateRoomListener {
    /**
     * Extra key used both to receive the room bean in init and to hand it back in onBackPressed.
     */
    public static final String BUNDLE_ROOMINFO_KEY = "bundle_roominfo_key";

    private View mScheduleOneView;

    private View mScheduleTwoView;

    private View mWakeUpView;

    private SwitchCompat mScheduleOneStateSwt;

    private SwitchCompat mScheduleTwoStateSwt;

    private SwitchCompat mWakeUpStateSwt;

    /**
     * Its width is measured once and used to size mWakeUpTimeView. Its view tag marks that the
     * sizing has been done.
     */
    private View mScheduleTimeView;

    private View mWakeUpTimeView;

    private TextView    mScheduleOneTitleTxt;

    private TextView    mScheduleTwoTitleTxt;

    private TextView    mWakeUpTitleTxt;

    private TextView    mScheduleOneTimeTxt;

    private TextView    mScheduleTwoTimeTxt;

    private TextView    mWakeUpTimeTxt;

    private TextView    mScheduleOneRepeatTxt;

    private TextView    mScheduleTwoRepeatTxt;

    private TextView    mWakeUpRepeatTxt;

    private RecyclerView  mRecyclerView;

    private RoomInfoBean  mRoomInfoBean;

    /**
     * Slot beans for the three rows. Each is null until initScheduleData finds a matching entry,
     * and the jump methods create one if the row is tapped while it is null.
     */
    private ScheduleInfoBean  mScheduleOneInfo;

    private ScheduleInfoBean  mScheduleTwoInfo;

    private ScheduleInfoBean  mWakeUpInfo;

    /**
     * Replaced by the room's device list in initData and onResume. The adapter holds the same list
     * object, so in-place edits show after notifyDataSetChanged.
     */
    private List<RespLedInfoBean> mBulbsList = new ArrayList<>();

    private RoomBulbAdapter       mRoomBulbAdapter;

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                // The cast expects the extra to be a RoomInfoBean. initData and most later methods
                // dereference mRoomInfoBean without a null check, so the launching intent has to
                // carry it.
                mRoomInfoBean = (RoomInfoBean) extras.get(BUNDLE_ROOMINFO_KEY);
            }
        }
    }

    @Override
    protected void initLayout() {
        setToolBarTitle(getString(R.string.schedule));
        // initView must run first, because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rl_listview);
        mScheduleOneView = findViewById(R.id.rl_schedule_one_layout);
        mScheduleTwoView = findViewById(R.id.rl_schedule_two_layout);
        mWakeUpView = findViewById(R.id.rl_wake_up__layout);
        mScheduleTimeView = findViewById(R.id.rl_schedule_time_layout);
        mWakeUpTimeView = findViewById(R.id.rl_wake_up_time_layout);
        mScheduleOneTitleTxt = (TextView) findViewById(R.id.iv_schedule_one_title);
        mScheduleTwoTitleTxt = (TextView) findViewById(R.id.iv_schedule_two_title);
        mWakeUpTitleTxt = (TextView) findViewById(R.id.iv_wake_up_title);
        mScheduleOneTimeTxt = (TextView) findViewById(R.id.iv_schedule_one_time);
        mScheduleTwoTimeTxt = (TextView) findViewById(R.id.iv_schedule_two_time);
        mWakeUpTimeTxt = (TextView) findViewById(R.id.iv_wake_up_time);
        mScheduleOneRepeatTxt = (TextView) findViewById(R.id.iv_schedule_one_repeate);
        mScheduleTwoRepeatTxt = (TextView) findViewById(R.id.iv_schedule_two_repeate);
        mWakeUpRepeatTxt = (TextView) findViewById(R.id.iv_wake_up_repeate);
        mScheduleOneStateSwt = (SwitchCompat) findViewById(R.id.rl_schedule_one_state);
        mScheduleTwoStateSwt = (SwitchCompat) findViewById(R.id.rl_schedule_two_state);
        mWakeUpStateSwt = (SwitchCompat) findViewById(R.id.rl_wake_up_open_state);
        // When the application flag is set, the three switches get an alternate track drawable.
        // Nothing else changes.
        if (ElementApplication.isDeutsch) {
            supportDeutsch();
        }
    }

    private void supportDeutsch() {
        mScheduleOneStateSwt.setTrackDrawable(getResources().getDrawable(R.drawable.element_switch_but_selector_deutsch));
        mScheduleTwoStateSwt.setTrackDrawable(getResources().getDrawable(R.drawable.element_switch_but_selector_deutsch));
        mWakeUpStateSwt.setTrackDrawable(getResources().getDrawable(R.drawable.element_switch_but_selector_deutsch));
    }

    @Override
    protected void initData() {
        // Two bulbs per row. The divider decoration draws the item_line drawable between items.
        GridLayoutManager manager = new GridLayoutManager(ElementScheduleActivity.this, 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, 0,
                R.drawable.item_line));
        // The adapter is built on this same list, so it shows the room bean's devices directly.
        mBulbsList = mRoomInfoBean.getDeviceList();
        mRoomBulbAdapter = new RoomBulbAdapter(mBulbsList);
        mRecyclerView.setAdapter(mRoomBulbAdapter);
        mRoomBulbAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                final RespLedInfoBean item = (RespLedInfoBean) view.getTag();
            }
        });

        // Schedule rows are filled after the grid is set up. This step also posts any missing
        // default alarms.
        initScheduleData();
    }

    private void initScheduleData() {
        // Cleared so that each call, including one from onRoomStateChanged, rebuilds the slots
        // only from the current list.
        mWakeUpInfo = null;
        mScheduleOneInfo = null;
        mScheduleTwoInfo = null;
        // checkScheduleData and the sort both work on the list the room bean returns.
        List<ScheduleInfoBean> scheduleList = mRoomInfoBean.getScheduleList();
        // Pads the list to three entries before sorting, so positions 0 and 1 exist when the loop
        // below reads them.
        checkScheduleData(scheduleList);
        Collections.sort(scheduleList, new ScheduleComparator());
        int size = scheduleList.size();
        for (int i = 0; i < size; i++) {
            ScheduleInfoBean scheduleInfoBean = scheduleList.get(i);
            // Any schedule-type entry assigns both timed slots from sorted positions 0 and 1, so
            // the timed slots always come from the first two places ScheduleComparator gives. A
            // wake-up entry fills its slot wherever it sits.
            if (scheduleInfoBean.getType() == Constants.SCHEDULE_TYPE_SCHEDULE) {
                mScheduleOneInfo = scheduleList.get(0);
                mScheduleTwoInfo = scheduleList.get(1);
            } else if (scheduleInfoBean.getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME) {
                mWakeUpInfo = scheduleInfoBean;
            }
        }
        fillScheduleData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up bulb changes from RoomManager's copy of this room. If RoomManager has no room
        // with this ID, the grid keeps its current list.
        final RoomInfoBean roomInfo = RoomManager.getInstance().getRoomInfo(mRoomInfoBean.getRoomId());
        if (null != roomInfo) {
            mBulbsList = roomInfo.getDeviceList();
            mRoomBulbAdapter.updateItems(mBulbsList);
        }
        // The toolbar back arrow goes through onBackPressed, so the room bean is returned as the
        // result there too.
        setToolbarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds the list into the layout [timed, timed, wake-up] by inserting or replacing local
     * defaults. A list that already has three entries is left as it is.
     */
    private void checkScheduleData(List<ScheduleInfoBean> scheduleList) {
        // Called before any padding, so addScheduler sees the list size as it came in and posts
        // only the slots that are missing there.
        addScheduler(scheduleList);
        // Local defaults used to fill gaps. They carry no schedule ID until addAlarmToServer's
        // reply sets one on the matching slot field.
        ScheduleInfoBean scheduleOne = new ScheduleInfoBean();
        scheduleOne.setRoomId(mRoomInfoBean.getRoomId());
        scheduleOne.setScheduleName("Schedule1");
        scheduleOne.setStartTime("7:20");
        scheduleOne.setEndTime("19:20");
        scheduleOne.setRepeate("0");
        scheduleOne.setType(Constants.SCHEDULE_TYPE_SCHEDULE);
        scheduleOne.setBrightness(0);
        scheduleOne.setColorTemperature(0);

        ScheduleInfoBean scheduleTwo = new ScheduleInfoBean();
        scheduleTwo.setRoomId(mRoomInfoBean.getRoomId());
        scheduleTwo.setScheduleName("Schedule2");
        scheduleTwo.setStartTime("7:20");
        scheduleTwo.setEndTime("19:20");
        scheduleTwo.setRepeate("0");
        scheduleTwo.setType(Constants.SCHEDULE_TYPE_SCHEDULE);
        scheduleTwo.setBrightness(0);
        scheduleTwo.setColorTemperature(0);

        ScheduleInfoBean wakeUp = new ScheduleInfoBean();
        wakeUp.setRoomId(mRoomInfoBean.getRoomId());
        wakeUp.setScheduleName("Wake-up time");
        wakeUp.setStartTime("7:20");
        wakeUp.setEndTime("19:20");
        wakeUp.setRepeate("0");
        wakeUp.setType(Constants.SCHEDULE_TYPE_WAKE_UP_TIME);
        // An empty list becomes [Schedule1, Schedule2, Wake-up time].
        if (scheduleList.size() == 0) {
            scheduleList.add(scheduleOne);
            scheduleList.add(scheduleTwo);
            scheduleList.add(wakeUp);
        }

        // For a single entry: a lone wake-up gets both timed defaults inserted before it. Any
        // other lone entry stays at position 0, followed by Schedule2 and wake-up.
        if (scheduleList.size() == 1) {
            ScheduleInfoBean scheduleInfoBean0 = scheduleList.get(0);
            if (scheduleInfoBean0.getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME) {
                scheduleList.add(0, scheduleOne);
                scheduleList.add(1, scheduleTwo);
            } else {
                // The first entry is kept only if it is a schedule type with a start or end time.
                // Otherwise default Schedule1 takes its place.
                if (scheduleInfoBean0.getType() != Constants.SCHEDULE_TYPE_SCHEDULE
                        || (TextUtils.isEmpty(scheduleInfoBean0.getStartTime()) && TextUtils.isEmpty(scheduleInfoBean0
                        .getEndTime()))) {
                    scheduleList.set(0, scheduleOne);
                }
                scheduleList.add(scheduleTwo);
                scheduleList.add(wakeUp);
            }
        }

        if (scheduleList.size() == 2) {
            if (scheduleList.get(0).getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME) {
                // Moves a leading wake-up entry to position 1, so the checks below treat position
                // 0 as the first timed slot.
                Collections.swap(scheduleList, 0, 1);
            }
            ScheduleInfoBean scheduleInfoBean0 = scheduleList.get(0);
            // Both entries are read before any set call, so the second check sees the entry that
            // was at position 1 before position 0 was replaced.
            ScheduleInfoBean scheduleInfoBean1 = scheduleList.get(1);
            if (scheduleInfoBean0.getType() != Constants.SCHEDULE_TYPE_SCHEDULE
                    || (TextUtils.isEmpty(scheduleInfoBean0.getStartTime()) && TextUtils.isEmpty(scheduleInfoBean0
                    .getEndTime()))) {
                scheduleList.set(0, scheduleOne);
            }
            // With a wake-up at position 1, Schedule2 is inserted before it, giving [timed,
            // Schedule2, wake-up].
            if (scheduleInfoBean1.getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME) {
                scheduleList.add(1, scheduleTwo);
            } else {
                // A second entry that is not a usable timed schedule, meaning the wrong type or
                // both times empty, is replaced by Schedule2 before the wake-up default is
                // appended.
                if (scheduleInfoBean1.getType() != Constants.SCHEDULE_TYPE_SCHEDULE
                        || (TextUtils.isEmpty(scheduleInfoBean1.getStartTime()) && TextUtils.isEmpty(scheduleInfoBean1
                        .getEndTime()))) {
                    scheduleList.set(1, scheduleTwo);
                }
                scheduleList.add(wakeUp);
            }
        }
    }

    /**
     * Paints each non-null slot into its row: title, time text, repeat labels and switch state. It
     * ends by scheduling the one-time width sizing.
     */
    private void fillScheduleData() {
        if (null != mScheduleOneInfo) {
            // A positive result from StringUtils.compareStartTimeAndEndTime adds the next-day
            // suffix to the time text further down.
            int compareStartTimeAndEndTime = StringUtils.compareStartTimeAndEndTime(mScheduleOneInfo.getStartTime(),
                    mScheduleOneInfo.getEndTime());
            mScheduleOneTitleTxt.setText(getString(R.string.schedule1));
            StringBuffer timeBuffer = new StringBuffer();
            // Time text cases: start only gives "start_at 7:20", both gives "7:20-19:20", end only
            // gives "end_at 19:20", and neither gives the no_setting label. The start_at and
            // end_at labels come from localized strings.
            if (!TextUtils.isEmpty(mScheduleOneInfo.getStartTime()) && TextUtils.isEmpty(mScheduleOneInfo.getEndTime())) {
                timeBuffer.append(mContext.getString(R.string.start_at) + " " + mScheduleOneInfo.getStartTime());
            } else {
                if (!TextUtils.isEmpty(mScheduleOneInfo.getStartTime())) {
                    timeBuffer.append(mScheduleOneInfo.getStartTime());
                }
            }
            if (!TextUtils.isEmpty(mScheduleOneInfo.getStartTime()) && !TextUtils.isEmpty(mScheduleOneInfo.getEndTime())) {
                timeBuffer.append("-");
            }
            if (!TextUtils.isEmpty(mScheduleOneInfo.getEndTime()) && TextUtils.isEmpty(mScheduleOneInfo.getStartTime())) {
                timeBuffer.append(mContext.getString(R.string.end_at) + " " + mScheduleOneInfo.getEndTime());
            } else {
                if (!TextUtils.isEmpty(mScheduleOneInfo.getEndTime())) {
                    timeBuffer.append(mScheduleOneInfo.getEndTime());
                }
            }
            // The suffix is appended after whichever time text was built. With no times, the text
            // is then not empty, so no_setting is not shown.
            if (compareStartTimeAndEndTime > 0) {
                timeBuffer.append("(" + getString(R.string.schedule_next_day) + ")");
            }
            // Reached with an empty buffer only when both times are empty and the comparison was
            // not positive.
            if (TextUtils.isEmpty(timeBuffer.toString())) {
                timeBuffer.append(getString(R.string.no_setting));
            }
            mScheduleOneTimeTxt.setText(timeBuffer.toString());
            mScheduleOneRepeatTxt.setText(formatRepeat(mScheduleOneInfo.getRepeate()));
            // Any nonzero onoff counts as on.
            mScheduleOneStateSwt.setChecked(mScheduleOneInfo.getOnoff() != 0);
        }
        if (null != mScheduleTwoInfo) {
            // Same time formatting as slot one, applied to the second timed slot.
            mScheduleTwoTitleTxt.setText(getString(R.string.schedule2));
            int compareStartTimeAndEndTime = StringUtils.compareStartTimeAndEndTime(mScheduleTwoInfo.getStartTime(),
                    mScheduleTwoInfo.getEndTime());
            StringBuffer timeBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(mScheduleTwoInfo.getStartTime()) && TextUtils.isEmpty(mScheduleTwoInfo.getEndTime())) {
                timeBuffer.append(mContext.getString(R.string.start_at) + " " + mScheduleTwoInfo.getStartTime());
            } else {
                if (!TextUtils.isEmpty(mScheduleTwoInfo.getStartTime())) {
                    timeBuffer.append(mScheduleTwoInfo.getStartTime());
                }
            }
            if (!TextUtils.isEmpty(mScheduleTwoInfo.getStartTime()) && !TextUtils.isEmpty(mScheduleTwoInfo.getEndTime())) {
                timeBuffer.append("-");
            }
            if (!TextUtils.isEmpty(mScheduleTwoInfo.getEndTime()) && TextUtils.isEmpty(mScheduleTwoInfo.getStartTime())) {
                timeBuffer.append(mContext.getString(R.string.end_at) + " " + mScheduleTwoInfo.getEndTime());
            } else {
                if (!TextUtils.isEmpty(mScheduleTwoInfo.getEndTime())) {
                    timeBuffer.append(mScheduleTwoInfo.getEndTime());
                }
            }
            if (compareStartTimeAndEndTime > 0) {
                timeBuffer.append("(" + getString(R.string.schedule_next_day) + ")");
            }
            if (TextUtils.isEmpty(timeBuffer.toString())) {
                timeBuffer.append(getString(R.string.no_setting));
            }
            mScheduleTwoTimeTxt.setText(timeBuffer.toString());
            mScheduleTwoRepeatTxt.setText(formatRepeat(mScheduleTwoInfo.getRepeate()));
            mScheduleTwoStateSwt.setChecked(mScheduleTwoInfo.getOnoff() != 0);
        }
        if (null != mWakeUpInfo) {
            mWakeUpTitleTxt.setText(getString(R.string.wake_up_time));
            // The wake-up row shows only the start time. Its end time is not displayed.
            mWakeUpTimeTxt.setText(mWakeUpInfo.getStartTime());
            mWakeUpRepeatTxt.setText(formatRepeat(mWakeUpInfo.getRepeate()));
            // Without a start time, the switch shows off whatever onoff holds.
            if (TextUtils.isEmpty(mWakeUpInfo.getStartTime())) {
                mWakeUpStateSwt.setChecked(false);
            } else {
                mWakeUpStateSwt.setChecked(mWakeUpInfo.getOnoff() != 0);
            }
        }
        // Runs on every repaint, but the tag check inside limits the sizing to one time.
        onMeasureTimeViewWidth();
    }

    private void onMeasureTimeViewWidth() {
        // A non-null tag means the wake-up width was already set, so no new listener is added.
        if (null == mScheduleTimeView.getTag()) {
            ViewTreeObserver viewTreeObserver = mScheduleTimeView.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Width is 0 until layout has run. Waiting in a pre-draw callback for a
                    // positive width gives the measured size.
                    if (null == mScheduleTimeView.getTag() && mScheduleTimeView.getWidth() > 0) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWakeUpTimeView
                                .getLayoutParams();
                        // Layout param widths are in pixels, so the wake-up time area is the
                        // schedule time area plus 200 pixels.
                        lp.width = mScheduleTimeView.getWidth() + 200;
                        mWakeUpTimeView.setLayoutParams(lp);
                        // Marks the sizing as done. Later pre-draw calls and later
                        // fillScheduleData calls then do nothing.
                        mScheduleTimeView.setTag(true);
                    }
                    // Returning true lets every frame draw. The listener stays registered but does
                    // no further work after the tag is set.
                    return true;
                }
            });
        }
    }

    @Override
    protected void initListener() {
        // Each row tap logs an analytics event and opens the detail editor for that slot.
        RxView.clicks(mScheduleOneView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UmengUtils.onEvent("Element_Scence_Room_Schedule", "房间详情，Schedlue1开关被触发");
                jumpScheduleOneAct(mRoomInfoBean);
            }
        });

        RxView.clicks(mScheduleTwoView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UmengUtils.onEvent("Element_Scence_Room_Schedule", "房间详情，Schedlue2开关被触发");
                jumpScheduleTwoAct(mRoomInfoBean);
            }
        });

        RxView.clicks(mWakeUpView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UmengUtils.onEvent("Element_Scence_Room_Schedule", "房间详情，Wakeup开关被触发");
                jumpWakeUpAct(mRoomInfoBean);
            }
        });

        // When the click stream fires, the switch has already toggled, so isChecked is the state
        // the user asked for. Switching on an empty slot opens the editor instead of sending a
        // request.
        RxView.clicks(mScheduleOneStateSwt).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
               if(mScheduleOneStateSwt.isChecked()){
                   if(null==mScheduleOneInfo){
                       jumpScheduleOneAct(mRoomInfoBean);
                   }else {
                       onScheduleOnOff(mScheduleOneInfo, mScheduleOneStateSwt.isChecked());
                   }
               }else {
                   onScheduleOnOff(mScheduleOneInfo, mScheduleOneStateSwt.isChecked());
               }
            }
        });

        // Same handling as slot one, for the second timed slot.
        RxView.clicks(mScheduleTwoStateSwt).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mScheduleTwoStateSwt.isChecked()){
                    if(null==mScheduleTwoInfo){
                        jumpScheduleTwoAct(mRoomInfoBean);
                    }else {
                        onScheduleOnOff(mScheduleTwoInfo, mScheduleTwoStateSwt.isChecked());
                    }
                }else {
                    onScheduleOnOff(mScheduleTwoInfo, mScheduleTwoStateSwt.isChecked());
                }
            }
        });

        // Same handling as slot one, for the wake-up slot.
        RxView.clicks(mWakeUpStateSwt).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mWakeUpStateSwt.isChecked()){
                    if(null==mWakeUpInfo){
                        jumpWakeUpAct(mRoomInfoBean);
                    }else {
                        onScheduleOnOff(mWakeUpInfo, mWakeUpStateSwt.isChecked());
                    }
                }else {
                    onScheduleOnOff(mWakeUpInfo, mWakeUpStateSwt.isChecked());
                }
            }
        });
    }

    /**
     * Sends the new on/off state for one slot and changes the bean's onoff only after a successful
     * reply. On failure it repaints, which shows the stored state again.
     */
    private void onScheduleOnOff(final ScheduleInfoBean scheduleInfoBean, final boolean onff) {
        showLoadingDialog();
        JsonObject object = new JsonObject();
        // The schedule ID is the one from the server, or the one set by addAlarmToServer's reply
        // for a default slot.
        object.add("id", new JsonPrimitive(scheduleInfoBean.getScheduleId()));
        object.add("onoff", new JsonPrimitive(onff ? 1 : 0));
        // timezone is the device zone's short standard-time name, because the daylight flag is
        // false. timezoneCity is its zone ID, for example Europe/Berlin.
        object.add("timezone", new JsonPrimitive(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)));
        object.add("timezoneCity", new JsonPrimitive(TimeZone.getDefault().getID()));
        DataCenterManager.getInstance().setAlarmOnOff(object)
                .subscribe(new ElementObserver<RespBaseBean>() {
                    @Override
                    public void onNext(RespBaseBean respBaseBean) {
                        hideLoadingDialog();
                        // The switch already shows the new state, so success only needs to record
                        // it in the bean.
                        if(respBaseBean.isRequestSuccess()){
                            if (onff) {
                                scheduleInfoBean.setOnoff(1);
                            } else {
                                scheduleInfoBean.setOnoff(0);
                            }
                        } else {
                            errorNotifyUI(ElementScheduleActivity.this, respBaseBean.getRespCode());
                            // Repainting from the unchanged bean flips the switch back to its
                            // stored state.
                            fillScheduleData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        // The same repaint reverts the switch when the request itself fails.
                        fillScheduleData();
                        super.onError(e);
                    }
                });
    }

    /**
     * Refreshes the grid through whatever adapter the RecyclerView currently holds.
     */
    public void refreshRecyclerAdapter() {
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Opens the editor for slot one and always passes a bean that has a type and a room ID.
     */
    private void jumpScheduleOneAct(RoomInfoBean room) {
        ScheduleInfoBean schedule = mScheduleOneInfo;
        // An empty slot gets a new bean that is marked on, stored in the field and appended to the
        // room's schedule list.
        if (null == schedule) {
            schedule = new ScheduleInfoBean();
            schedule.setScheduleName(getString(R.string.schedule1));
            schedule.setType(Constants.SCHEDULE_TYPE_SCHEDULE);
            schedule.setRoomId(mRoomInfoBean.getRoomId());
            schedule.setOnoff(1);
            mScheduleOneInfo = schedule;
            mRoomInfoBean.getScheduleList().add(schedule);
        } else {
            schedule.setRoomId(mRoomInfoBean.getRoomId());
            // An existing bean is renamed to the localized Schedule1 label. onActivityResult
            // matches the returned bean to a slot by this name.
            schedule.setScheduleName(getString(R.string.schedule1));
        }

        ElementActivityFactory.jumpScheduleDetail(schedule, room);
    }

    /**
     * Same as jumpScheduleOneAct, for the second timed slot and its label.
     */
    private void jumpScheduleTwoAct(RoomInfoBean room) {
        ScheduleInfoBean schedule = mScheduleTwoInfo;
        if (null == schedule) {
            schedule = new ScheduleInfoBean();
            schedule.setScheduleName(getString(R.string.schedule2));
            schedule.setRoomId(mRoomInfoBean.getRoomId());
            schedule.setType(Constants.SCHEDULE_TYPE_SCHEDULE);
            schedule.setOnoff(1);
            mScheduleTwoInfo = schedule;
            mRoomInfoBean.getScheduleList().add(schedule);

        } else {
            schedule.setRoomId(mRoomInfoBean.getRoomId());
            schedule.setScheduleName(getString(R.string.schedule2));
        }
        ElementActivityFactory.jumpScheduleDetail(schedule, room);
    }

    /**
     * Same as jumpScheduleOneAct, but the new bean gets the wake-up type and label.
     */
    private void jumpWakeUpAct(RoomInfoBean room) {
        ScheduleInfoBean schedule = mWakeUpInfo;
        if (null == schedule) {
            schedule = new ScheduleInfoBean();
            schedule.setScheduleName(getString(R.string.wake_up_time));
            schedule.setRoomId(mRoomInfoBean.getRoomId());
            schedule.setType(Constants.SCHEDULE_TYPE_WAKE_UP_TIME);
            schedule.setOnoff(1);
            mWakeUpInfo = schedule;
            mRoomInfoBean.getScheduleList().add(schedule);
        } else {
            schedule.setRoomId(mRoomInfoBean.getRoomId());
            schedule.setScheduleName(getString(R.string.wake_up_time));
        }
        ElementActivityFactory.jumpScheduleDetail(schedule, room);
    }

    /**
     * Turns a repeat code made of digit characters into localized day labels: 0 means once, and 1
     * to 7 mean Monday to Sunday. Each label ends in a space and appears at most once. Labels come
     * out in the order once, Su, Mo, Tu, We, Th, Fr, Sa, whatever order the input has. For example
     * "71" gives the Su then Mo labels, and "0" gives the once label. Characters outside '0' to
     * '7' are ignored.
     */
    private String formatRepeat(String repeate) {
        StringBuffer repeat = new StringBuffer();
        // repeate must not be null.
        char[] chars = repeate.toCharArray();
        String mSu = null;
        String mOnce = null;
        String mMo = null;
        String mTu = null;
        String mWe = null;
        String mTh = null;
        String mFr = null;
        String mSa = null;
        for (int i = 0; i < chars.length; i++) {
            // Subtracting 48, the character code of '0', maps '0' to '7' onto 0 to 7.
            switch (chars[i] - 48) {
                case 0:
                    mOnce = getString(R.string.clock_repeat_once) + " ";
                    break;
                case 1:
                    mMo = getString(R.string.repeat_mo) + " ";
                    break;
                case 2:
                    mTu = getString(R.string.repeat_tu) + " ";
                    break;
                case 3:
                    mWe = getString(R.string.repeat_we) + " ";
                    break;
                case 4:
                    mTh = getString(R.string.repeat_th) + " ";
                    break;
                case 5:
                    mFr = getString(R.string.repeat_fr) + " ";
                    break;
                case 6:
                    mSa = getString(R.string.repeat_sa) + " ";
                    break;
                case 7:
                    mSu = getString(R.string.repeat_su) + " ";
                    break;
                default:
                    break;
            }
        }

        // Once comes first and Sunday second, so Sunday precedes Monday in the text even though
        // its digit is 7.
        if (mOnce != null) {
            repeat.append(mOnce);
        }
        if (mSu != null) {
            repeat.append(mSu);
        }
        if (mMo != null) {
            repeat.append(mMo);
        }
        if (mTu != null) {
            repeat.append(mTu);
        }
        if (mWe != null) {
            repeat.append(mWe);
        }
        if (mTh != null) {
            repeat.append(mTh);
        }
        if (mFr != null) {
            repeat.append(mFr);
        }
        if (mSa != null) {
            repeat.append(mSa);
        }
        return repeat.toString();
    }

    /**
     * Handles results from the schedule editor and the bulb detail screen. Both are applied only
     * on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<ScheduleInfoBean> scheduleList = mRoomInfoBean.getScheduleList();
        if (resultCode == RESULT_OK) {
            if (null != data && data.hasExtra("scheduledetaildata")) {
                ScheduleInfoBean item = (ScheduleInfoBean) data.getSerializableExtra("scheduledetaildata");
                // The returned bean is matched to a slot by case-insensitive name and replaces it
                // at list position 0, 1 or 2, the order checkScheduleData sets up. It is then
                // marked on.
                if (null != mScheduleOneInfo
                        && item.getScheduleName().equalsIgnoreCase(mScheduleOneInfo.getScheduleName())) {
                    mScheduleOneInfo = item;
                    mScheduleOneInfo.setOnoff(1);
                    scheduleList.set(0, mScheduleOneInfo);
                } else if (null != mScheduleTwoInfo
                        && item.getScheduleName().equalsIgnoreCase(mScheduleTwoInfo.getScheduleName())) {
                    mScheduleTwoInfo = item;
                    mScheduleTwoInfo.setOnoff(1);
                    scheduleList.set(1, mScheduleTwoInfo);
                } else if (item.getScheduleName().equalsIgnoreCase(mWakeUpInfo.getScheduleName())) {
                    mWakeUpInfo = item;
                    mWakeUpInfo.setOnoff(1);
                    scheduleList.set(2, mWakeUpInfo);
                }
                // Repaints all three rows so the edited slot shows its new times and repeat.
                fillScheduleData();
            }

            if (null != data && data.hasExtra("bulbdetaildata")) {
                RespLedInfoBean ledInfo = (RespLedInfoBean) data.getSerializableExtra("bulbdetaildata");
                List<RespLedInfoBean> deviceList = mRoomInfoBean.getDeviceList();
                for (RespLedInfoBean led : deviceList) {
                    // Bulbs are matched by MAC. Only on/off, brightness and colour temperature are
                    // copied into the existing bean.
                    if (ledInfo.getDeviceMAC().equals(led.getDeviceMAC())) {
                        led.setOnOff(ledInfo.getOnOff());
                        led.setBrightness(ledInfo.getBrightness());
                        led.setColourTemperature(ledInfo.getColourTemperature());
                    }
                }
                // The adapter shares the room's device list, so the in-place edits above show
                // after this call.
                mRoomBulbAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true if start time or end time differ, compared without case, or if brightness or
     * colour temperature differ. Both beans' times must be non-null.
     */
    private boolean isDataChanged(ScheduleInfoBean bean1, ScheduleInfoBean bean2) {
        boolean isChanged = false;
        if (!bean1.getStartTime().equalsIgnoreCase(bean2.getStartTime())) {
            isChanged = true;
        }
        if (!bean1.getEndTime().equalsIgnoreCase(bean2.getEndTime())) {
            isChanged = true;
        }
        if (bean1.getBrightness() != bean2.getBrightness()) {
            isChanged = true;
        }
        if (bean1.getColorTemperature() != bean2.getColorTemperature()) {
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * Posts to the server each default that checkScheduleData is about to add locally, chosen from
     * the incoming list size. A list of three or more posts nothing.
     */
    private void addScheduler(List<ScheduleInfoBean> scheduleList) {
        List<AddScheduleBean> addScheduleBeanList = getDefaultSchedules();
        if (scheduleList.size() == 0) {
            // An empty list posts all three defaults in the order Schedule1, Schedule2, Wake-up.
            addAlarmToServer(addScheduleBeanList.get(0));
            addAlarmToServer(addScheduleBeanList.get(1));
            addAlarmToServer(addScheduleBeanList.get(2));
        }
        if (scheduleList.size() == 1) {
            boolean hasWakeUp = scheduleList.get(0).getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME;
            // With a lone wake-up entry, defaults 0 and 1 are posted, which are the two timed
            // schedules. With a lone entry of another type, defaults 1 and 2 are posted, which are
            // Schedule2 and Wake-up.
            addAlarmToServer(addScheduleBeanList.get(hasWakeUp ? 0 : 1));
            addAlarmToServer(addScheduleBeanList.get(hasWakeUp ? 1 : 2));
        }
        if (scheduleList.size() == 2) {
            // With two entries only one slot is missing: Schedule2 if a wake-up is among them,
            // otherwise Wake-up.
            boolean hasWakeUp = scheduleList.get(0).getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME || scheduleList.get(1).getType() == Constants.SCHEDULE_TYPE_WAKE_UP_TIME;
            addAlarmToServer(addScheduleBeanList.get(hasWakeUp ? 1 : 2));
        }
    }

    /**
     * Builds the three server-side defaults in fixed order [Schedule1, Schedule2, Wake-up].
     * addScheduler picks from them by index, and addAlarmToServer matches replies by these names.
     */
    private List<AddScheduleBean> getDefaultSchedules() {
        List<AddScheduleBean> list = new ArrayList<>();
        AddScheduleBean scheduleOne = new AddScheduleBean();
        scheduleOne.setName("Schedule1");
        scheduleOne.setSceneId(mRoomInfoBean.getRoomId());
        // Each default uses this room's ID as its scene ID, with times 7:20 to 19:20 and repeat
        // "0", which formatRepeat shows as once.
        scheduleOne.setCloseState(0);
        // Timezone fields are built the same way as in onScheduleOnOff.
        scheduleOne.setTimezone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        scheduleOne.setTimezoneCity(TimeZone.getDefault().getID());
        scheduleOne.setStartTime("7:20");
        scheduleOne.setEndTime("19:20");
        scheduleOne.setRepeat("0");
        scheduleOne.setAlarmType(Constants.SCHEDULE_TYPE_SCHEDULE);
        list.add(scheduleOne);

        AddScheduleBean scheduleTwo = new AddScheduleBean();
        scheduleTwo.setName("Schedule2");
        scheduleTwo.setSceneId(mRoomInfoBean.getRoomId());
        scheduleTwo.setCloseState(0);
        scheduleTwo.setTimezone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        scheduleTwo.setTimezoneCity(TimeZone.getDefault().getID());
        scheduleTwo.setStartTime("7:20");
        scheduleTwo.setEndTime("19:20");
        scheduleTwo.setRepeat("0");
        scheduleTwo.setAlarmType(Constants.SCHEDULE_TYPE_SCHEDULE);
        list.add(scheduleTwo);

        AddScheduleBean wakeUp = new AddScheduleBean();
        wakeUp.setName("Wake-up");
        wakeUp.setSceneId(mRoomInfoBean.getRoomId());
        wakeUp.setCloseState(0);
        wakeUp.setTimezone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        wakeUp.setTimezoneCity(TimeZone.getDefault().getID());
        wakeUp.setStartTime("7:20");
        wakeUp.setEndTime("19:20");
        wakeUp.setRepeat("0");
        wakeUp.setAlarmType(Constants.SCHEDULE_TYPE_WAKE_UP_TIME);
        list.add(wakeUp);
        return list;
    }

    /**
     * Posts one default alarm and, on success, stores the returned ID in the slot field whose
     * default has the same name.
     */
    private void addAlarmToServer(final AddScheduleBean bean) {
        DataCenterManager
                .getInstance()
                .addAlarm(bean)
                .subscribe(new ElementObserver<RespAlarmBean>() {
                    @Override
                    public void onNext(RespAlarmBean respBaseBean) {
                        hideLoadingDialog();
                        if (null != respBaseBean && respBaseBean.isRequestSuccess()) {
                            LogUtils.e(respBaseBean.getRespCode() + " " + bean.toString());
                            // The slot fields are assigned by initScheduleData after addScheduler
                            // has posted. The reply writes the ID into whichever bean the field
                            // holds when it arrives.
                            if (bean.getName().equalsIgnoreCase("Schedule1")) {
                                mScheduleOneInfo.setScheduleId(respBaseBean.getId());
                            }
                            if (bean.getName().equalsIgnoreCase("Schedule2")) {
                                mScheduleTwoInfo.setScheduleId(respBaseBean.getId());
                            }
                            if (bean.getName().equalsIgnoreCase("Wake-up")) {
                                mWakeUpInfo.setScheduleId(respBaseBean.getId());
                            }
                        } else {
                            // A failed or empty reply is only logged. The slot keeps no schedule
                            // ID.
                            LogUtils.e((respBaseBean == null ? "null" : respBaseBean.getRespCode()) + " " + bean.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        // A transport error shows a toast with the modify_name_fail text.
                        ToastUtils.showNormalShortToast(getString(R.string.modify_name_fail));
                        super.onError(e);
                    }
                });
    }

    /**
     * Finds this room by ID in the refreshed list, adopts that bean and rebuilds the slots. The
     * rebuild runs checkScheduleData again, which can post defaults if the refreshed list has
     * fewer than three entries.
     */
    @Override
    public void onRoomStateChanged(RespUserRoomsDetailBean roomsDetailBean) {
        List<RoomInfoBean> roomList = roomsDetailBean.getRoomList();
        for (int i = 0; i < roomList.size(); i++) {
            RoomInfoBean item = roomList.get(i);
            if (item.getRoomId() == mRoomInfoBean.getRoomId()) {
                mRoomInfoBean = item;
                initScheduleData();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops RoomManager's automatic refresh while the screen is not visible.
        RoomManager.getInstance().stopAutoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_room_detail_advanced_layout;
    }

    @Override
    public void onBackPressed() {
        // The current room bean is put back under the same key so the caller receives any schedule
        // and bulb edits made here.
        setResult(RESULT_OK, getIntent().putExtra(BUNDLE_ROOMINFO_KEY, mRoomInfoBean));
        finish();
    }
}
