/*
 * Has the data center query gateways that are not yet configured, then passes that list to the
 * listener. The async step keeps no result of its own. doInUiThread reads the list back from the
 * DataCenterManager singleton, so the listener gets whatever that shared state holds at that
 * moment.
 */
package com.galnetia.zigbee.task;

import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;

import java.util.List;

/**
 * 获取当前用户没有配置AP的设备列表
 */

public class ObtainNotConfiguredDeviceTask extends BaseTask {
    private DiscoverListener mDiscoverListener;
    private DataCenterManager mCenterManager;

    @Override
    protected void doInAsyncThread() {
        mCenterManager = DataCenterManager.getInstance();
        // The outcome is read back from the manager in doInUiThread rather than kept in this task.
        mCenterManager.queryNoConfiguredGateway();
    }

    @Override
    protected void doInUiThread() {
        if (mDiscoverListener != null) {
            mDiscoverListener.onDiscoverFinish(DataCenterManager.getInstance().getNotConfiguredGatewayInfoBeans());
        }

    }

    public void setmDiscoverListener(DiscoverListener discoverListener) {
        mDiscoverListener = discoverListener;
    }

    public interface DiscoverListener {
        void onDiscoverFinish(List<RespGatewayInfoBean> notConfiguredGateways);
    }

}
