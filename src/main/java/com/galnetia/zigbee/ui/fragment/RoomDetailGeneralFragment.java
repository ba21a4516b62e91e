/*
 * Drives the room detail general tab, where brightness and colour temperature seek bar changes are
 * sent as group commands to the room's online bulbs. initLayout takes the room from the host
 * activity, starts a room fetch, registers for room updates and wires the seek bars.
 * onRoomStateChanged and onActivityResult can later swap in another room object. Each change runs
 * onDeviceSetGroup, which rebuilds the online bulb list, updates the room and its bulbs locally,
 * posts the room to the handler from setHandler, then sends the request. A success copies the
 * view's values back into the room.
 */
package com.galnetia.zigbee.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.DeviceUuidBean;
import com.galnetia.zigbee.bean.HubBulbBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetGroupBean;
import com.galnetia.zigbee.bean.RequestBean.UpdateRoomInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespDeviceSetGroupBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserRoomsDetailBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.RoomManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementRoomDetailActivity;
import com.galnetia.zigbee.ui.view.BrightnessTemperatureView;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desp 房间详情->概括
 */
public class RoomDetailGeneralFragment extends BaseFragment implements RoomManager.OnUpdateRoomListener {

    private final int HANDLERTAG = 1068;
    
    private BrightnessTemperatureView mBrightnessTemperatureView;
    
    // 分配灯泡集合
    private List<DeviceUuidBean> mDeviceSetGroupBulbs;
    
    // 灯泡分配集合
    private List<HubBulbBean> mApplyRoomBulbs;
    
    // 房间详情数据
    private RoomInfoBean mRoomInfoBean;
    
    private ElementRoomDetailActivity mActivity;
    
    /**
     * Receives MSG_BRIGHTNESS_STATUS messages from changeRoomStatus; it is never created here,
     * only set through setHandler.
     */
    private Handler mHandler;
    
    /**
     * 初始化布局方法
     */
    @Override
    protected void initLayout() {

        mBrightnessTemperatureView = (BrightnessTemperatureView) findViewById(R.id.brightness_temperature_view);
        
        // The host must be an ElementRoomDetailActivity, or this cast throws ClassCastException.
        mActivity = (ElementRoomDetailActivity) getActivity();
        
        // The activity's room seeds the view now; later room lists reach onRoomStateChanged once
        // this fragment is registered below.
        mRoomInfoBean = mActivity.getRoomInfo();
        
        // 拉取房间信息
        RoomManager.getInstance().fetchRoomInfo();
        
        // 注册房间数据变化监听
        RoomManager.getInstance().addObervable(this);
        
        // initView runs before initListener, so the view holds the room data before any seek bar
        // listener is attached.
        initView();
        
        initListener();
    }
    

    /**
     * 初始化数据
     */
    private void initView() {

        // With no room the controls stay unseeded and only a log line is written; until a room is
        // set, seek bar changes stop at the no-bulb toast in onDeviceSetGroup.
        if (mRoomInfoBean != null) {
            
            mBrightnessTemperatureView.setRoomInfoBean(mRoomInfoBean);
            
            // Seeds the previous brightness that BRIGHTNESONOFFTYPE restores on each bulb.
            mBrightnessTemperatureView.setPreBrightnessValue(mRoomInfoBean.getBrightness());
            
            if (!mBrightnessTemperatureView.isShowBrightness(mRoomInfoBean)) {

                mBrightnessTemperatureView.hideBrightnessView();

            }

            if (!mBrightnessTemperatureView.isShowTemperature(mRoomInfoBean)) {

                mBrightnessTemperatureView.hideTemperatureView();

            }

        } else {

            LogUtils.i("RoomInfoBean is null, 界面显示异常");

        }

    }

    private void initListener() {

        // 亮度变化监听
        mBrightnessTemperatureView.setBrightnessListener(new BrightnessTemperatureView.OnSeekBarListener() {
            // preValue is ignored; only the new position is sent.
            @Override
            public void onSeekBarChanged(int preValue, int newValue) {
                UmengUtils.onEvent("Element_Scence_Room_Brightness", "房间详情页，调节亮度条被触发");
                // BRIGHTNESTYPE is the brightness command and COLORBRIGHTNESTYPE the colour
                // temperature one. The value is the seek bar's new position.
                onDeviceSetGroup(Constants.BRIGHTNESTYPE, newValue);
            }
        });

        // 色温变化监听
        mBrightnessTemperatureView.setTemperatureListener(new BrightnessTemperatureView.OnSeekBarListener() {
            @Override
            public void onSeekBarChanged(int preValue, int newValue) {
                UmengUtils.onEvent("Element_Scence_Room_ColorTemperature", "房间详情页，调节色温条被触发");
                onDeviceSetGroup(Constants.COLORBRIGHTNESTYPE, newValue);
            }
        });
    }

