/*
 * Keeps a process-wide cache of rooms and their lamps, filled from DataCenterManager's
 * user-rooms-detail request, and tells registered listeners whenever a fetch succeeds.
 * fetchRoomInfo() refills the cached list in place, keeps the whole response for the
 * unassigned-bulb list, and then calls a snapshot of the listeners. The lookup and status methods
 * only scan the cache and never start a request. autoRefresh() hands mHandler to TimerUtils, and
 * each message with what == 1 runs another fetch until stopAutoRefresh() detaches it.
 */
package com.galnetia.zigbee.manager;

import android.os.Handler;
import android.os.Message;

import com.galnetia.zigbee.bean.BulbNoRoomBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserRoomsDetailBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.TimerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行房间相关数据的管理 , 其中包括 : 房间的数据请求、以及封装等 .
 */
public class RoomManager {

	// 房间信息的缓存对象
	private static List<RoomInfoBean> mRoomInfoDatas = new ArrayList<RoomInfoBean>();

	/**
	 * Refresh period in milliseconds (20 000) that the no-argument autoRefresh() passes on.
	 */
	private static final int  PERIOD_TIME = 20 * 1000 ; // 周期

	// rest 协议返回的信息
	private RespUserRoomsDetailBean mRespUserRoomsDetailBean;

	/**
	 * Add, remove and notify all lock on this list itself; addObervable skips a listener that is
	 * already present.
	 */
	private List<OnUpdateRoomListener> mListeners = new ArrayList<OnUpdateRoomListener>();

	// 管理类
	private static RoomManager mRoomManager;

	private RoomManager() {}

	public static synchronized RoomManager getInstance() {
		if (mRoomManager == null) {
			mRoomManager = new RoomManager();
		}
		return mRoomManager;
	}

	/**
	 * 数据回调接口
	 */
	public interface OnUpdateRoomListener {
		void onRoomStateChanged(RespUserRoomsDetailBean roomInfoBean);
	}

	public void fetchRoomInfo() {

		DataCenterManager.getInstance().getUserRoomsDetail().subscribe(new ElementObserver<RespUserRoomsDetailBean>() {
			@Override
			public void onNext(RespUserRoomsDetailBean result) {
				// A failed response changes nothing: the old cache stays and no listener is
				// called.
				if (result.isRequestSuccess()) {
					mRespUserRoomsDetailBean = result;
					// Cleared and refilled rather than reassigned, so a list obtained earlier
					// through getmRoomInfoDatas() sees the new rooms.
					mRoomInfoDatas.clear();
					mRoomInfoDatas.addAll(result.getRoomList());
					LogUtils.printList(mRoomInfoDatas);
					notifyRoomDataChanged(result);
				}
			}
		});
	}


	/**
	 * 根据房间ID得到房间的所有信息
	 */
	public RoomInfoBean getRoomInfo(int roomId) {
		// Returns the first room with a matching id, or null if no fetch has succeeded or no room
		// matches.
		for (int i = 0; i < mRoomInfoDatas.size(); i++) {
			RoomInfoBean roomInfoBean = mRoomInfoDatas.get(i);
			if (roomInfoBean.getRoomId() == roomId) {
				return roomInfoBean;
			}
		}
		return null;
	}

	/**
	 * 一体机中得到所有的未分组的灯泡信息 .
	 */
	public List<BulbNoRoomBean> getBulbNoRoom() {
		// Until a fetch succeeds there is no stored response, so a new empty list is returned
		// instead.
		if (mRespUserRoomsDetailBean != null) {
			return mRespUserRoomsDetailBean.getDeviceNoRoomList();
		}
		return new ArrayList<BulbNoRoomBean>(); // 返回空列表 , 防止空指针的异常 .
	}

	/**
	 * 从缓存中获取结果 .
	 */
	public RespLedInfoBean getBulbInfo(String mac){
		// MACs match ignoring case, so "aa:bb" finds "AA:BB"; the first hit across all rooms wins.
		for(int i=0; i<mRoomInfoDatas.size(); i++){
			RoomInfoBean roomInfoBean = mRoomInfoDatas.get(i);
			for(int j=0; j<roomInfoBean.getDeviceList().size(); j++){
				RespLedInfoBean ledInfoBean = roomInfoBean.getDeviceList().get(j);
				if(ledInfoBean.getDeviceMAC().equalsIgnoreCase(mac)){
					return ledInfoBean ;
				}
			}
		}
		return null ;
	}

