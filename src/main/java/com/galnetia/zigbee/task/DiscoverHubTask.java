/*
 * Configures a new hub, reports it to the cloud and uploads the bulbs found under it, ending with
 * one pass/fail flag for the listener. doInAsyncThread runs configuration, an optional Wi-Fi
 * reconnect, the hub report, the lamp search and the bulb upload in that order. Each later step is
 * gated on mResult, the one flag they all write. Any exception from the steps sets it false, and
 * doInUiThread reports it through DiscoverHubListener.
 */
package com.galnetia.zigbee.task;

import com.galnetia.zigbee.bean.RequestBean.AddBulbSuccessBean;
import com.galnetia.zigbee.bean.RequestBean.AddHubSuccessBean;
import com.galnetia.zigbee.bean.RequestBean.BulbBean;
import com.galnetia.zigbee.bean.ResponseBean.RespApInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespNewApInfoBean;
import com.galnetia.zigbee.enums.NetworkType;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ProtocolManager;
import com.galnetia.zigbee.manager.WifiConfigManager;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Response;

@Deprecated
public class DiscoverHubTask extends BaseTask {

    private DiscoverHubListener mListener;
    /**
     * Set true by a non-empty configure result. It is cleared by a failed AP reconnect or hub report and
     * overwritten by the bulb upload when there are bulbs to upload.
     */
    private boolean mResult = false;
    private DeviceManager mDeviceManager;
    private ProtocolManager mProtocolManager;
    private DataCenterManager mDataCenterManager;
    /**
     * Lamps found under the hub by searchLocalLamp. When this is null or empty, no bulbs are
     * uploaded and the flag keeps the value the hub report left.
     */
    private List<RespLedInfoBean> mListLampDatas;

    @Override
    protected void doInAsyncThread() {
        /**
         * 1 使用sdk进行配置设备
         * 2 将配置成功的hub上报到云端服务器
         * 3 获取hub下的灯泡列表并上传到云端
         */
        mDeviceManager = DeviceManager.getInstance();
        mProtocolManager = ProtocolManager.getInstance();
        mDataCenterManager = DataCenterManager.getInstance();
        try {
            // Without a current gateway nothing runs and the flag stays false.
            if (mDeviceManager.getCurrentGateway() != null) {
                confiureDeviceResult(mProtocolManager.confiureNewDevice());
                // addHubSuccess returns false at once when configuration failed, so the lamp steps
                // only follow a configured and reported hub.
                if (addHubSuccess()) {
                    getLampListByHub();
                    addLampListData();
                }
            }
        } catch (Exception e) {
            mResult = false;
            e.printStackTrace();
        }
    }

    //重新连接当前选中的AP
    private void authApApInfo() {
        // Looks up the chosen AP in the Wi-Fi manager's list by BSSID, ignoring case, and copies
        // its stored password onto the match before connecting.
        RespNewApInfoBean apInfoBean = DeviceManager.getInstance().getCurrentAp();
        WifiConfigManager configManager = WifiConfigManager.getInstance();
        List<RespApInfoBean> apList = configManager.getApList();
        RespApInfoBean conApInfoBean = null;
        Iterator<RespApInfoBean> beanIterator = apList.iterator();
        while (beanIterator.hasNext()) {
            RespApInfoBean bean = beanIterator.next();
            if (apInfoBean.getBssid().equalsIgnoreCase(bean.getBssid())) {
                conApInfoBean = bean;
                conApInfoBean.setPassword(apInfoBean.getPassword());
                break;
            }
        }

        // If the AP is not in the list, no reconnect is tried and the flag stays true.
        if (conApInfoBean != null) {
            boolean result = WifiConfigManager.getInstance().connectApBlock(conApInfoBean, true);
            if (!result) {
                mResult = false;
            }
        }
    }

