/*
 * Keeps a shared cache of the lamps that belong to no room and tells listeners whenever a fresh
 * list arrives. fetchSpecialDevice asks DataCenterManager for the list, and only a successful
 * reply replaces the cache and is passed to every registered OnSpecialDeviceListener. Periodic
 * refresh hands the internal Handler to TimerUtils, and each message that handler receives starts
 * another fetch. The lamp count and the combined on/off state are computed from the cache at call
 * time. Switching one lamp is a separate request, and its success is reported to the single
 * SingleBulbListener.
 */
package com.galnetia.zigbee.manager;

import android.os.Handler;
import android.os.Message;

import com.galnetia.zigbee.bean.BulbNoRoomBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetOnOffBean;
import com.galnetia.zigbee.bean.ResponseBean.RespSetDeviceOnOffBean;
import com.galnetia.zigbee.bean.ResponseBean.RespSpecialDeviceBean;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.TimerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单灯管理器
 */

public final class LedManager {
    /**
     * Compared against a lower-cased BSSID, so this prefix must stay in lower case for a match to
     * be possible.
     */
    public final static String BSSID_GALNETIA_AP_BSSID_HEADER = "b0:ce:18:";//galnetia ap 的bssid

    /**
     * Default refresh period in milliseconds: 20 * 1000 = 20000, i.e. 20 seconds.
     */
    private static final int PERIOD_TIME = 20*1000;
    /**
     * Static, so the instance methods and the static getSpecialDeviceCount read and write the same
     * cached reply; it is null until a fetch succeeds or a bean is set.
     */
    private static RespSpecialDeviceBean mSpecialDeviceBean;
    /** 监听单灯列表变化 和对应单个设备状态*/
    private List<OnSpecialDeviceListener> mListenerList = new ArrayList<>();
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, whatever its content, triggers a full reload of the lamp list.
            fetchSpecialDevice();
        }
    };
    private static LedManager mLedManager;

    private LedManager(){}

    public static synchronized LedManager getInstance(){
        if(mLedManager == null)
            mLedManager = new LedManager();
        return mLedManager;
    }

    /**
     * 是否是 galnetia ap
     * @param bssid
     * @return
     */
    public static boolean isGalnetiaAP(String bssid){
        // Null or empty input yields false; otherwise the check ignores case, so an upper-case
        // BSSID with the same prefix still matches.
        return !StringUtils.isEmpty(bssid) && bssid.toLowerCase().startsWith(BSSID_GALNETIA_AP_BSSID_HEADER);
    }

    /**
     * 获取单灯列表
     */
    public void fetchSpecialDevice(){
        DataCenterManager.getInstance().getSpecialDeviceList()
                .subscribe(new ElementObserver<RespSpecialDeviceBean>() {
                    @Override
                    public void onNext(RespSpecialDeviceBean respSpecialDeviceBean) {
                        // Failed replies are dropped, leaving the previous cache in place and the
                        // listeners uncalled.
                        if(respSpecialDeviceBean.isRequestSuccess()) {
                            mSpecialDeviceBean = respSpecialDeviceBean;
                            notifySpecialDataChange(respSpecialDeviceBean);
                        }
                    }
                });
    }

    /**
     * 静默更新單燈信息
     */
    public void updateSpecialDevice(){
        fetchSpecialDevice();
    }


    public void addSpecialObservalbe(OnSpecialDeviceListener observer){
        synchronized (mListenerList) {
            // Duplicates are ignored, so a listener registered twice is still called once per
            // change.
            if(!mListenerList.contains(observer)){
                mListenerList.add(observer);
            }
        }
    }

    public void removeSpecialObservable(OnSpecialDeviceListener observer){
        synchronized (mListenerList) {
            if(mListenerList.contains(observer)){
                mListenerList.remove(observer);
            }
        }
    }

    public void notifySpecialDataChange(RespSpecialDeviceBean respSpecialDeviceBean){
        List<OnSpecialDeviceListener> snapshot;
        synchronized (mListenerList) {
            // Listeners are called on a copy taken under the lock, so a listener may add or remove
            // listeners inside its callback without disturbing this loop.
            snapshot = new ArrayList<>(mListenerList);
        }
        for(OnSpecialDeviceListener observer : snapshot){
            observer.onSpecialDeviceStatusChange(respSpecialDeviceBean);
        }
    }

    public void autoRefresh(){
        autoRefresh(PERIOD_TIME);
    }

    public void autoRefresh(int period){
        // The handler that performs each fetch is passed along with an initial delay of 0 and the
        // period in milliseconds.
        TimerUtils.getInstance().startTimer(mHandler,0,period);
    }

    public void stopAutoRefresh(){
        TimerUtils.getInstance().stopTimer(mHandler);
    }

    public void setSpecialDeviceBean(RespSpecialDeviceBean bean){
        mSpecialDeviceBean = bean;
    }

    public RespSpecialDeviceBean getSpecialDeviceBean(){
        return mSpecialDeviceBean;
    }

    public static int getSpecialDeviceCount(){
        int count = 0;
        // No cached reply, or a reply without a list, counts as zero lamps.
        if(mSpecialDeviceBean != null && mSpecialDeviceBean.getDeviceNoRoomList() != null){
            count = mSpecialDeviceBean.getDeviceNoRoomList().size();
        }
        LogUtils.i("jdoe 游离灯个数 mSpecialDeviceBean:"+mSpecialDeviceBean+" count:"+count);
        return count;
    }

    /**
     * 游离灯的开关状态计算规则
     * 1） 4个灯的时候 其中3个开灯 1个关灯 混合
     * 2） 4个灯的时候 其中4个开灯 0个关灯 开灯
     * 3） 4个灯的时候 其中0个开灯 4个关灯 关灯
     * 4） 所有灯 开灯 开灯
     * 5） 所有灯 关灯 关灯
     * @return
     */
    public int getSpecialDeviceStatus(){
        // Result codes are 0 all on, 1 all off, 2 mixed and 3 no data, and only an onoff value of
        // exactly 1 counts as on. Example with four lamps, three at 1 and one at 0: onCount = 3,
        // which is neither 4 nor 0, so the result is 2. An empty list returns 3.
        int OPEN = 0;//开灯
        int CLOSE = 1;//关灯
        int MIX = 2;//混合
        int NULL = 3;//暂无数据
        int state = NULL;
        if(mSpecialDeviceBean != null && mSpecialDeviceBean.getDeviceNoRoomList() != null){
            List<BulbNoRoomBean> list = mSpecialDeviceBean.getDeviceNoRoomList();
            if(list.size() > 0) {
                int onCount = 0;
                for (BulbNoRoomBean bean : list) {
                    if (bean.getOnoff() == 1) {//开灯
                        onCount++;
                    }
                }
                if(onCount == list.size()){//全开啦
                    state = OPEN;
                }else if(onCount == 0){//全关啦
                    state = CLOSE;
                }else if(onCount > 0 && onCount < list.size()){//部分开灯
                    state = MIX;
                }
            }
        }
        return state;
    }

    /**
     * 灯的开关状态设置  右侧菜单的开关设置
     */
    public void onDeviceSetOnOff(String deviceUuid, int onOff){
        DeviceSetOnOffBean mParams = new DeviceSetOnOffBean();
        mParams.setOnoff(onOff);
        mParams.setDeviceUuid(deviceUuid);
        DataCenterManager.getInstance().deviceSetOnOff(mParams)
                .subscribe(new ElementObserver<RespSetDeviceOnOffBean>() {
                    @Override
                    public void onNext(RespSetDeviceOnOffBean bean) {
                        // Only successful replies reach the listener, and only when one is set;
                        // failures and errors produce no callback.
                        if (bean.isRequestSuccess() && mSingleBulbListener != null) {
                            mSingleBulbListener.onSingleBulbStatus(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    public void setSingleBulbListener(SingleBulbListener listener){
        mSingleBulbListener = listener;
    }

    /**
     * Single slot: setSingleBulbListener replaces any earlier listener, and passing null stops
     * callbacks.
     */
    private SingleBulbListener mSingleBulbListener;
    public interface SingleBulbListener{
        void onSingleBulbStatus(RespSetDeviceOnOffBean bean);
    }

    public interface OnSpecialDeviceListener{
        void onSpecialDeviceStatusChange(RespSpecialDeviceBean respSpecialDeviceBean);
    }

}
