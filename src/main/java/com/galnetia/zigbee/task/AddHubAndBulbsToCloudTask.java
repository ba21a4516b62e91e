/*
 * Registers the current gateway and its bulbs with the cloud after local configuration, and rolls
 * back when a step fails. doInAsyncThread configures the hub over the local protocol, asks the
 * cloud which reported bulbs may be bound, and drops the refused ones. It then submits the hub
 * with the rest and, on success, commits the gateway config without reboot. The outcome and the
 * lists of refused and added bulbs are kept in fields that doInUiThread passes to the listener.
 */
package com.galnetia.zigbee.task;

import com.galnetia.zigbee.bean.RequestBean.AddHubAndBulbsSuccessBean;
import com.galnetia.zigbee.bean.RequestBean.ApplyAddBulbBean;
import com.galnetia.zigbee.bean.RequestBean.BulbBean;
import com.galnetia.zigbee.bean.RequestBean.DefaultBulbsBean;
import com.galnetia.zigbee.bean.RequestBean.DeleteHubBean;
import com.galnetia.zigbee.bean.ResponseBean.RespApplyAddDeviceBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ProtocolManager;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

public class AddHubAndBulbsToCloudTask extends BaseTask {
	private DeviceManager mDeviceManager;
	private ProtocolManager mProtocolManager;
	private AddHubAndBulbsToCloudListener mListener;
	private DataCenterManager mDataCenterManager;
	private boolean mResult = false;
	private List<RespApplyAddDeviceBean> mCannotBindBulbList = new ArrayList<RespApplyAddDeviceBean>();
	private List<RespLedInfoBean> mSuccessBulbList = new ArrayList<RespLedInfoBean>();
	
	@Override
	protected void doInAsyncThread() {
		this.mDeviceManager = DeviceManager.getInstance();
		this.mProtocolManager = ProtocolManager.getInstance();
		this.mDataCenterManager = DataCenterManager.getInstance();
		// Any exception, including one from a cloud call or the rollback, ends with mResult false.
		try {

			// 1.确认当前网关
			if (mDeviceManager.getCurrentGateway() != null ) {
				// 2. 通过局域网协议配置网关
				List<RespLedInfoBean> localList = mProtocolManager.configHubWithLocalProtocol();
				// 3. 配置网关及添加灯泡到网关
				if (localList != null && localList.size() > 0) { 
					// Example: local bulbs A, B and C with B refused give canAddList A and C. If
					// all are refused, the list is empty but not null, so the hub is still added
					// without bulbs.
					List<RespLedInfoBean> canAddList =  checkIfAllBulbCanAdd(localList);
					if (canAddList != null) {
						mResult = addHubAndBulbToCloud(canAddList);
					} else { // 如果canAddList为空，表示申请添加灯泡的请求失败
						// On this path the gateway is only reset; the hub is not deleted from the
						// cloud.
						ProtocolManager.getInstance().resetGatewayToFactory(mDeviceManager.getCurrentGateway());
						mResult = false;
					}
				} else if(localList != null && localList.size() == 0) {
					// 只有网关，没有灯泡
					mResult = addHubAndBulbToCloud(localList);
				} else {
					mResult = false;
				}
			} else {
				mResult = false;
			}
		} catch (Exception e) {
			mResult = false;
			e.printStackTrace();
		}
	}

	/**
	 * Sends the upper-cased cable MAC, product code, router BSSID and SSID, default time zone id
	 * and bulb list. On success it commits the gateway config and records the bulbs as added. On
	 * any failure it resets the gateway to factory and deletes the hub from the cloud; an
	 * exception from that delete reaches the caller.
	 */
	public boolean addHubAndBulbToCloud(List<RespLedInfoBean> canAddList) throws Exception {
		if (null != canAddList) {
			AddHubAndBulbsSuccessBean addHubBean = new AddHubAndBulbsSuccessBean();
			addHubBean.setGatewayUuid(mDeviceManager.getCurrentGateway().getCableMAC().toUpperCase());
			addHubBean.setProductCode(mDeviceManager.getCurrentGateway().getProductCode());
			addHubBean.setRouterBssid(mDeviceManager.getCurrentAp().getBssid());
			addHubBean.setRouterSsid(mDeviceManager.getCurrentAp().getSsid());
			addHubBean.setTimezoneCity(TimeZone.getDefault().getID());
			addHubBean.setBulbBeanList(fillData(canAddList));
			Response<RespBaseBean> execute = mDataCenterManager.addHubAndDevicesSuccess(addHubBean).execute();
			if (execute.isSuccessful() && execute.body().isRequestSuccess()) {
				// 5. 提交
				mResult = ProtocolManager.getInstance().commitConfigNotReboot(DeviceManager.getInstance().getCurrentGateway());
				if (mResult) {
					mSuccessBulbList.addAll(canAddList);
				}
			} else {
				mResult = false;
				if (execute.code() == 100) {
					ToastUtils.showNormalLongToast("Session expired, please login and retry.");
				}
			}
		} else {
			mResult = false;
		}
		if (!mResult) {
			ProtocolManager.getInstance().resetGatewayToFactory(mDeviceManager.getCurrentGateway());
			deleteHubFromCloud();
		}
		return mResult;
	}

