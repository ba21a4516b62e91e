/*
 * Adds the bulbs checked in the device manager to the current gateway, waits for the gateway to
 * report them bound and configured, commits the addition and records the ready bulbs in the cloud.
 * doInAsyncThread drives the steps: checkValidData fills mBulbDatas, addNewLamp splits it into
 * fail and success lists, checkAddLampsToHub polls the gateway and reconciles both lists,
 * addBulbsToCloud uploads, and removeFailLamps takes failed bulbs back off the gateway. The two
 * lists are shared fields that several methods rewrite, and a step that gives up on the batch
 * clears the success list and refills the fail list with every selected bulb. doInUiThread hands
 * the final lists to the listener.
 */
package com.galnetia.zigbee.task;

import android.os.SystemClock;
import android.support.v4.util.SimpleArrayMap;

import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.bean.RequestBean.AddBulbSuccessBean;
import com.galnetia.zigbee.bean.RequestBean.BulbBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ProtocolManager;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 1  创建失败、成功数组  
 * 2  使用addNewLamp添加灯泡 获取返回灯泡列表数据、创建失败的列表数据、创建成功的列表数据
 * 3.1  如果上面没有创建成功灯泡数据，则直接移除失败列表数据灯泡
 * 3.2  如果上面创建成功的灯泡数据存在，则进行创建提交
 * 3.3  commitAddLamp 的时候 需要判断 创建的灯泡数据是否完成
 * 4.1  提交结果失败的时候需要移除成功的数据列表数据
 * 4.2  提交结果前面失败的列表已经存在一部分灯泡数据，需要追加进来
 * 5.1 判断 上面的失败的列表数据、和成功 列表移除、删除灯泡的操作
 * 5.2 刷新数据列表，完成灯泡数据创建功能   
 */
public class DiscoverBulbTask extends BaseTask {

    /**
     * Every bulb selected for this run. It is created up front so it is never null, and steps that
     * give up on the batch copy from it.
     */
    private List<DefaultInfoBean> mBulbDatas = new ArrayList<>();
    /**
     * Bulbs that did not make it; null until addNewLamp is called, so still null when no bulb was
     * checked.
     */
    private List<DefaultInfoBean> mBulbFailDatas;
    /**
     * Bulbs added so far; null when nothing was checked or when addNewLamp returns null, and
     * emptied by any step that gives up on the batch.
     */
    private List<DefaultInfoBean> mBulbsSuccessDatas;

    private DiscoverBulbListener mBulbListener;

    private DataCenterManager mCenterManager;
    private DeviceManager mDeviceManager;
    private ProtocolManager mProtocolManager;

