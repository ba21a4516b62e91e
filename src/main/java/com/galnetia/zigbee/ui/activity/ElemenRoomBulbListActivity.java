/*
 * Shows the bulbs of one room, received as a RoomInfoBean in the launching intent, in a vertical
 * list and keeps that list in step with the rest of the app. init copies the room's device list
 * into mBulbsList, which the adapter displays. While the screen is registered, RoomManager pushes
 * fresh room data through onRoomStateChanged. A bulb edited on the screen opened by a row click
 * comes back through onActivityResult. On back, the edited list is written into the room and
 * returned to the caller as the activity result.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserRoomsDetailBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.RoomManager;
import com.galnetia.zigbee.ui.adapter.BaseAdapter;
import com.galnetia.zigbee.ui.adapter.RoomBulbsAdapter;
import com.galnetia.zigbee.ui.widget.xrecycleview.XRecyclerView;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ElemenRoomBulbListActivity extends ElementBaseToolbarActivity implements XRecyclerView.LoadingListener,RoomManager.OnUpdateRoomListener{
    private                XRecyclerView              mXRecyclerView;
    private                RoomBulbsAdapter           mBulbsAdapter;
    /**
     * Only filled in place by clear/addAll or set and never reassigned, so the adapter built with
     * it and every later notification refer to the same list object.
     */
    private                List<RespLedInfoBean>      mBulbsList   = new ArrayList<>();
    private                RoomInfoBean               mRoomInfoBean;
    public static final String BUNDLE_ROOMINFO_KEY="bundle_roominfo_key";
    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
    
        if(intent!=null){
            Bundle bundle = intent.getExtras();
        
            if(bundle!=null){
                // Precondition: the extras carry the room under BUNDLE_ROOMINFO_KEY, since
                // initLayout reads its name and the later callbacks read its id and device list.
                mRoomInfoBean = (RoomInfoBean) bundle.get(BUNDLE_ROOMINFO_KEY);
                mBulbsList.clear();
                mBulbsList.addAll(mRoomInfoBean.getDeviceList());
            
            }
        }
    
        LogUtils.i("---msmith--->mRoomInfoBean:"+mRoomInfoBean);
    }
    

    @Override
    protected void initLayout() {
        setToolBarTitle(mRoomInfoBean.getRoomName());
    
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xr_list);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mXRecyclerView.setHasFixedSize(false);
        mXRecyclerView.setRefreshProgressStyle(22); // 设置下拉刷新Progress的样式
        mXRecyclerView.setLoadingMoreProgressStyle(7); // 设置加载更多Progress的样式
        mXRecyclerView.setPullRefreshEnabled(false); // 关闭下拉刷新功能
        mXRecyclerView.setLoadingMoreEnabled(false); // 关闭加载更多功能
        // The adapter is built only on the first call and wraps mBulbsList, so later changes to
        // that list appear after a notify or updateItems.
        mXRecyclerView.setAdapter(mBulbsAdapter == null ? mBulbsAdapter = new RoomBulbsAdapter(mContext, mBulbsList) : mBulbsAdapter);
        mXRecyclerView.setLoadingListener(this);
    
        mBulbsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mBulbsList directly, so the row order must match the list
                // order.
                ElementActivityFactory.jumpColorBulbs(mBulbsList.get(position));
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    
        // Registers for room updates so onRoomStateChanged receives the results of fetchRoomInfo;
        // the notify redraws rows that may have changed while another screen was on top.
        RoomManager.getInstance().addObervable(this);
        mBulbsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RoomManager.getInstance().removeObservable(this);
    }
    
    
    
    @Override
    public void onRefresh() {
        // Only starts the fetch; the answer arrives later in onRoomStateChanged.
        RoomManager.getInstance().fetchRoomInfo();
    }
    
    @Override
    public void onLoadMore() {
        // 加载更多功能
        mXRecyclerView.loadMoreComplete();
    }
    
    
    /**
     * 房间列表信息刷新
     *
     * @param response
     */
    @Override
    public void onRoomStateChanged(RespUserRoomsDetailBean response) {
        // Both loading indicators are stopped before the lookup, so they end even when the
        // response holds no room with this id.
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        
        for(int i=0;i<response.getRoomList().size();i++){
            RoomInfoBean bean = response.getRoomList().get(i);
            // Rooms are matched by id; on a match the newer room replaces mRoomInfoBean and its
            // device list replaces the shown bulbs. The loop does not stop at a match, so if two
            // entries share the id the last one wins.
            if(bean.getRoomId()==mRoomInfoBean.getRoomId()){
                mRoomInfoBean=bean;
                mBulbsList.clear();
                mBulbsList.addAll(mRoomInfoBean.getDeviceList());
                mBulbsAdapter.updateItems(mBulbsList);
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            if(data==null){ return;}
            // Any RESULT_OK result with data is treated as an edited bulb, whatever the
            // requestCode.
            RespLedInfoBean bean = (RespLedInfoBean) data.getSerializableExtra("bundle_bulbinfo_key");
            for(int i=0;i<mBulbsList.size();i++){
                // Replaces every entry with the same MAC address; e.g. list [A(mac1), B(mac2)] and
                // a returned bulb with mac2 gives [A, returned bulb].
                if(mBulbsList.get(i).getDeviceMAC().equals(bean.getDeviceMAC())){
                    mBulbsList.set(i,bean);
                }
            }
            mBulbsAdapter.notifyDataSetChanged();
        }
       
    }
    
    @Override protected int getLayoutId() {return R.layout.activity_element_room_bulb_list;
    }
    
    @Override
    public void onBackPressed() {
        // Must run before super.onBackPressed, which finishes the activity; the caller gets the
        // room with the edited bulb list in the original intent, under the same key it used to
        // launch this screen.
        mRoomInfoBean.setDeviceList(mBulbsList);
    
        setResult(RESULT_OK,getIntent().putExtra(BUNDLE_ROOMINFO_KEY,mRoomInfoBean));
        super.onBackPressed();
    }
    
  
}