    /**
     * 配设备回调结果
     *
     * @param beanList 返回的配置设备列表 ，正常为一个
     */
    private void confiureDeviceResult(List<RespGatewayInfoBean> beanList) {
        // A null or empty list leaves the flag unchanged. The reconnect only follows a non-empty
        // result on a wireless network.
        if (beanList != null && !beanList.isEmpty()) {
            mResult = true;
        }
        if (mResult && mDeviceManager.getCurrentNetworkType() == NetworkType.WIRELESSNETWORK) {
            authApApInfo();
        }
    }

    /**
     * 添加Hub 给后台进行上传操作
     *
     * @return 上报是否成功
     * @throws Exception
     */
    private boolean addHubSuccess() throws Exception {
        if (!mResult) {
            return false;
        }
        AddHubSuccessBean baseBean = new AddHubSuccessBean();
        // The hub is reported by its cable MAC in upper case, with the phone's default time zone
        // ID and the chosen router's BSSID and SSID.
        baseBean.setWifiMac(mDeviceManager.getCurrentGateway().getCableMAC().toUpperCase());
        baseBean.setTimezoneCity(TimeZone.getDefault().getID());
        baseBean.setRouterBssid(mDeviceManager.getCurrentAp().getBssid());
        baseBean.setRouterSsid(mDeviceManager.getCurrentAp().getSsid());
        // Runs the request on this thread. A thrown exception propagates to doInAsyncThread, which
        // sets the flag false.
        Response response = mDataCenterManager.addHubSuccess(baseBean).execute();
        if (response.isSuccessful()) {
            RespBaseBean respBaseBean = (RespBaseBean) response.body();
            if (respBaseBean.isRequestSuccess()) {
                LogUtils.i("组网--云端上报成功");
                RespGatewayInfoBean currentGateway = DeviceManager.getInstance().getCurrentGateway();
                // The configuration is committed to the hub only after the cloud accepts the
                // report.
                ProtocolManager.getInstance().commitConfigNotReboot(currentGateway);
                return true;
            }
        }
        mResult = false;
        return false;
    }

    /**
     * 上传hub下的灯泡列表给后台
     *
     * @throws Exception
     */
    public void addLampListData() throws Exception {
        // With no lamps nothing is uploaded, and the flag keeps the true value from the hub
        // report.
        if (mListLampDatas == null || mListLampDatas.isEmpty()) {
            return;
        }
        AddBulbSuccessBean baseBean = new AddBulbSuccessBean();
        // The gateway UUID field carries the hub's cable MAC as returned, without upper-casing.
        baseBean.setGatewayUuid(mDeviceManager.getCurrentGateway().getCableMAC());
        List<BulbBean> datas = fillData();
        baseBean.setBulbBeanList(datas);
        Response response = mDataCenterManager.addBulbSuccess(baseBean).execute();
        if (response.isSuccessful()) {
            RespBaseBean respBaseBean = (RespBaseBean) response.body();
            if (respBaseBean.isRequestSuccess()) {
                mResult = true;
            } else {
                mResult = false;
            }
        } else {
            mResult = false;
        }
    }

    /**
     * 填充数据
     */

    private List<BulbBean> fillData() {
        // Converts each lamp into a BulbBean with no filtering, keeping their order.
        List<BulbBean> datas = new ArrayList<>();

        int size = mListLampDatas.size();
        for (int i = 0; i < size; i++) {
            BulbBean bean = new BulbBean();
            bean.fillData(mListLampDatas.get(i));
            datas.add(bean);
        }
        return datas;
    }

    private void getLampListByHub() {
        mListLampDatas = mDataCenterManager.searchLocalLamp(mDeviceManager.getCurrentGateway());
    }

    @Override
    protected void doInUiThread() {
        if (mListener != null) {
            mListener.onDiscoverFinish(mResult);
        }
    }

    public void setListener(DiscoverHubListener listener) {
        mListener = listener;
    }

    public interface DiscoverHubListener {
        void onDiscoverFinish(boolean result);
    }
}
