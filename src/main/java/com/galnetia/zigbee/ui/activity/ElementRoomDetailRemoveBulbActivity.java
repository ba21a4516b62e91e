/*
 * Shows a room's bulbs in a RecyclerView through a removal adapter and, when flagged, hands the
 * room back to the caller on back. init must run before initLayout, since it reads the room from
 * the "roomdetaildata" extra and takes the device list the adapter displays.
 */
package com.galnetia.zigbee.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.ui.adapter.RoomRemoveBulbAdapter;
import com.galnetia.zigbee.ui.widget.HolderImageLineView;

import java.util.List;

public class ElementRoomDetailRemoveBulbActivity extends ElementBaseToolbarActivity {

	private RecyclerView mListView;
	private List<RespLedInfoBean> mDatas;
	private RoomRemoveBulbAdapter mBulbAdapter;
	private RoomInfoBean mRoomInfoBean;
	private boolean mBackRefreshData;
	
	@Override
	protected void init() {
		super.init();
		// Throws if the intent has no extras or no RoomInfoBean under this key.
		mRoomInfoBean = (RoomInfoBean)getIntent().getExtras().getSerializable("roomdetaildata");
		mDatas = mRoomInfoBean.getDeviceList();
	}
	
	@Override
	protected void initLayout() {
		setToolBarTitle(getString(R.string.room_manager_bulbs));
		mListView = (RecyclerView) findViewById(R.id.rl_listview);
		mListView.setItemAnimator(new DefaultItemAnimator());
		mListView.setLayoutManager(new LinearLayoutManager(this));
		mListView.addItemDecoration(new HolderImageLineView(R.drawable.item_line));
		if(mBulbAdapter == null)
			mBulbAdapter = new RoomRemoveBulbAdapter(this);
		// Gives the adapter this activity, which exposes onBackRefreshData and getRoomInfoBean.
		mBulbAdapter.setActivity(this);
		mListView.setAdapter(mBulbAdapter);
		mBulbAdapter.updateItems(mDatas);
	}
	
	// Marks the room data as changed so it is returned to the caller on back
	public void onBackRefreshData() {
		this.mBackRefreshData = true;
	}
	
	@Override
	public void onBackPressed() {
		// Without the flag no result is set, so the caller gets the default RESULT_CANCELED.
		if(mBackRefreshData) {
			Intent intent = getIntent(); 
			// Reuses the launching intent and replaces its extra with the room bean this activity
			// holds.
			intent.putExtra("roomdetaildata", mRoomInfoBean);
			setResult(Activity.RESULT_OK, intent);
		}
		super.onBackPressed();
	}
	
	public RoomInfoBean getRoomInfoBean() {
		return mRoomInfoBean;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.element_activity_room_detail_remove_bulb;
	}

}