    @Override
    protected void doInAsyncThread() {
        mDeviceManager = DeviceManager.getInstance();
        mCenterManager = DataCenterManager.getInstance();
        mProtocolManager = ProtocolManager.getInstance();

        // Must run before the empty check below, since mBulbDatas starts empty and is filled only
        // here.
        checkValidData();
        LogUtils.e("tom add: DiscoverBulbTask : mBulbDatas.size = " + mBulbDatas
                .size());
        boolean commitAddLampResult = false;
        // With no checked bulbs, both lists stay null and only the final commit below runs.
        if (!mBulbDatas.isEmpty()) {

            // The result holds the fail list at index 0 and the success list at index 1.
            List<DefaultInfoBean>[] result = mCenterManager.addNewLamp(
                    mDeviceManager.getCurrentGateway(), mBulbDatas);

            // A null result counts as every selected bulb failing. The copy keeps the fail list
            // separate from mBulbDatas, and the early return skips the final commit.
            if (result == null) {
                mBulbFailDatas = new ArrayList(mBulbDatas);
                mBulbsSuccessDatas = null;
                LogUtils.e("tom add: all bulbs add failed  count = " + mBulbFailDatas
                        .size());
                removeFailLamps(mBulbFailDatas);
                return;
            } else {
                mBulbFailDatas = result[0];
                mBulbsSuccessDatas = result[1];
                LogUtils.e("tom add: mBulbsSuccessDatas.size() = " + mBulbsSuccessDatas
                        .size());
                LogUtils.e("tom add: mBulbFailDatas.size() = " + mBulbFailDatas
                        .size());
                // The task waits on the gateway only when some bulbs were accepted.
                // checkAddLampsToHub may move bulbs from the success list to the fail list.
                if (mBulbsSuccessDatas.size() > 0) {
                    /* 检测发给Hub的addLamp命令和查询 Lamp命令 的执行结果
                     返回 added lamp
                    */
                    List<RespLedInfoBean> addedLamp = checkAddLampsToHub(mBulbsSuccessDatas
                            .size());
                    // Re-checked because the polling above can empty the success list, in which
                    // case no commit or upload happens here.
                    if (!mBulbsSuccessDatas.isEmpty()) {
                        commitAddLampResult = mProtocolManager.CommitAddLamp(
                                mDeviceManager.getCurrentGateway());

                        LogUtils.e("tom add: After commit add Lamp" + " before add to Cloud " +
                                mBulbsSuccessDatas
                                        .size() + " commitAddLamp result = " +
                                commitAddLampResult);
                        // A true commit leads to the cloud upload; a false one marks the whole
                        // batch failed, so every selected bulb is removed from the gateway below.
                        if (commitAddLampResult) {
                            addBulbsToCloud(addedLamp);//执行到这里，灯泡已经加到网关中，后面仅是在云端记录设备信息
                        } else {
                            mBulbsSuccessDatas.clear();
                            mBulbFailDatas.clear();
                            mBulbFailDatas.addAll(mBulbDatas);
                        }
                    }
                }
            }

        }
        // If the commit did not succeed, or was never attempted because no bulb was accepted,
        // every selected bulb is removed, not just the fail list. After a successful commit only
        // the fail list is removed, but a failed cloud upload has already refilled it with all
        // selected bulbs.
        if (mBulbFailDatas != null && !mBulbFailDatas.isEmpty()) {
            if (!commitAddLampResult) {
                removeFailLamps(mBulbDatas);
            } else {
                removeFailLamps(mBulbFailDatas);
            }
        }
        // Runs again after the removals, on every path except the early return for a null
        // addNewLamp result.
        mProtocolManager.CommitAddLamp(mDeviceManager.getCurrentGateway());
        LogUtils.e("tom add: finish doInAsyncThread ");

    }

