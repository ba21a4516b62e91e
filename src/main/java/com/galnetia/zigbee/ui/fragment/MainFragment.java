/*
 * Shows the user's rooms as a three-column grid, the name and active time of the first device in
 * the active-hours list, a count of bulbs not in any room, and all-on/all-off buttons. onResume
 * registers this fragment with RoomManager and LedManager and passes 5000L to
 * RoomManager.autoRefresh; onStop stops the refreshes and unregisters it. Each room update
 * replaces mRespUserRoomsDetailBean, the snapshot that every refresh, hint and command method
 * reads. The all-on/off buttons turn that snapshot into one device-UUID list and send a single
 * group request, marking every room locally on success. The unassigned-bulb count is posted to a
 * Handler that must be supplied through setHandler before the first update arrives.
 */
package com.galnetia.zigbee.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.DeviceUuidBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetAllBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetGroupBean;
import com.galnetia.zigbee.bean.ResponseBean.RespDeviceSetAllBean;
import com.galnetia.zigbee.bean.ResponseBean.RespDeviceSetGroupBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespSpecialDeviceBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserRoomsDetailBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.LedManager;
import com.galnetia.zigbee.manager.RoomManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.adapter.UserRoomAdapter;
import com.galnetia.zigbee.ui.widget.actionbar.AddBulbsActionProvider;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MainFragment extends BaseFragment implements RoomManager.OnUpdateRoomListener,LedManager.OnSpecialDeviceListener{
	
	
	private Button mAllOnBut;
	private Button mAllOffBut;
	private RecyclerView mRoomReycleview;
	private UserRoomAdapter mAdapter;
	private TextView mLongestLifeTitleTxt;
	private TextView mLongestLifeValueTxt;
	private ElementMainActivity mMainActivity;
	/**
	 * Latest room snapshot from RoomManager; null until the first onRoomStateChanged, which is why
	 * most readers null-check it.
	 */
	private RespUserRoomsDetailBean mRespUserRoomsDetailBean;
	private RespSpecialDeviceBean mSpecialDeviceBean;
	private AddBulbsActionProvider mAddBulbAction;
	/**
	 * The fragment's own copy of the room list, handed to the adapter; the all-on/off paths edit
	 * its entries in place and then notify the adapter.
	 */
	private List<RoomInfoBean> mRoomInfoDatas = new ArrayList<RoomInfoBean>();
	/**
	 * Rebuilt from scratch by checkDeviceSetGroupBulbs before every group command, so it never
	 * carries bulbs from an older snapshot.
	 */
	private List<DeviceUuidBean> mDeviceSetGroupBulbs;
	private RelativeLayout noRoomHintLayout;
	private RelativeLayout noBulbAssociatedLayout;
	private RelativeLayout loadingLayout;
	/**
	 * Set from outside through setHandler and dereferenced without a null check in
	 * refreshRedCircle.
	 */
	private Handler mHandler;
	@Override
	protected int getLayoutId() {
		return R.layout.element_fragment_main_layout;
	}

	@Override
	protected void init() {
		super.init();
		mAddBulbAction = new AddBulbsActionProvider(getActivity());
		setHasOptionsMenu(true);
	}

	@Override
	protected void initLayout() {
		mAllOnBut = (Button) findViewById(R.id.rl_all_on);
		mAllOffBut = (Button) findViewById(R.id.rl_all_off);
		mRoomReycleview = (RecyclerView) findViewById(R.id.rl_room_list);
		mRoomReycleview.setLayoutManager(new GridLayoutManager(getContext(), 3));
		mRoomReycleview.setItemAnimator(new DefaultItemAnimator());
		// The adapter is created only the first time; if the layout is initialised again, the
		// existing adapter is attached to the new RecyclerView.
		mRoomReycleview.setAdapter(mAdapter==null?(mAdapter=new UserRoomAdapter(getActivity())):mAdapter);
		mLongestLifeTitleTxt = (TextView) findViewById(R.id.tv_device_longest_life_title);
		mLongestLifeValueTxt = (TextView) findViewById(R.id.tv_device_longest_life_value);
		noRoomHintLayout = (RelativeLayout) findViewById(R.id.rl_no_room_prompt);
		noBulbAssociatedLayout = (RelativeLayout) findViewById(R.id.rl_no_bulb_associated);
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading_hint);
		// Must run after the buttons are found above, because the click subscriptions bind
		// directly to those views.
		initListener();
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Cached so refreshSpecialDevice can call invalidateOptionsMenu; the cast assumes the host
		// activity is an ElementMainActivity.
		mMainActivity = (ElementMainActivity) getActivity();
		RoomManager.getInstance().addObervable(this);
		RoomManager.getInstance().autoRefresh(5000L);
		LedManager.getInstance().addSpecialObservalbe(this);
		// Loading stays visible and the grid hidden until the first room update: refreshRoomDatas
		// shows the grid, and refreshHint hides the loading view.
		loadingLayout.setVisibility(View.VISIBLE);
		mRoomReycleview.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// When the fragment becomes visible again, this asks for room info at once instead of
			// waiting for the next auto refresh.
			RoomManager.getInstance().fetchRoomInfo();
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The add-bulb action item appears only when some bulbs have no room; refreshSpecialDevice
		// invalidates the menu after each update, so this check runs again.
		if (null != mRespUserRoomsDetailBean
				&& null != mRespUserRoomsDetailBean.getDeviceNoRoomList()
				&& !mRespUserRoomsDetailBean.getDeviceNoRoomList().isEmpty()) {
			showAddBulbMenuItem(menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	private void showAddBulbMenuItem(Menu menu) {
		// The title is empty because the action provider supplies the item's view.
		MenuItem item = menu.add("");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setActionProvider(item, mAddBulbAction);
		setFreeBulbCount();
	}
	
	/**Refresh the free bulb count*/
	private void setFreeBulbCount() {
		// Does nothing until a snapshot with a non-null unassigned list exists; an empty list
		// pushes 0 to both the action provider and the handler.
		if (mRespUserRoomsDetailBean != null
				&& null != mRespUserRoomsDetailBean.getDeviceNoRoomList()) {
			int size = mRespUserRoomsDetailBean.getDeviceNoRoomList().size();
			mAddBulbAction.setFreeBulbCount(size);
			refreshRedCircle(size);
		}
	}
	
	private void refreshRoomDatas (List<RoomInfoBean> datas) {
		// A null room list leaves the previous rooms and the grid visibility unchanged.
		if (datas == null) {
			return;
		}
		mRoomReycleview.setVisibility(View.VISIBLE);
		// Clearing and refilling the same list keeps the adapter working on one instance, and the
		// on/off methods edit these same entries.
		mRoomInfoDatas.clear();
		mRoomInfoDatas.addAll(datas);
		mAdapter.updateItems(mRoomInfoDatas);
	}
	
	private void refreshSpecialDevice () {
		// The text-view check covers updates that arrive before initLayout has found the views.
		if (mRespUserRoomsDetailBean != null && mLongestLifeTitleTxt != null) {
			// The active-hours list is read without a null check, and only entry 0 is shown.
			if (!mRespUserRoomsDetailBean.getDeviceActiveHoursList().isEmpty()) {
				RespUserRoomsDetailBean.DeviceActiveHoursBean deviceActiveHoursBean = mRespUserRoomsDetailBean.getDeviceActiveHoursList().get(0);
				mLongestLifeTitleTxt.setText(deviceActiveHoursBean.getDeviceName());
				LogUtils.d("jordan add: Active hours is "+deviceActiveHoursBean.getActiveHours());
				setLongestTimeStyle(deviceActiveHoursBean.getActiveHours());
			}
			// The free-bulb count and the menu are refreshed even when there are no active hours
			// to show.
			setFreeBulbCount();
			if (mMainActivity != null) {
				mMainActivity.invalidateOptionsMenu();
			}
		}
	}
	
	/**
	 * 转换时间格式
	 * @param time active hours
	 */
	private void setLongestTimeStyle(int time){
		// Splits the hours into whole days and the remainder, for example 50 hours gives day = 2
		// and hour = 2.
		int day = time / 24;
		int hour = time % 24;
		
		String context = day + getString(R.string.home_longest_days)+hour+getString(R.string.home_longest_hours);
		// Splitting on digit runs works only if the unit strings contain no digits; the text
		// starts with a digit, so strs[0] is empty, strs[1] is the day unit and strs[2] is the
		// hour unit, for example "2<days>2<hours>" gives ["", "<days>", "<hours>"].
		String[] strs = context.split("[0-9]+");
		// The spans below make both unit texts 10 dip and bold, while the numbers keep the view's
		// own style; indexOf takes the first match of each unit text.
		SpannableString ss = new SpannableString(context);
		
		//day
		ss.setSpan(new AbsoluteSizeSpan(10, true), context.indexOf(strs[1]), context.indexOf(strs[1]) + strs[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//hour
		ss.setSpan(new AbsoluteSizeSpan(10, true), context.indexOf(strs[2]), context.indexOf(strs[2]) + strs[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		//day
		ss.setSpan(new StyleSpan(Typeface.BOLD),  context.indexOf(strs[1]), context.indexOf(strs[1]) + strs[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//hour
		ss.setSpan(new StyleSpan(Typeface.BOLD),  context.indexOf(strs[2]), context.indexOf(strs[2]) + strs[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		mLongestLifeValueTxt.setText(ss);
	}
	
	private void initListener() {
		// Each click logs an analytics event and sends the group command; with native JSON the
		// rooms are also marked locally at once, without waiting for the response.
		RxView.clicks(mAllOnBut).subscribe(new Action1<Void>() {
			@Override
			public void call(Void e) {
				UmengUtils.onEvent(mContext,"Element_Scence_Home_AllOn");
				// 1 means on and 0 means off; the same value is later written into each room's
				// status.
				onDeviceSetGroup(1);
				if(ElementApplication.isNativeJson()){
					changeRoomStatus(1);
				}
				
				
			}
		});
		RxView.clicks(mAllOffBut).subscribe(new Action1<Void>() {
			@Override
			public void call(Void e) {
				UmengUtils.onEvent(mContext,"Element_Scence_Home_AllOff");
				onDeviceSetGroup(0);
				if(ElementApplication.isNativeJson()){
					changeRoomStatus(0);
				}
				
				
			}
		});
	}
	
	private void onDeviceSetAll(final int value) {
		checkDeviceSetGroupBulbs();
		if (mDeviceSetGroupBulbs == null || mDeviceSetGroupBulbs.size() == 0) {
			return;
		}
		final DeviceSetAllBean mBean = new DeviceSetAllBean();
		mBean.setCmdId(Constants.BRIGHTNESONOFFTYPEALL);
		mBean.setValue(String.valueOf(value));
		mBean.setGradientTime(1);
		DataCenterManager.getInstance().deviceSetAll(mBean).subscribe(new ElementObserver<RespDeviceSetAllBean>() {
			@Override
			public void onNext(RespDeviceSetAllBean item) {
				if (item.isRequestSuccess()) {
					onControlAllRoomState(value);
				} else {
					LogUtils.e(item.getRespCode() + " " + mBean.toString());
					errorNotifyUI(mContext, item.getRespCode());
				}
			}
		});
	}
	
	/**
	 * Returns without a request when no bulbs are known; otherwise it sends one request covering
	 * every bulb, and only a successful response updates the room states.
	 */
	private void onDeviceSetGroup(final int value) {
		checkDeviceSetGroupBulbs();
		if (mDeviceSetGroupBulbs == null || mDeviceSetGroupBulbs.size() == 0) {
			return;
		}
		final DeviceSetGroupBean mBean = new DeviceSetGroupBean();
		mBean.setCmdId(Constants.BRIGHTNESONOFFTYPE);
		mBean.setDeviceUuidList(mDeviceSetGroupBulbs);
		mBean.setValue(value);
		DataCenterManager.getInstance().deviceSetGroup(mBean).subscribe(new ElementObserver<RespDeviceSetGroupBean>() {
			@Override
			public void onNext(RespDeviceSetGroupBean item) {
				if (item.isRequestSuccess()) {
					onControlAllRoomState(value);
				} else {
					LogUtils.e(item.getRespCode() + " " + mBean.toString());
					errorNotifyUI(mContext, item.getRespCode());
				}
			}
			
			@Override
			public void onError(Throwable e) {
				// Transport errors are only printed, so the room tiles keep their previous state
				// unless the native-JSON path already changed them.
				e.printStackTrace();
			}
		});
	}
	
	/**Set all rooms ON or OFF in the UI*/
	private void onControlAllRoomState(int value) {
		// Writes the same value into every room entry and redraws the whole grid.
		int size = mRoomInfoDatas.size();
		for (int i = 0; i < size; i++) {
			mRoomInfoDatas.get(i).setRoomStatus(value);
		}
		mRoomReycleview.getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * The list is built in order: first the unassigned bulbs by UUID, then each room's devices by
	 * MAC, with no duplicate removal; for example, 2 unassigned bulbs and rooms with 3 and 1
	 * devices give 6 entries.
	 */
	private void checkDeviceSetGroupBulbs() {
		if (mDeviceSetGroupBulbs == null) {
			mDeviceSetGroupBulbs = new ArrayList<DeviceUuidBean>();
		} 
		mDeviceSetGroupBulbs.clear();
		int size = 0;
		if (null != mRespUserRoomsDetailBean
				&& null != mRespUserRoomsDetailBean.getDeviceNoRoomList()) {
			size = mRespUserRoomsDetailBean.getDeviceNoRoomList().size();
		}
		for (int i = 0; i < size; i++) {
			mDeviceSetGroupBulbs.add(new DeviceUuidBean(mRespUserRoomsDetailBean.getDeviceNoRoomList().get(i).getDeviceUuid()));
		}
		
		if (mRoomInfoDatas != null) {
			int roomInfoSize = mRoomInfoDatas.size();
			for (int i = 0; i < roomInfoSize; i++) {
				List<RespLedInfoBean> deviceList = mRoomInfoDatas.get(i).getDeviceList();
				// Each room's device list is read without a null check.
				int deviceSize = deviceList.size();
				for (int j = 0; j < deviceSize; j++) {
					mDeviceSetGroupBulbs.add(new DeviceUuidBean(deviceList.get(j).getDeviceMAC()));
				}
			}
		}
	}

	/**
	 * Codes used by refreshHint: -1 means no snapshot yet; 0 means rooms but no unassigned bulbs;
	 * 1 means rooms and unassigned bulbs; 2 means no rooms and no unassigned bulbs; 3 means no
	 * rooms but some unassigned bulbs. getRoomList is read without a null check.
	 */
	private int syncRoomAndSpecialDeviceStatus() {
		int status = 0;
		// 判断是否有房间
		if (mRespUserRoomsDetailBean != null && mRespUserRoomsDetailBean.getRoomList().size() > 0) {
			if (mRespUserRoomsDetailBean != null && mRespUserRoomsDetailBean.getDeviceNoRoomList() != null && mRespUserRoomsDetailBean.getDeviceNoRoomList().size() > 0) {
				status = 1;
			}
		} else {
			if (mRespUserRoomsDetailBean != null) {
				if (mRespUserRoomsDetailBean.getDeviceNoRoomList() != null && mRespUserRoomsDetailBean.getDeviceNoRoomList().size() > 0) {
					status = 3;
				} else {
					status = 2;
				}
			} else {
				status = -1;
			}
		}
		return status;
	}

	private void refreshHint() {
		// The loading view is hidden on every update, whatever the status code.
		loadingLayout.setVisibility(View.INVISIBLE);
		switch (syncRoomAndSpecialDeviceStatus()) {
		case -1:
		case 0:
		case 1:
			// These cases hide both prompts.
			noRoomHintLayout.setVisibility(View.INVISIBLE);
			noBulbAssociatedLayout.setVisibility(View.INVISIBLE);
			break;
		// With no rooms and no bulbs, the no-bulb-associated prompt is shown; with no rooms but
		// free bulbs (case 3), the no-room prompt is shown instead.
		case 2:
			noRoomHintLayout.setVisibility(View.INVISIBLE);
			noBulbAssociatedLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			noRoomHintLayout.setVisibility(View.VISIBLE);
			noBulbAssociatedLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onRoomStateChanged(RespUserRoomsDetailBean item) {
		// The snapshot must be stored first, because the three refresh calls that follow all read
		// it.
		mRespUserRoomsDetailBean = item;
		// The item is dereferenced here, so a null update would throw.
		refreshRoomDatas(item.getRoomList());
		refreshSpecialDevice();
		refreshHint();
	}
	
	@Override
	public void onSpecialDeviceStatusChange(RespSpecialDeviceBean item) {
		// Null or failed responses are ignored; a success reruns the same refreshes, which read
		// the stored room snapshot.
		if (item != null && item.isRequestSuccess()) {
			mSpecialDeviceBean = item;
			refreshSpecialDevice();
			refreshHint();
		}
	}
	
	/**Tell the handler how many bulbs are not added to a room*/
	private void refreshRedCircle(int numberOfBulb){
		// The message carries the count in arg1 under message code 0x3e8; the handler's owner
		// decides what to show.
		Message msg = mHandler.obtainMessage();
		msg.what = 0x3e8;
		msg.arg1 = numberOfBulb;
		mHandler.sendMessage(msg);
	}
	/**
	 * Set the status of every room locally
	 * @param status room status
	 */
	private void changeRoomStatus(int status){
		// Same effect as onControlAllRoomState, but used before any response arrives and notifies
		// through mAdapter directly.
		for (int i = 0; i < mRoomInfoDatas.size(); i++) {
			mRoomInfoDatas.get(i).setRoomStatus(status);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Undoes what onResume set up: both managers stop refreshing and this fragment stops
		// receiving their callbacks.
		RoomManager.getInstance().stopAutoRefresh();
		RoomManager.getInstance().removeObservable(this);
		LedManager.getInstance().stopAutoRefresh();
		LedManager.getInstance().removeSpecialObservable(this);
	}
	
}
