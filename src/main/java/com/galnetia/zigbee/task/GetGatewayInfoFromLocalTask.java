/*
 * Reads a gateway's info from the local network by its IP and hands the result to the listener.
 * setGatewayIP must be called before the task runs, because doInAsyncThread reads the field once
 * and passes it on as it is.
 */
package com.galnetia.zigbee.task;

import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.manager.ProtocolManager;

public class GetGatewayInfoFromLocalTask extends BaseTask{
    String gatewayIP;
    RespGatewayInfoBean gatewayInfoBean;

    OnGetGatewayInfoListener listener;

    @Override
    protected void doInAsyncThread() {
        // Whatever getGatewayInfo returns, including null, is passed to the listener unchanged.
        gatewayInfoBean= ProtocolManager.getInstance().getGatewayInfo(gatewayIP);
    }

    public void setListener(OnGetGatewayInfoListener listener) {
        this.listener = listener;
    }

    public void setGatewayIP(String gatewayIP) {
        this.gatewayIP = gatewayIP;
    }

    @Override
    protected void doInUiThread() {
        if (listener!=null){
            listener.onGetGatewayInfoFinish(gatewayInfoBean);
        }
    }

    public interface OnGetGatewayInfoListener{
        void onGetGatewayInfoFinish(RespGatewayInfoBean gatewayInfoBean);
    }
}