    /**
     * 添加灯泡数据到Cloud 内部会过滤一下筛选
     *
     * @param addedLampList sdk 添加成功后的数据
     */
    private void addBulbsToCloud(List<RespLedInfoBean> addedLampList) {
        // Builds the upload from fillData's filtered list. Any failure marks the whole batch
        // failed, which makes doInAsyncThread remove all selected bulbs from the gateway even
        // though the commit succeeded.
        AddBulbSuccessBean addBulbRequest = new AddBulbSuccessBean();
        addBulbRequest.setGatewayUuid(mDeviceManager.getCurrentGateway()
                .getGatewayUuid());
        List<BulbBean> datas = fillData(addedLampList);
        // An empty list means no gateway lamp matched a success entry, so nothing is uploaded and
        // the batch counts as failed.
        if (null == datas || datas.size() == 0) {
            mBulbsSuccessDatas.clear();
            mBulbFailDatas.clear();
            mBulbFailDatas.addAll(mBulbDatas);
            return;
        }
        addBulbRequest.setBulbBeanList(datas);
        Call<RespBaseBean> responsBeanCall = mCenterManager.addBulbSuccess(addBulbRequest);
        try {
            // Call.execute sends the request on the current thread and blocks until a response
            // arrives or an exception is thrown.
            Response response = responsBeanCall.execute();
            if (null != response && response.isSuccessful()) {
                RespBaseBean respBaseBean = (RespBaseBean) response.body();
                // A missing body throws here and ends in the catch below, with the same outcome as
                // a rejected request.
                if (respBaseBean.isRequestSuccess()) {
                    if (mBulbFailDatas != null && mBulbFailDatas.size() > 0) {
                        // On success, the accepted bulbs are dropped from the fail list in case it
                        // still holds any; removeAll matches by the beans' equals.
                        mBulbFailDatas.removeAll(mBulbsSuccessDatas);
                    }
                } else {
                    mBulbsSuccessDatas.clear();
                    mBulbFailDatas.clear();
                    mBulbFailDatas.addAll(mBulbDatas);
                }

            } else {
                mBulbsSuccessDatas.clear();
                mBulbFailDatas.clear();
                mBulbFailDatas.addAll(mBulbDatas);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mBulbsSuccessDatas.clear();
            mBulbFailDatas.clear();
            mBulbFailDatas.addAll(mBulbDatas);
        }
    }

    /**
     * 填充数据
     *
     * @param allLampList 网关查询不到灯泡列表时使用的备用列表
     */

    private List<BulbBean> fillData(List<RespLedInfoBean> allLampList) {
        // The gateway is asked afresh. The list from the polling step is only a fallback, used
        // when this comes back null or empty.
        List<RespLedInfoBean> lampList = mProtocolManager.getLampList(mDeviceManager
                .getCurrentGateway());
        List<BulbBean> datas = new ArrayList<>();
        if (lampList == null || lampList.size() == 0) {
            LogUtils.e("tom add: when add lamp to cloud , getLampList is empty, use " +
                    "allLampList!");
            // Only a null fallback returns early; an empty fallback passes through the loop and
            // also yields an empty list.
            if (allLampList == null) {
                LogUtils.e("tom add: when add lamp to cloud , getLampList is empty, and " +
                        "allLampList is empty too!!!");
                return datas;
            }
            lampList = allLampList;

        }
        LogUtils.e("tom add: when add lamp to cloud , getLampList size " + lampList
                .size());
        // Keeps only gateway lamps whose MAC matches a success entry, ignoring case. For success
        // MACs "aa:01" and "bb:02" and gateway lamps AA:01 and CC:03, one BulbBean for AA:01
        // results; a MAC listed twice in the success list adds the lamp twice.
        for (int i = 0; i < lampList.size(); i++) {
            RespLedInfoBean bean = lampList.get(i);
            for (DefaultInfoBean info : mBulbsSuccessDatas) {
                if (info.getMacCode().equalsIgnoreCase(bean.getDeviceMAC())) {
                    BulbBean respBean = new BulbBean();
                    respBean.fillData(bean);
                    datas.add(respBean);
                }
            }

        }
        return datas;
    }

    private void checkValidData() {
        // Only entries whose check flag is set are copied, in the map's index order.
        SimpleArrayMap<String, DefaultInfoBean> addBulbDatas = mDeviceManager
                .getAddBulbDatas();
        for (int i = 0; i < addBulbDatas.size(); i++) {
            DefaultInfoBean info = addBulbDatas.valueAt(i);
            if (info.getCheck()) {
                mBulbDatas.add(info);
            }
        }

    }

    /**
     * Builds one lamp request per failed bulb from its MAC and the gateway's Wi-Fi IP and asks the
     * gateway to drop it; no removal result is checked.
     */
    private void removeFailLamps(List<DefaultInfoBean> failLamps) {
        RespGatewayInfoBean currentHub = mDeviceManager.getCurrentGateway();
        for (DefaultInfoBean failBulb : failLamps) {
            LogUtils.e("tom add:  removeFailLamps : " + failBulb.getMacCode());
            RespLedInfoBean respLedInfoBean = new RespLedInfoBean();
            respLedInfoBean.setDeviceMAC(failBulb.getMacCode());
            respLedInfoBean.setGatewayIP(currentHub.getWifiIP());
            mProtocolManager.removeLampFromGateway(respLedInfoBean);
        }
        LogUtils.e("tom add: finish removeFailLamps ");
    }

    /**
     * 通过网关查询灯泡列表进行检测
     * 每5个灯泡需要比当前的多预留30s
     *
     * @param addedCount 需要添加的灯泡数量
     * @return 添加成功的灯泡列表数据
     */
    private List<RespLedInfoBean> checkAddLampsToHub(int addedCount) {
        // Waits 10 s before the first poll; this wait is not counted toward the search time.
        SystemClock.sleep(1000 * 10);
        long startTime = System.currentTimeMillis();
        boolean result = false;
        RespGatewayInfoBean currentHub = mDeviceManager.getCurrentGateway();
        // Allows 60 s plus 30 s per full group of five bulbs, capped at five minutes. For example,
        // 12 bulbs give 12/5 = 2 groups, so 60000 + 60000 = 120000 ms; 45 bulbs give 60000 +
        // 270000 = 330000 ms, cut to 300000.
        int searchTime = 60000 + (addedCount / 5) * 30000;
        if (searchTime > 5 * 60000) {
            searchTime = 5 * 60000;
        }
        List<RespLedInfoBean> lampList = null;
        // Polls about every 5 s until every accepted bulb is ready or time runs out. lampList
        // keeps whatever the last poll returned, even null.
        while (true) {
            if (System.currentTimeMillis() - startTime >= searchTime || result) {
                break;
            }
            lampList = mProtocolManager.getLampList(currentHub);
            if (lampList != null && !lampList.isEmpty()) {
                // A first entry with bind status -1 returns the raw list at once, skipping the
                // reconciliation in getAddLampsResult.
                if (lampList.get(0).getBindStatus() == -1) {
                    return lampList;
                }
                boolean success = checkLampsNotFaild(lampList);
                if (success) {
                    result = true;
                }
            }
            if (!result) {
                SystemClock.sleep(1000 * 5);
            }
        }

        // On timeout, the last poll is handed on for per-bulb reconciliation; on success it comes
        // back unchanged.
        return getAddLampsResult(lampList, result);
    }

    /**
     * 灯泡添加的结果获取
     *
     * @param lampList 灯泡添加结果List
     * @param result   是否成功
     * @return 添加的灯泡列表数据
     */
    private List<RespLedInfoBean> getAddLampsResult(List<RespLedInfoBean> lampList,
                                                    boolean result) {

        // When every accepted bulb was ready, the lists are left as they are.
        if (result) {
            return lampList;
        }
        // After a timeout with no usable poll, the gateway is asked once more.
        if (lampList == null || lampList.size() == 0) {
            lampList = mProtocolManager.getLampList(mDeviceManager.getCurrentGateway
                    ());
        }

        // If the gateway still returns nothing, every selected bulb is put in the fail list and
        // the null or empty list is returned.
        if (lampList == null || lampList.isEmpty()) {
            mBulbFailDatas.clear();
            mBulbFailDatas.addAll(mBulbDatas);
            return lampList;
        }
        // MACs of bulbs that are bound (1) with config status 31. Membership here ignores case,
        // as do the list checks below.
        List<String> success = new ArrayList();
        for (int i = 0; i < lampList.size(); i++) {
            RespLedInfoBean bean = lampList.get(i);
            //绑定且配置完成的状态
            if (bean.getBindStatus() == 1 && bean.getConfigStatus() == 31) {
                success.add(bean.getDeviceMAC());
            }
        }
        // No ready bulb at all means the whole batch failed.
        if (success.size() == 0) {
            mBulbFailDatas.clear();
            mBulbsSuccessDatas.clear();
            mBulbFailDatas.addAll(mBulbDatas);
            return lampList;
        }
        LogUtils.e("tom add: getAddLampsResult: success.size = " + success.size());
        // Walks every selected bulb, not only the accepted ones, so a bulb that addNewLamp failed
        // moves to success if the gateway reports it ready. For selected A, B and C with only A
        // ready, A joins success and leaves fail, while B and C join fail and leave success; no
        // bulb is added twice.
        for (int i = 0; i < mBulbDatas.size(); i++) {
            String mac = mBulbDatas.get(i).getMacCode();

            if (!containsIgnoreCase(success, mac)) {
                boolean add = true;
                for (DefaultInfoBean failInfo : mBulbFailDatas) {
                    if (failInfo.getMacCode().equalsIgnoreCase(mac)) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    mBulbFailDatas.add(mBulbDatas.get(i));
                }
                // Removes every success entry with this MAC, not just the first.
                Iterator<DefaultInfoBean> instaInfoList = mBulbsSuccessDatas.iterator();

                while (instaInfoList.hasNext()) {
                    DefaultInfoBean infoBean = instaInfoList.next();
                    if (infoBean.getMacCode().equalsIgnoreCase(mac)) {
                        instaInfoList.remove();
                    }
                }
            } else {
                boolean add = true;
                for (DefaultInfoBean info : mBulbsSuccessDatas) {
                    if (info.getMacCode().equalsIgnoreCase(mac)) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    mBulbsSuccessDatas.add(mBulbDatas.get(i));
                }
                Iterator<DefaultInfoBean> instaInfoList = mBulbFailDatas.iterator();

                while (instaInfoList.hasNext()) {
                    DefaultInfoBean infoBean = instaInfoList.next();
                    if (infoBean.getMacCode().equalsIgnoreCase(mac)) {
                        instaInfoList.remove();
                    }
                }
            }
        }
        return lampList;
    }

    /**
     * Null entries are skipped, and a null value matches nothing because equalsIgnoreCase returns
     * false for null.
     */
    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String s : list) {
            if (s != null && s.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否添加没有失败的
     *
     * @param lampList 需要检查的灯泡列表数据
     * @return 如果成功了则表示成功
     */
    private boolean checkLampsNotFaild(List<RespLedInfoBean> lampList) {
        // True only when each bulb in the success list appears in lampList with bind status 1 and
        // config status 31; one missing or unready bulb makes it false. With an empty success list
        // and a non-empty lampList, it returns true.
        if (lampList.isEmpty()) {
            return false;
        }

        boolean success = true;
        int addCount = mBulbsSuccessDatas.size();
        for (int i = 0; i < addCount; i++) {
            if (!success) {
                break;
            }
            String mac = mBulbsSuccessDatas.get(i).getMacCode();
            boolean found = false;
            for (int j = 0; j < lampList.size(); j++) {
                RespLedInfoBean bean = lampList.get(j);
                if (mac.equalsIgnoreCase(bean.getDeviceMAC())) {
                    found = true;
                    //绑定且配置完成的状态
                    if (!(bean.getBindStatus() == 1 && bean.getConfigStatus() == 31)) {
                        success = false;
                        break;
                    }
                }
            }
            // A bulb absent from the gateway list counts as not ready, so polling continues.
            if (!found) {
                success = false;
            }
        }
        return success;
    }

    public void setBulbListener(DiscoverBulbListener listener) {
        mBulbListener = listener;
    }

    /**
     * 搜索灯泡操作监听
     */
    public interface DiscoverBulbListener {
        void onDiscoverFinish(List<DefaultInfoBean> failDatas, List<DefaultInfoBean>
                successDatas);
    }

    @Override
    protected void doInUiThread() {
        // Both lists reach the listener as they stand and may be null: both when no bulb was
        // checked, and the success list when addNewLamp returned null.
        if (mBulbListener != null) {
            //添加失败的数据 ， 添加成功数据
            mBulbListener.onDiscoverFinish(mBulbFailDatas, mBulbsSuccessDatas);
        }
    }
}