	/**
	 * 获取得到房间的状态 , -1：没有房间，0：全部开，1：全部关，2：部分开，3：其他
	 */
	public int getAllRoomStatus() {
		// A room counts as on only when its status is 1. Example: statuses 1, 0, 1 give countOpen
		// = 2, which is above 0 and below 3, so the result is 2. An empty cache gives -1.
		int status = 0;
		if (mRoomInfoDatas != null && mRoomInfoDatas.size() > 0) {
			int countOpen = 0;
			for (RoomInfoBean roomInfoBean : mRoomInfoDatas) {
				if (roomInfoBean.getRoomStatus() == 1) {
					countOpen++;
				}
			}

			// 全部灯的状态都打开
			if (countOpen == mRoomInfoDatas.size()) {
				status = 0;
			} else if (countOpen == 0) { // 所有房间的灯都关灭
				status = 1;
			} else if (countOpen > 0 && countOpen < mRoomInfoDatas.size()) {
				// 其中灯开着的数量大于0并小于房间的大小
				status = 2;
			} else {
				status = 3;
			}

		} else {
			status = -1;
		}

		return status;
	}

	/**
	 * 所有房间是否打开了
	 */
	public boolean isAllRoomLight(){
		boolean flag = false ;
		if(mRoomInfoDatas != null && mRoomInfoDatas.size() > 0){
			int lightCount = 0 ;
			for(RoomInfoBean roomInfoBean : mRoomInfoDatas){
				if(roomInfoBean.getRoomStatus() == 1){
					lightCount++;
				}
			}

			// 全部灯的状态都打开
			if (lightCount == mRoomInfoDatas.size()) {
				flag = true ;
			}
		}
		return flag ;
	}


	public void addObervable(OnUpdateRoomListener onUpdateRoomListener) {
		synchronized (mListeners) {
			if (!mListeners.contains(onUpdateRoomListener)) {
				mListeners.add(onUpdateRoomListener);
			}
		}
	}

	/**
	 * 制定房间的是否打开
	 */
	public boolean isRoomLight(int roomID){
		boolean flag = false ;
		// The scan does not stop at a match, so if an id appears twice the result is true when
		// either entry has status 1.
		if(mRoomInfoDatas != null && mRoomInfoDatas.size() > 0){
			for(RoomInfoBean roomInfoBean : mRoomInfoDatas){
				if(roomInfoBean.getRoomId() == roomID && roomInfoBean.getRoomStatus() == 1){
					flag = true;
				}
			}
		}
	   return flag ;
	}

	public void removeObservable(OnUpdateRoomListener onUpdateRoomListener) {
		synchronized (mListeners) {
			if (mListeners.contains(onUpdateRoomListener)) {
				mListeners.remove(onUpdateRoomListener);
			}
		}
	}

	public void removeAllObservable() {
		mListeners.clear();
	}

	/**
	 * 由 notify 调用 , 进行回调的实现 .
	 */
	private void notifyRoomDataChanged(RespUserRoomsDetailBean roomInfoBean) {

		List<OnUpdateRoomListener> snapshot;
		synchronized (mListeners) {
			// Callbacks run on a copy taken under the lock, so a listener may register or
			// unregister from inside its callback, and the lock is not held while callbacks run.
			snapshot = new ArrayList<>(mListeners);
		}
		for (OnUpdateRoomListener roomListener :  snapshot) {
			roomListener.onRoomStateChanged(roomInfoBean);
		}
	}

	public void autoRefresh() {
		autoRefresh(PERIOD_TIME);
	}

	public void autoRefresh(long delay) {
		TimerUtils.getInstance().startTimer(mHandler, 0, delay);
	}


	public void stopAutoRefresh() {
		TimerUtils.getInstance().stopTimer(mHandler);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first calls getInstance(), so
	 * that thread must have a Looper, and timer-driven fetches start on it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				fetchRoomInfo();
			}
		}
	};

	public static List<RoomInfoBean> getmRoomInfoDatas() {
		return mRoomInfoDatas;
	}

	/**
	 * Replaces the cache in place but leaves the stored response alone and notifies no one.
	 */
	public static void setmRoomInfoDatas(List<RoomInfoBean> datas){
		mRoomInfoDatas.clear();
		mRoomInfoDatas.addAll(datas);
	}

}