    /**
     * 亮灯，亮度， 色温改变通知服务器
     * @param cmdId
     * @param value
     */
    private void onDeviceSetGroup(final int cmdId, final int value) {

        // Rebuilds the online-bulb list from the current room data on every use.
        checkDeviceSetGroupBulbs();

        // Null when there is no room and empty when no bulb is online; either way the user sees a
        // toast and neither local state nor the server is touched.
        if (null == mDeviceSetGroupBulbs || mDeviceSetGroupBulbs.size() == 0) {
            ToastUtils.showNormalShortToast(getString(R.string.no_bulb_online));
            return;
        }

        // Only brightness changes update the saved previous brightness, so a later
        // BRIGHTNESONOFFTYPE restore uses the last brightness chosen here; colour temperature
        // leaves it alone.
        if (cmdId == Constants.BRIGHTNESTYPE) {
            mBrightnessTemperatureView.setPreBrightnessValue(value); // 把调整后的亮度值赋值给上一次的
        }

        // Any value of 1 or more marks the room on, and 0 marks it off. For example, 0 marks the
        // room off, and 1 or 50 marks it on.
        if (value >= 1) {
            // Local room and bulb state change, and the handler is told, before the request is
            // sent.
            changeRoomStatus(cmdId, 1);
        } else if (value < 1) {
            changeRoomStatus(cmdId, 0);
        }

        final DeviceSetGroupBean mBean = new DeviceSetGroupBean();

        mBean.setCmdId(cmdId);

        mBean.setDeviceUuidList(mDeviceSetGroupBulbs);

        mBean.setValue(value);
        
        DataCenterManager.getInstance().deviceSetGroup(mBean).subscribe(new ElementObserver<RespDeviceSetGroupBean>() {
            @Override
            public void onNext(RespDeviceSetGroupBean bean) {
                if(bean.isRequestSuccess()){
                    onDeviceSetGroupResult(cmdId);
                }else{
                    // A failed response is only logged with the request; the local state already
                    // changed in changeRoomStatus stays as it is.
                    LogUtils.e(bean.getRespCode() + " " +  mBean.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors get only ElementObserver's handling; unlike onUpdateRoomInfo, no toast is
                // shown here.
                super.onError(e);
            }
        });
    }

    /**
     * 更新本地房间及灯泡状态并通知界面
     * @param cmdId
     * @param roomStatus 0 关灯  1 开灯
     */
    private void changeRoomStatus(int cmdId, int roomStatus) {

        // For BRIGHTNESONOFFTYPE the value argument just repeats roomStatus. The bulbs get the saved
        // previous brightness instead.
        if (cmdId == Constants.BRIGHTNESONOFFTYPE)
            changeRoomStatus(cmdId, roomStatus, roomStatus);

        // The stored value comes from the view's getter, not from the seek bar value passed to
        // onDeviceSetGroup.
        if (cmdId == Constants.BRIGHTNESTYPE)
            changeRoomStatus(cmdId, roomStatus, mBrightnessTemperatureView.getBrightnessValue());

        if (cmdId == Constants.COLORBRIGHTNESTYPE)
            changeRoomStatus(cmdId, roomStatus, mBrightnessTemperatureView.getColorTemperatureValue());
    }

    /**
     * Writes roomStatus and the command's value into the room and each of its bulbs, then posts
     * the room to the handler.
     */
    private void changeRoomStatus(int cmdId,  int roomStatus, int value) {

        // Without a room nothing is changed and no message is posted.
        if (mRoomInfoBean == null)
            return;

        mRoomInfoBean.setRoomStatus(roomStatus);

        if (cmdId == Constants.BRIGHTNESTYPE)
            mRoomInfoBean.setBrightness(value);

        if (cmdId == Constants.COLORBRIGHTNESTYPE) 
            mRoomInfoBean.setColortemperature(value);
        
        List<RespLedInfoBean> deviceList = mRoomInfoBean.getDeviceList();

        // Every bulb in the room is updated, offline ones included, while the request from
        // onDeviceSetGroup targets only online bulbs.
        for (int i = 0; i < deviceList.size(); i++) {

            RespLedInfoBean bean = deviceList.get(i);

            bean.setOnoff(roomStatus);

            if (cmdId == Constants.BRIGHTNESTYPE) 
                bean.setBrightness(value);

            if (cmdId == Constants.COLORBRIGHTNESTYPE) 
                bean.setColourTemperature(value);

            if (cmdId == Constants.BRIGHTNESONOFFTYPE) // 灯泡上一次的亮度
                bean.setBrightness(mBrightnessTemperatureView.getPreBrightnessValue());

        }
        
        // mHandler must have been set through setHandler, or this throws NullPointerException; the
        // message carries this same room object, so the receiver sees the values just written.
        Message message = mHandler.obtainMessage();
        message.what = ElementRoomDetailActivity.MSG_BRIGHTNESS_STATUS;
        message.obj = mRoomInfoBean;
        mHandler.sendMessage(message);
    }
    
    /**
     * 更新服务器的房间信息（亮度/色温/房间名称）
     */
    private void onUpdateRoomInfo() {

        // Needs a non-null room; id and name come from the room, brightness and colour temperature
        // from the view.
        final UpdateRoomInfoBean updateRoomInfoBean = new UpdateRoomInfoBean();

        updateRoomInfoBean.setRoomId(mRoomInfoBean.getRoomId());
        updateRoomInfoBean.setRoomName(mRoomInfoBean.getRoomName());
        updateRoomInfoBean.setBrightness(mBrightnessTemperatureView.getBrightnessValue());
        updateRoomInfoBean.setColortemperature(mBrightnessTemperatureView.getColorTemperatureValue());
        
        DataCenterManager.getInstance().updateRoomInfo(updateRoomInfoBean).subscribe(new ElementObserver<RespBaseBean>() {
            @Override
            public void onNext(RespBaseBean bean) {
                if (!bean.isRequestSuccess()) {
                    LogUtils.e(bean.getRespCode() + " " +  updateRoomInfoBean.toString());
                    ToastUtils.showNormalShortToast(getString(R.string.default_error_hint));
                } 
            }

            @Override
            public void onError(Throwable e) {
                
                // getString needs the fragment attached to its activity, so the toast is skipped
                // once it is detached.
                if(isAdded()){
                    ToastUtils.showNormalShortToast(getString(R.string.default_error_hint));
                }

                super.onError(e);
            }
        });
    }

    /**
     * 亮灯，亮度， 色温操作返回成功回调
     */
    private void onDeviceSetGroupResult(int cmdId) {

        // Only BRIGHTNESTYPE and COLORBRIGHTNESTYPE act. Both copy brightness and colour
        // temperature from the view, whichever command succeeded.
        switch (cmdId) {
            // Java rejects duplicate case labels, so BRIGHTNESTYPE and COLORBRIGHTNESTYPE are
            // constants distinct from each other and from 0 and 1; commands 0 and 1 do nothing
            // here.
            case 1:
                break;
            case 0:
                break;
            case Constants.BRIGHTNESTYPE: 
            case Constants.COLORBRIGHTNESTYPE: {
                mRoomInfoBean.setBrightness(mBrightnessTemperatureView.getBrightnessValue());
                mRoomInfoBean.setColortemperature(mBrightnessTemperatureView.getColorTemperatureValue());
            }
                break;
            default:
                break;
        }
    }
    
    /**
     * 检查要提交给设备场景的灯泡集合
     */
    private void checkDeviceSetGroupBulbs() {

        // Rebuilt on every call, so a replaced mRoomInfoBean or newly online bulbs are picked up.
        mDeviceSetGroupBulbs = null;

        // The list stays null here, which onDeviceSetGroup treats like an empty list.
        if (mRoomInfoBean == null)
            return;

        mDeviceSetGroupBulbs = new ArrayList<DeviceUuidBean>(mRoomInfoBean.getDeviceList().size());

        int size = mRoomInfoBean.getDeviceList().size();

        for (int i = 0; i < size; i++) {

            RespLedInfoBean bean = mRoomInfoBean.getDeviceList().get(i);

            // A bulb counts as online only when getIsOnline returns 1; with three bulbs of which
            // two report 1, the list holds those two MACs.
            if (bean.getIsOnline() == 1) {
                mDeviceSetGroupBulbs.add(new DeviceUuidBean(bean.getDeviceMAC()));
            }
        }
    }
    
    /**
     * Must be called before the first seek bar change, since changeRoomStatus posts to this
     * handler without a null check.
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
    
    public Handler getHandler() {
        return mHandler;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // -1 is Activity.RESULT_OK; other results and a null intent leave the room unchanged.
        if (resultCode == -1) {
            if (data != null) {

                // Null if the extra is missing. The seek bars keep the old room's state.
                mRoomInfoBean = (RoomInfoBean) data.getSerializableExtra("roomdetaildata");

                ElementRoomDetailActivity activity = (ElementRoomDetailActivity) getActivity();

                if (mRoomInfoBean != null) 
                    activity.setToolBarTitle(mRoomInfoBean.getRoomName());

            }
        }
    }

    /**
     * 房间数据变化时回调
     * @param userRoomsDetailBean
     */
    @Override
    public void onRoomStateChanged(RespUserRoomsDetailBean userRoomsDetailBean) {
        
        List<RoomInfoBean> roomList = userRoomsDetailBean.getRoomList();
        
        for (int i = 0; i < roomList.size(); i++) {
            RoomInfoBean bean = roomList.get(i);
            // Matched by room id; with no current room nothing matches, so a null room is never
            // filled in here.
            if(mRoomInfoBean != null && bean.getRoomId() == mRoomInfoBean.getRoomId()){
                // Only the field is replaced; the view keeps the room object given to it in
                // initView.
                mRoomInfoBean = bean;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_room_detail_general_layout;
    }

    @Override
    protected void init() {
        
    }
    
    public BrightnessTemperatureView getBrightnessTemperatureView(){
        return mBrightnessTemperatureView;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // 注销房间数据变化监听
        RoomManager.getInstance().removeObservable(this);
    }
}
