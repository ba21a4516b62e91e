/*
 * Holds the list of devices that failed to be added and reuses the response base class
 * RespBaseBean. Its toString passes each entry to LogUtils instead of building a description.
 */
package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.bean.ResponseBean.RespApplyAddDeviceBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.List;

public class ApplyAddBulbBean extends RespBaseBean {
    private List<RespApplyAddDeviceBean> failedDeviceList;

    public List<RespApplyAddDeviceBean> getFailedDeviceList() {
        return failedDeviceList;
    }

    public void setFailedDeviceList(List<RespApplyAddDeviceBean> failedDeviceList) {
        this.failedDeviceList = failedDeviceList;
    }

    private final static String TAG = "ApplyAddBulbBean";
    @Override
    public String toString() {
      // Returns a fixed status string rather than the list contents. A null list gives "List is
      // Null", and any other list gives "Log print complete", including an empty list, for which
      // nothing reaches LogUtils.i.
      return toListString(failedDeviceList);
    }

    private  String toListString(List<RespApplyAddDeviceBean> list) {
        if (list == null) {
            return "List is Null";
        }

        for (int i = 0; i < list.size(); i++) {
            LogUtils.i(list.get(i).toString());
        }
        return "Log print complete";
    }
}