	/**
	 * 向云端申请添加灯泡，返回可以添加的灯泡列表，请求失败时返回null
	 * 
	 * @param sourceList
	 */
	private List<RespLedInfoBean> checkIfAllBulbCanAdd(List<RespLedInfoBean> sourceList) {
		// Null or empty input returns null, which callers read as a failed request;
		// doInAsyncThread only passes a non-empty list.
		if (sourceList == null || sourceList.size() == 0) {
			return null;
		}
		List<RespLedInfoBean> listCanAdd = new ArrayList<RespLedInfoBean>();
		// Works on a copy so the caller's list keeps every bulb.
		listCanAdd.addAll(sourceList);
		DefaultBulbsBean defaultBulbsBean = new DefaultBulbsBean();
		LogUtils.d("kevin add hubMac:" + mDeviceManager.getCurrentGateway().getGatewayUuid());
		defaultBulbsBean.setGatewayUuid(mDeviceManager.getCurrentGateway().getGatewayUuid());
		List<String> mBulbsList = new ArrayList<String>();
		for (RespLedInfoBean bulb : sourceList) {
			mBulbsList.add(bulb.getDeviceMAC());
		}
		defaultBulbsBean.setDeviceUuidList(mBulbsList);
		LogUtils.i("mBulbsList.size:" + mBulbsList.size());
		Call<ApplyAddBulbBean> call = DataCenterManager.getInstance().applyAddBulbsWhenAddBulb(defaultBulbsBean);
		try {
			Response<ApplyAddBulbBean> response = call.execute();
			if (response.isSuccessful() && response.body().isRequestSuccess()) {
				// 判断能不能绑定
				if (response.body().getFailedDeviceList() != null && response.body().getFailedDeviceList().size() > 0) {
					// 保存不能够绑定的设备列表
					mCannotBindBulbList.addAll(response.body().getFailedDeviceList());
					// Removes each bulb whose MAC matches a refused device UUID, ignoring case.
					for (Iterator<RespLedInfoBean> iterator = listCanAdd.iterator(); iterator.hasNext();) {
						RespLedInfoBean bulb = iterator.next();
						for (RespApplyAddDeviceBean bean : mCannotBindBulbList) {
							if (bulb.getDeviceMAC().equalsIgnoreCase(bean.getDeviceUuid())) {
								iterator.remove();
							}
						}
					}
				}
				// Reached only after a successful response; a failed response or an exception
				// falls through to null.
				return listCanAdd;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void deleteHubFromCloud() throws Exception {
		DeleteHubBean deleteHubBean = new DeleteHubBean();
		// Both MAC fields are filled with the same gateway UUID.
		deleteHubBean.setWifiMac(mDeviceManager.getCurrentGateway().getGatewayUuid());
		deleteHubBean.setCableMac(mDeviceManager.getCurrentGateway().getGatewayUuid());
		Call<RespBaseBean> call = DataCenterManager.getInstance().deleteHubWhenAddHubFailed(deleteHubBean);
		Response<RespBaseBean> execute = call.execute();
		if (execute.isSuccessful() && execute.body().isRequestSuccess()) {
		}
	}

	/**
	 * Converts each bulb, in order, into a BulbBean for the upload; an empty input gives an empty
	 * list.
	 */
	private List<BulbBean> fillData(List<RespLedInfoBean> mDeviceList) {
		List<BulbBean> mBulbList = new ArrayList<BulbBean>();
		int size = mDeviceList.size();
		for (int i = 0; i < size; i++) {
			BulbBean bulbBean = new BulbBean();
			bulbBean.fillData(mDeviceList.get(i));
			mBulbList.add(bulbBean);
		}
		return mBulbList;
	}

	@Override
	protected void doInUiThread() {
		if (mListener != null) {
			// Bulbs refused by the cloud appear in cannotAddBulbs even when the hub itself was
			// added.
			mListener.onHubConfiguredFinish(mResult, mCannotBindBulbList, mSuccessBulbList);
		}
	}

	/**
	 * @param mListener
	 *            the listener to set
	 */
	public void setListener(AddHubAndBulbsToCloudListener mListener) {
		this.mListener = mListener;
	}

	public interface AddHubAndBulbsToCloudListener {
		void onHubConfiguredFinish(boolean result, List<RespApplyAddDeviceBean> cannotAddBulbs, List<RespLedInfoBean> successList);
	}
}
