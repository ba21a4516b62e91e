/*
 * Lets the user create or edit one schedule for a room: its start and end times, the weekdays it
 * repeats on, and the brightness and colour temperature it applies. mScheduleInfoBean arrives in
 * the intent extras and is the one working copy that every step reads and changes. The time picker
 * writes times into it, and saving copies in the checked weekdays and slider values, then sends
 * either an add or an update request. On success the bean goes back to the caller as the activity
 * result. Room data is fetched again in the background so the sliders match the room's current
 * bulbs.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.AddScheduleBean;
import com.galnetia.zigbee.bean.RequestBean.UpdateScheduleBean;
import com.galnetia.zigbee.bean.ResponseBean.RespAlarmBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserRoomsDetailBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.bean.ScheduleInfoBean;
import com.galnetia.zigbee.global.HttpRequestCode;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.view.BrightnessTemperatureView;
import com.galnetia.zigbee.ui.widget.pickerview.TimePickerView;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ElementScheduleDetailActivity extends ElementBaseToolbarActivity {

	/**
	 * Extra key used both to receive the schedule in the starting intent and to return the saved
	 * schedule in the result intent.
	 */
	public final static String SCHEDULEDETAILDATA = "scheduledetaildata";

	/**
	 * True when the schedule's type equals Constants.SCHEDULE_TYPE_SCHEDULE, which uses both times
	 * and the sliders; otherwise only a start time and the wake-up note are shown.
	 */
	private boolean isScheduleType;
	private ScheduleInfoBean mScheduleInfoBean;
	private TextView mStartTimeTxt;
	private TextView mEndTimeTxt;
	private Button mSaveBut;
	private CheckBox mSu, mMo, mTu, mWe, mTh, mFr, mSa;
	private View mStartTimeView, mEndTimeView, mStartTitleView, mEndTitleView;
	private TextView mNoSettingStart;
	private TextView mNoSettingEnd;
	private TextView mWakeupNote;
	/**
	 * Tells the shared time-select listener which field to write; showTimePickerView sets it
	 * before opening the picker.
	 */
	private boolean isStartTime;
	private TimePickerView mTimePickerView;
	private BrightnessTemperatureView mBrightnessTemperatureView;
	private RoomInfoBean mRoomInfoBean;

	/**
	 * Left empty: check state is only read at save time, in collectRepeatData.
	 */
	private View.OnClickListener mRepeatClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
		
	};

	
	/**
	 * True when the schedule already has a positive id, so saving sends an update instead of an
	 * add.
	 */
	private boolean isUpdateData;
	@Override
	protected int getLayoutId() {
		return R.layout.element_activity_schedule_detail;
	}

	@Override
	protected void init() {
		super.init();

		Bundle bundle = getIntent().getExtras();
		// Both extras are cast without a check; a missing schedule extra leaves the bean null, and
		// later code such as checkScheduleState calls it directly.
		mScheduleInfoBean = (ScheduleInfoBean) bundle.get(SCHEDULEDETAILDATA);
		mRoomInfoBean = (RoomInfoBean) bundle.get("roomdetaildata");
		if (mScheduleInfoBean != null) {
			LogUtils.i("mScheduleInfoBean:" + mScheduleInfoBean.toString());
		}
		
		if (mRoomInfoBean != null) {
			LogUtils.i("1-mRoomInfoBean:" + mRoomInfoBean.toString());
		}
		
		// Runs asynchronously; until the response arrives, the sliders use the room bean from the
		// intent.
		obtainNewRoomInfoData();
		
		// Sets isScheduleType and isUpdateData, which initLayout, refreshSaveButtonState and
		// onSaveSchedule read.
		checkScheduleState();
	}
	
	private void obtainNewRoomInfoData() {
		showLoadingDialog();
		DataCenterManager.getInstance().getUserRoomsDetail().subscribe(new ElementObserver<RespUserRoomsDetailBean>() {

			@Override
			public void onNext(RespUserRoomsDetailBean response) {
				hideLoadingDialog();
				List<RoomInfoBean> infos = response.getRoomList();
				// Swaps in the server copy of the room with the same id; if no room matches, the
				// intent's bean stays, and no break means the last match wins.
				for (int i = 0; i < infos.size(); i++) {
					if (infos.get(i).getRoomId() == mRoomInfoBean.getRoomId()) {
						mRoomInfoBean = infos.get(i);
						LogUtils.i("2-mRoomInfoBean:" + mRoomInfoBean.toString());
					}
				}
				// Guarded because the view is only assigned in initLayout.
				if (mBrightnessTemperatureView != null) {
					mBrightnessTemperatureView.setRoomInfoBean(mRoomInfoBean);
					// setRoomInfoBean moves the sliders to the room's values; the schedule's go back.
					showScheduleValues();
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				hideLoadingDialog();
			}
			
		});
	}

	@Override
	protected void initLayout() {
		checkScheduleTitle();
		mStartTimeView = findViewById(R.id.rl_start_time_layout);
		mEndTimeView = findViewById(R.id.rl_end_time_layout);
		mStartTitleView = findViewById(R.id.iv_start_title);
		mEndTitleView = findViewById(R.id.iv_end_title);
		mStartTimeTxt = (TextView) findViewById(R.id.iv_start_time);
		mEndTimeTxt = (TextView) findViewById(R.id.iv_end_time);
		mNoSettingStart = (TextView) findViewById(R.id.iv_clear_setting_1);
		mNoSettingEnd = (TextView) findViewById(R.id.iv_clear_setting_2);
		mWakeupNote = (TextView) findViewById(R.id.tv_wakeup_note);
		mSaveBut = (Button) findViewById(R.id.rl_save_but);
		mSu = (CheckBox) findViewById(R.id.rl_su);
		mMo = (CheckBox) findViewById(R.id.rl_mo);
		mTu = (CheckBox) findViewById(R.id.rl_tu);
		mWe = (CheckBox) findViewById(R.id.rl_we);
		mTh = (CheckBox) findViewById(R.id.rl_th);
		mFr = (CheckBox) findViewById(R.id.rl_fr);
		mSa = (CheckBox) findViewById(R.id.rl_sa);
		mBrightnessTemperatureView = (BrightnessTemperatureView) findViewById(R.id.custom_color_temperature_view);
		mBrightnessTemperatureView.setRoomInfoBean(mRoomInfoBean);
		// Type 1 is passed to the view as given; its meaning lives in BrightnessTemperatureView.
		mBrightnessTemperatureView.setType(1);
		mTimePickerView = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
		
		// Wake-up style schedules keep only the start time, so the end row, the start clear link
		// and the sliders are hidden.
		if (!isScheduleType) {
			//把结束时间给隐藏掉并且显示一个新的TextView
			RxView.visibility(findViewById(R.id.rl_end_time_line_layout)).call(false);
			RxView.visibility(mEndTimeView).call(false);
			mNoSettingStart.setVisibility(View.INVISIBLE);
			mBrightnessTemperatureView.setVisibility(View.GONE);
			mWakeupNote.setVisibility(View.VISIBLE);
		}
		
		// Empty times show placeholder text instead of a blank label.
		if(TextUtils.isEmpty(mScheduleInfoBean.getStartTime())){
			mStartTimeTxt.setText(getString(R.string.scheduler_no_start_time));
		}
		if(TextUtils.isEmpty(mScheduleInfoBean.getEndTime())){
			mEndTimeTxt.setText(getString(R.string.scheduler_no_end_time));
		}
	}

	private void checkScheduleState() {
		// Any type other than the schedule constant is treated as the single-time layout.
		if (mScheduleInfoBean.getType() == Constants.SCHEDULE_TYPE_SCHEDULE) {
			isScheduleType = true;
		} else {
			isScheduleType = false;
		}
		// A new schedule has no server id yet, so any id of zero or less means it must be added.
		if (mScheduleInfoBean.getScheduleId() <= 0) {
			isUpdateData = false;
		} else {
			isUpdateData = true;
		}
	}
	
	private void checkScheduleTitle() {
		// A schedule with no name falls back to the generic schedule title.
		if (TextUtils.isEmpty(mScheduleInfoBean.getScheduleName())) {
			setToolBarTitle(getString(R.string.schedule));
		} else {
			setToolBarTitle(mScheduleInfoBean.getScheduleName());
		}
	}

	@Override
	protected void initData() {
		super.initData();

		// Weekdays are restored first, then times, whose refresh also sets the save button and
		// clear links.
		initRepeat();
		refreshTimeData();
		showScheduleValues();
	}

	/**
	 * Puts the schedule's values on the sliders and hides those the room's bulbs can't use.
	 */
	private void showScheduleValues() {
		// This sets the slider values; the two checks below then hide any slider the room's bulbs
		// cannot use.
		mBrightnessTemperatureView.setScheduleInfoBean(mScheduleInfoBean);
		
		if (!mBrightnessTemperatureView.isShowBrightness(mRoomInfoBean)) {
			mBrightnessTemperatureView.hideBrightnessView();
		}
		
		if(!mBrightnessTemperatureView.isShowTemperature(mRoomInfoBean)){
			mBrightnessTemperatureView.hideTemperatureView();
		}
	}

	private void initRepeat() {
		// The repeat string holds one digit per day, 1 for Monday through 7 for Sunday; for
		// example "135" checks Monday, Wednesday and Friday.
		if (!TextUtils.isEmpty(mScheduleInfoBean.getRepeate())) {
			char[] repeatStr = mScheduleInfoBean.getRepeate().toCharArray();

			for (char ch : repeatStr) {
				// Each character is parsed as its own number, so "0" (written for updates with no
				// days) matches no case and checks nothing.
				Integer checkBoxRepeat = Integer.valueOf(ch + "");
				checkCheckBoxByRepeat(checkBoxRepeat);
			}
		}
	}

	private void refreshTimeData() {
		Calendar.getInstance();
		
		// A positive comparison result marks the end as falling on the following day, so the end
		// label gets the next-day suffix; for example, start "22:00" and end "06:00" would show
		// "06:00(next day)" if the helper orders times that way.
		if (StringUtils.compareStartTimeAndEndTime(mScheduleInfoBean.getStartTime(), mScheduleInfoBean.getEndTime()) > 0) {
			mStartTimeTxt.setText(mScheduleInfoBean.getStartTime());
			mEndTimeTxt.setText(mScheduleInfoBean.getEndTime() + "(" + getString(R.string.schedule_next_day) + ")");
		} else {
			mStartTimeTxt.setText(mScheduleInfoBean.getStartTime());
			mEndTimeTxt.setText(mScheduleInfoBean.getEndTime());
		}

		// Re-run after every time change so the button and clear links track which times are set.
		refreshSaveButtonState();
	}

	@Override
	protected void initListener() {
		super.initListener();

		RxView.clicks(mSaveBut).subscribe(new Action1<Void>() {

			@Override
			public void call(Void v) {
				UmengUtils.onEvent("Element_Scence_Schedule_Save","Schedule详情界面，保存按钮被点击");
				// Each click starts a new request; nothing here blocks a second tap while one is
				// in flight.
				onSaveSchedule();
			}
		});

		RxView.clicks(mStartTimeView).subscribe(new Action1<Void>() {

			@Override
			public void call(Void v) {
				UmengUtils.onEvent("Element_Scence_Schedule_StartAt","Schedule详情界面，开始设置时间按钮被点击");
				showTimePickerView(true);
			}
		});

		RxView.clicks(mEndTimeView).subscribe(new Action1<Void>() {

			@Override
			public void call(Void v) {
				UmengUtils.onEvent("Element_Scence_Schedule_EndAt","Schedule详情界面，结束设置时间按钮被点击");
				showTimePickerView(false);
			}
		});

		// Clearing the start time empties the bean's field, so onSaveSchedule sends an empty start
		// time.
		RxView.clicks(mNoSettingStart).subscribe(new Action1<Void>() {

			@Override
			public void call(Void v) {
				mStartTimeTxt.setText(getString(R.string.scheduler_no_start_time));
				mScheduleInfoBean.setStartTime("");
				mNoSettingStart.setVisibility(View.INVISIBLE);
				refreshSaveButtonState();
			}

		});

		RxView.clicks(mNoSettingEnd).subscribe(new Action1<Void>() {

			@Override
			public void call(Void v) {
				mEndTimeTxt.setText(getString(R.string.scheduler_no_end_time));
				mNoSettingEnd.setVisibility(View.INVISIBLE);
				mScheduleInfoBean.setEndTime("");
				refreshSaveButtonState();
			}

		});

		// Tags use the same weekday digits as the repeat string, with Sunday as 7.
		mSu.setTag("7");
		mMo.setTag("1");
		mTu.setTag("2");
		mWe.setTag("3");
		mTh.setTag("4");
		mFr.setTag("5");
		mSa.setTag("6");
		mSu.setOnClickListener(mRepeatClickListener);
		mMo.setOnClickListener(mRepeatClickListener);
		mTu.setOnClickListener(mRepeatClickListener);
		mWe.setOnClickListener(mRepeatClickListener);
		mTh.setOnClickListener(mRepeatClickListener);
		mFr.setOnClickListener(mRepeatClickListener);
		mSa.setOnClickListener(mRepeatClickListener); 
		// Gives the end title the same width as the start title so both rows line up.
		mStartTitleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// Width is zero until layout has measured the view; the tag marks that the copy is
				// done, so it runs only once.
				if (mStartTitleView.getTag() == null && mStartTitleView.getWidth() > 0) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEndTitleView.getLayoutParams();
					params.width = mStartTitleView.getWidth();
					mEndTitleView.setLayoutParams(params);
					mStartTitleView.setTag(true);
				}
				// Returning true lets the current frame draw.
				return true;
			}
		});

		mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Builds a zero-padded "HH:mm" string; for example, 7 hours and 5 minutes gives
				// "07:05", and 14:30 stays "14:30".
				StringBuffer timeStr = new StringBuffer();
				
				int hours = date.getHours();
				int mins = date.getMinutes();
				
				if (hours < 10) {
					timeStr.append("0" + hours);
				} else {
					timeStr.append(hours);
				}
				
				timeStr.append(":");
				
				if (mins < 10) {
					timeStr.append("0" + mins);
				} else {
					timeStr.append(mins);
				}
				
				// The same listener serves both rows; isStartTime, set when the picker was opened,
				// picks which field to update.
				if (isStartTime) {
					mScheduleInfoBean.setStartTime(timeStr.toString());
				} else {
					mScheduleInfoBean.setEndTime(timeStr.toString());
				}

				// Reformats both labels, since the next-day suffix depends on both times.
				refreshTimeData();
			}
		});

	}

	/**
	 * Days are always written in Monday-to-Sunday order regardless of check order; for example,
	 * Sunday and Monday checked gives "17", and none checked gives "".
	 */
	private String collectRepeatData() {
		StringBuffer times = new StringBuffer();
		if (mMo.isChecked()) {
			times.append("1");
		}
		if (mTu.isChecked()) {
			times.append("2");
		}
		if (mWe.isChecked()) {
			times.append("3");
		}
		if (mTh.isChecked()) {
			times.append("4");
		}
		if (mFr.isChecked()) {
			times.append("5");
		}
		if (mSa.isChecked()) {
			times.append("6");
		}
		if (mSu.isChecked()) {
			times.append("7");
		}
		return times.toString();
	}
	
	private void checkCheckBoxByRepeat(int checkBoxRepeat) {

		// Digits outside 1–7 fall through without checking any box.
		switch (checkBoxRepeat) {

		case 1:
			mMo.setChecked(true);
			break;
		case 2:
			mTu.setChecked(true);
			break;
		case 3:
			mWe.setChecked(true);
			break;
		case 4:
			mTh.setChecked(true);
			break;
		case 5:
			mFr.setChecked(true);
			break;
		case 6:
			mSa.setChecked(true);
			break;
		case 7:
			mSu.setChecked(true);
			break;
		}
	}

	private void showTimePickerView(boolean isStartTime) {
		// Stored before the null check so the listener always matches the row the user tapped.
		this.isStartTime = isStartTime;

		if (mScheduleInfoBean == null) {
			return;
		}

		if (isStartTime) {
			if (mScheduleInfoBean.getStartTime() != null) {
				// Presets the picker to the stored time; an empty string splits into a single
				// part, so the picker keeps its current time. For example, "07:05" gives hours 7
				// and minutes 5.
				String timeArr[] = mScheduleInfoBean.getStartTime().split(":");
				
				if (timeArr.length > 1) {
					Date date = new Date();
					date.setHours(Integer.valueOf(timeArr[0]));
					date.setMinutes(Integer.valueOf(timeArr[1]));
					mTimePickerView.setTime(date);
				}
			}
		} else {
			if (mScheduleInfoBean.getEndTime() != null) {
				String timeArr[] = mScheduleInfoBean.getEndTime().split(":");
				
				if (timeArr.length > 1) {
					Date date = new Date();
					date.setHours(Integer.valueOf(timeArr[0]));
					date.setMinutes(Integer.valueOf(timeArr[1]));
					mTimePickerView.setTime(date);
				}
			}
		}
		if (isStartTime) {
			mTimePickerView.setTitle(getString(R.string.start_at));
		} else {
			mTimePickerView.setTitle(getString(R.string.end_at));
		}
		mTimePickerView.show();
	}

	private void onSaveSchedule() {
		
		// Equal start and end times are rejected before any request is sent.
		if (StringUtils.compareStartTimeAndEndTime(mScheduleInfoBean.getStartTime(), mScheduleInfoBean.getEndTime()) == 0) {
			ToastUtils.showNormalShortToast(getString(R.string.schedule_time_cannot_equal));
			return ;
		}
		
		showdelayLoadingDialog();
		
		// The checked weekdays, brightness and colour temperature are copied into the bean first,
		// so the same values go into the request and into the returned result.
		String repeatStr = collectRepeatData();
		mScheduleInfoBean.setRepeate(repeatStr);
		int brightness = mBrightnessTemperatureView.getBrightnessValue();
		int colorTemperature = mBrightnessTemperatureView.getColorTemperatureValue();
		mScheduleInfoBean.setBrightness(brightness);
		mScheduleInfoBean.setColorTemperature(colorTemperature);

		if (isUpdateData) {
			final UpdateScheduleBean upb = new UpdateScheduleBean();
			upb.setId(mScheduleInfoBean.getScheduleId());
			upb.setStartTime(mScheduleInfoBean.getStartTime());
			upb.setEndTime(mScheduleInfoBean.getEndTime());
			
			upb.setName(mScheduleInfoBean.getScheduleName());
			// The request's scene id is filled from the schedule's room id.
			upb.setSceneId(mScheduleInfoBean.getRoomId());
			upb.setTimezone(ElementUtils.getCurrentTimeZone());
			upb.setTimezoneCity(ElementUtils.getCurrentTimeZoneCity());
			upb.setCloseState(1);
			
			// An update with no days checked sends "0" instead of an empty string; the add branch
			// below does not do this.
			if (TextUtils.isEmpty(mScheduleInfoBean.getRepeate())) {
				mScheduleInfoBean.setRepeate("0");
			}
			upb.setRepeat(mScheduleInfoBean.getRepeate());
			LogUtils.e("morgan add: mBrightnessTemperatureView.getmBrightnessValue() = " + mBrightnessTemperatureView.getBrightnessValue());
			LogUtils.e("morgan add: mBrightnessTemperatureView.getColorTemperatureValue() = " + mBrightnessTemperatureView.getColorTemperatureValue());
			upb.setBrightness(mBrightnessTemperatureView.getBrightnessValue());
			upb.setColorTemperature(mBrightnessTemperatureView.getColorTemperatureValue());
			
			
			// A successful update is followed by a second call that switches the alarm on; only
			// the result of that second call reaches the subscriber.
			DataCenterManager.getInstance().updateAlarm(upb).flatMap(new Func1<RespBaseBean, Observable<RespBaseBean>>() {

				@Override
				public Observable<RespBaseBean> call(RespBaseBean t) {
					if (t.isRequestSuccess()) {
						JsonObject js = new JsonObject();
						js.add("id", new JsonPrimitive(mScheduleInfoBean.getScheduleId()));
						js.add("onoff", new JsonPrimitive(1));
						// This call takes its timezone fields from the device default timezone
						// (short display name and id), not from ElementUtils as the update request
						// does.
						js.add("timezone", new JsonPrimitive(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)));
						js.add("timezoneCity", new JsonPrimitive(TimeZone.getDefault().getID()));
						return DataCenterManager.getInstance().setAlarmOnOff(js);
					} else {
						// A failed update becomes a response emitted through onNext instead of an
						// error, so the subscriber handles both steps in one place.
						RespBaseBean bean = new RespBaseBean();
						bean.setMessageCode(-1);
						bean.setRet(HttpRequestCode.REQUEST_SYSTEMERROR);
						return Observable.just(bean);
					}
					
				}
				
			}).subscribe(new ElementObserver<RespBaseBean>() {

				@Override
				public void onNext(RespBaseBean response) {
					hideLoadingDialog();
					// Only success of the whole chain closes the screen; a failure keeps the
					// user's edits on screen.
					if (response.isRequestSuccess()) {
						onSaveScheduleSuccess();
					} else {
						LogUtils.e(response.getRespCode() + " " + upb.toString());
						ToastUtils.showNormalLongToast(getString(R.string.modify_name_fail));
					}
				}
				
				@Override
				public void onError(Throwable e) {
					hideLoadingDialog();
					ToastUtils.showNormalShortToast(getString(R.string.modify_name_fail));
					super.onError(e);
				}
			});
			
		} else {
			// Uses the brightness and colour temperature captured above instead of reading the
			// view again.
			final AddScheduleBean b = new AddScheduleBean();
			b.setStartTime(mScheduleInfoBean.getStartTime());
			b.setEndTime(mScheduleInfoBean.getEndTime());
			b.setAlarmType(mScheduleInfoBean.getType());
			b.setName(mScheduleInfoBean.getScheduleName());
			b.setRepeat(mScheduleInfoBean.getRepeate());
			b.setSceneId(mScheduleInfoBean.getRoomId());
			b.setTimezone(ElementUtils.getCurrentTimeZone());
			b.setTimezoneCity(ElementUtils.getCurrentTimeZoneCity());
			b.setCloseState(1);
			b.setBrightness(brightness);
			b.setColorTemperature(colorTemperature);
			DataCenterManager.getInstance().addAlarm(b).subscribe(new ElementObserver<RespAlarmBean>() {

				@Override
				public void onNext(RespAlarmBean response) {
					hideLoadingDialog();
					if (response.isRequestSuccess()) {
						// The server-assigned id is stored so the caller receives a schedule that
						// can later be updated.
						mScheduleInfoBean.setScheduleId(response.getId());
						onSaveScheduleSuccess();
					} else {
						LogUtils.e(response.getRespCode() + " " + b.toString());
						ToastUtils.showNormalShortToast(getString(R.string.default_error_hint));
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
	}
	
	/**
	 * For the schedule type, save is enabled when at least one of the two times is set, and each
	 * clear link shows only while its time is set. For the single-time type, the button state is
	 * left unchanged and the start clear link stays hidden.
	 */
	private void refreshSaveButtonState(){
		boolean hasStartTime = !TextUtils.isEmpty(mScheduleInfoBean.getStartTime());
		boolean hasEndTime = !TextUtils.isEmpty(mScheduleInfoBean.getEndTime());
		LogUtils.i("startTime:"+mScheduleInfoBean.getStartTime()+" hasStartTime:"+hasStartTime);
		LogUtils.i("endTime:"+mScheduleInfoBean.getEndTime()+" hasEndTime:"+hasEndTime);
		if(isScheduleType){
			if(hasStartTime || hasEndTime){
				mSaveBut.setEnabled(true);
				mSaveBut.setPressed(true);
			}else{
				mSaveBut.setPressed(false);
				mSaveBut.setEnabled(false);
			}
			
			if(hasStartTime){
				mNoSettingStart.setVisibility(View.VISIBLE);
			}else{
				// Restores placeholder text when a time is empty, which refreshTimeData would
				// otherwise leave blank.
				mStartTimeTxt.setText(getString(R.string.scheduler_no_start_time));
				mNoSettingStart.setVisibility(View.INVISIBLE);
			}
			if(hasEndTime){
				mNoSettingEnd.setVisibility(View.VISIBLE);
			}else{
				mEndTimeTxt.setText(getString(R.string.scheduler_no_end_time));
				mNoSettingEnd.setVisibility(View.INVISIBLE);
			}
		}else{
			mNoSettingStart.setVisibility(View.INVISIBLE);
		}
	}
	
	private void onSaveScheduleSuccess() {
		// Reuses the launching intent to carry the updated bean back under SCHEDULEDETAILDATA with
		// RESULT_OK.
		Intent intent = getIntent();
		intent.putExtra(SCHEDULEDETAILDATA, mScheduleInfoBean);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses an open picker once the activity stops being visible.
		if (mTimePickerView.isShowing()) {
			mTimePickerView.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
