/*
 * Lets the user pick a room for each bulb that has no room yet, then sends the chosen pairs to the
 * server. The bulb list arrives in the launching intent and is kept across state saves. Rooms are
 * fetched asynchronously. When they arrive, assembleBulbData gives every bulb its own copy of
 * every room, and the adapter is refreshed. The adapter reports edits back through
 * notifyDataChange, which rebuilds the toolbar action: Cancel while no bulb has a room, Save once
 * any has one. Save posts only the assigned bulbs, and both success and Cancel return to the main
 * screen.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.BulbNoRoomBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespRoomInfoBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.adapter.NewBulbAdapter;
import com.galnetia.zigbee.ui.widget.xrecycleview.XRecyclerView;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class Add new bulb to room activity.
 */
public class ElementAddNewBulbToRoomActivity extends ElementBaseActivity implements
        NewBulbAdapter.UIObservable {

    /**
     * The constant BUNDLE_KEY.
     */
    public static final String BUNDLE_KEY = "bulb_list_key";

    /**
     * The Freebulbdata.
     */
    public static final String FREEBULBDATA = "freebulbdata";

    private XRecyclerView mXRecyclerView;

    private NewBulbAdapter mAdapter;

    /**
     * Recomputed on every menu build: true selects the Cancel action, false selects Save.
     */
    private boolean showCloseAction = true;

    /**
     * Bulbs to assign; each carries its room choices and the chosen room id, where -1 means none
     * chosen.
     */
    private List<BulbNoRoomBean> bulbList = null;

    /**
     * Starts empty so assembleBulbData can run before the server has answered.
     */
    private List<RoomInfoBean> roomList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.element_activity_add_bulb_to_room;
    }

    @Override
    protected void init() {
        super.init();
        // Starts the room request; the loading dialog shown in initData is hidden by either
        // callback.
        getAllRoomList();
    }

    @Override
    protected void initLayout() {
        setToolBarTitle(getString(R.string.title_bulb_list));

        mXRecyclerView = (XRecyclerView) findViewById(R.id.xr_list);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mXRecyclerView.setHasFixedSize(false);

        /**
         * 设置刷新view样式
         */
        mXRecyclerView.setRefreshProgressStyle(22);
        // 设置加载更多Loading样式
        mXRecyclerView.setLoadingMoreProgressStyle(7);

        // 设置是否能下拉刷新
        mXRecyclerView.setPullRefreshEnabled(false);
        // 设置是否能加载更多
        mXRecyclerView.setLoadingMoreEnabled(false);

        // Reuses an existing adapter if there is one, so its items survive a repeated layout
        // setup.
        mXRecyclerView.setAdapter(mAdapter == null ? (mAdapter = new NewBulbAdapter
                (ElementAddNewBulbToRoomActivity.this)) : mAdapter);
        // Registers this activity so the adapter's edits come back through notifyDataChange.
        mAdapter.addObservable(this);

    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The list is read from FREEBULBDATA, not BUNDLE_KEY; the cast is unchecked.
            bulbList = (List<BulbNoRoomBean>) bundle.getSerializable(FREEBULBDATA);

            LogUtils.i("---jdoe---initData--->bulbList:" + bulbList);

        }
        showdelayLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the rooms have not arrived yet, roomList is still empty and every bulb gets an empty
        // room list; the room response later rebuilds them.
        bulbList = (List<BulbNoRoomBean>) savedInstanceState.getSerializable(BUNDLE_KEY);
        assembleBulbData(roomList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cast to ArrayList so the list can be stored as a Serializable.
        outState.putSerializable(BUNDLE_KEY, (ArrayList) bulbList);
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void notifyDataChange(List<BulbNoRoomBean> list) {
        // Takes the adapter's list as the current one so that Save and the action choice see the
        // latest room ids.
        bulbList = list;
        // Forces onCreateOptionsMenu to run again, which may swap Cancel for Save or back.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addActionButton(menu);
        return true;
    }

    public void getAllRoomList() {

        DataCenterManager.getInstance().getAllRoomList()
                .subscribe(new ElementObserver<RespRoomInfoBean>() {
                    @Override
                    public void onNext(RespRoomInfoBean respRoomInfoBean) {
                        hideLoadingDialog();
                        if (respRoomInfoBean != null && respRoomInfoBean.isRequestSuccess()) {
                            // Kept in a field so that restoring state can rebuild the bulbs' room
                            // copies.
                            roomList = respRoomInfoBean.getRoomList();
                            assembleBulbData(roomList);// 组装成符合的数据结构并赋值
                            // The adapter gets the bulbs only after each one holds its room
                            // copies.
                            mAdapter.updateItems(bulbList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        Toast.makeText(mContext,
                                getString(R.string.add_bulb_get_room_failed), Toast.LENGTH_SHORT)
                                .show();
                        // Failure leaves the list empty and the bulbs without room choices.
                        super.onError(e);
                    }
                });

    }

    /**
     * The RoomInfoBean objects are shared, so the bulb id is stamped on the shared object and then
     * cloned. Each bulb therefore keeps copies that hold its own id. Example: bulbs A and B with
     * rooms R1, R2 and R3 give A three clones carrying A's uuid and B three carrying B's. The
     * shared objects are left holding B's id. A room whose clone throws is logged and left out of
     * that bulb's list.
     */
    private void assembleBulbData(List<RoomInfoBean> roomList) {

        LogUtils.i("bulbList:" + bulbList);
        for (int i = 0; i < bulbList.size(); i++) {
            BulbNoRoomBean bulbNoRoomBean = bulbList.get(i);
            List<RoomInfoBean> roomInfoBeanList = new ArrayList<>();
            for (int j = 0; j < roomList.size(); j++) {
                RoomInfoBean roomInfoBean = roomList.get(j);
                roomInfoBean.setBulbId(bulbNoRoomBean.getDeviceUuid());
                try {
                    roomInfoBeanList.add(roomInfoBean.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            LogUtils.i("roomInfoBeanList:" + roomInfoBeanList);
            bulbNoRoomBean.setRoomInfoBeanList(roomInfoBeanList);
        }

    }


    /**
     * 所有的bulb add的结果
     */
    private void commitResultToServer() {
        // Builds {"deviceList":[{"deviceUuid":…,"roomId":…}]}. Bulbs still at -1 are skipped; with
        // A in room 5 and B at -1, only A is sent.
        List<Map<String, Object>> deviceList = new ArrayList<>();
        for (BulbNoRoomBean bean : bulbList) {
            if (-1 != bean.getRoomId()) {
                Map<String, Object> params = new HashMap<>();
                params.put("deviceUuid", bean.getDeviceUuid());
                params.put("roomId", bean.getRoomId());
                deviceList.add(params);
            }
        }
        JsonObject jsonObject = new JsonObject();
        Gson gson = new Gson();
        jsonObject.add("deviceList", gson.toJsonTree(deviceList));

        // Hidden again in both onNext and onError.
        showdelayLoadingDialog();
        DataCenterManager.getInstance().roomAddDevices(jsonObject)
                .subscribe(new ElementObserver<RespBaseBean>() {

                    @Override
                    public void onNext(RespBaseBean respBaseBean) {
                        hideLoadingDialog();
                        if (respBaseBean != null && respBaseBean.isRequestSuccess()) {

                            Toast.makeText(mContext,
                                    getString(R.string.add_bulb_to_room_success),
                                    Toast.LENGTH_SHORT).show();
                            // 跳转到主页
                            ElementActivityFactory.jumpActivityMain();
                        } else {

                            Toast.makeText(mContext,
                                    getString(R.string.add_bulb_to_room_failed),
                                    Toast.LENGTH_SHORT).show();

                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        Toast.makeText(mContext,
                                getString(R.string.add_bulb_to_room_failed), Toast.LENGTH_SHORT)
                                .show();
                        super.onError(e);
                    }
                });

    }


    /**
     * Adds one untitled item whose view comes from an ActionProvider. A single bulb with a room id
     * other than -1 is enough to show Save. An empty or null list shows Cancel.
     */
    private void addActionButton(Menu menu) {

        MenuItem item = menu.add("");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        showCloseAction = true;
        for (int i = 0; bulbList != null && i < bulbList.size(); i++) {
            if (bulbList.get(i).getRoomId() != -1) {
                showCloseAction = false;
            }
        }
        if (showCloseAction) {
            MenuItemCompat.setActionProvider(item, new CloseActionProvider(this));
        } else {
            MenuItemCompat.setActionProvider(item, new DoneActionProvider(this));
        }

    }


    private TextView getActionImageButton() {

        // Uses the toolbar navigation button style so that the text action looks like the
        // toolbar's own buttons.
        TextView textView = new TextView(this, null,
                R.attr.toolbarNavigationButtonStyle);


        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        // Full toolbar height and vertical centering put the label in line with the title.
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        textView.setTextAppearance(mContext, R.style.text_Style);

        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    class DoneActionProvider extends ActionProvider {

        public DoneActionProvider(Context context) {
            super(context);
        }

        @Override
        public View onCreateActionView() {

            TextView textView = getActionImageButton();
            textView.setText(getResources().getString(R.string.save));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts every bulb that has a room; navigation happens only in the success
                    // callback.
                    commitResultToServer();
                }
            });
            return textView;
        }
    }

    class CloseActionProvider extends ActionProvider {

        public CloseActionProvider(Context context) {
            super(context);
        }

        @Override
        public View onCreateActionView() {

            TextView textView = getActionImageButton();
            textView.setText(getResources().getString(R.string.cancel));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到主页
                    ElementActivityFactory.jumpActivityMain();
                }
            });
            return textView;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and then also opens the main screen, as Cancel does.
        super.onBackPressed();
        // 跳转到主页
        ElementActivityFactory.jumpActivityMain();
    }

}
