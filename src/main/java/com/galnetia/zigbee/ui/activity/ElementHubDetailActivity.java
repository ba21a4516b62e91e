/*
 * Shows one hub's details and entry points to add bulbs, rename the hub or delete it. The gateway
 * bean comes from the launching intent: its first LED entry is dropped, the rest go to the list
 * adapter, and a header view shows the name, SSID, version, activation date, MAC and online icon.
 * The right toolbar text starts an add-bulb check: an offline hub only gets a notice, while an
 * online hub runs a local gateway lookup whose callback decides between a warning and the add-bulb
 * flow. Results from other screens update names in place, and the isBackRefresh flag makes
 * onBackPressed report RESULT_OK to the caller.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.bean.RequestBean.DeleteHubBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.global.AppGlobal;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.FirmwareUpdateManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.task.GetGatewayInfoFromLocalTask;
import com.galnetia.zigbee.ui.adapter.DeviceDetailAdapter;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.dialog.LoadingProgressDialog;
import com.galnetia.zigbee.ui.widget.HolderImageLineView;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import rx.functions.Action1;

public class ElementHubDetailActivity extends ElementBaseActivity implements GetGatewayInfoFromLocalTask.OnGetGatewayInfoListener {

	/**
	 * Request code for a scan result. A RESULT_OK with this code carries the scanned text under
	 * "result", which is passed to toNextStepActivity.
	 */
	public static final int REQUEST_QR_CODE = 0;
	/**
	 * Extra key used both for the gateway bean read at launch and for a hub bean returned in
	 * onActivityResult.
	 */
	public static final String HUBDETAILDATA = "hubdetaildata";
	public static final String BULBDETAILDATA = "bulbdetaildata";
	private RespGatewayInfoBean mGatewayBean;
	private DeviceDetailAdapter mDeviceDetailAdapter;
	private RecyclerView mRecyclerView;
	private ConfirmDialog mHubOfflineDialog;
	private LoadingProgressDialog mCheckIfLocalDialog;
	private ConfirmDialog mCheckIfCanAddBulbDialog;
	/**
	 * Set only by onBackRefresh and never cleared here; while true, onBackPressed sets RESULT_OK
	 * before finishing.
	 */
	private boolean isBackRefresh = false;
	private ConfirmYesNoDialog mDeleteDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.element_activity_hub_detail_layout;
	}

	@Override
	protected void initLayout() {
		this.setToolBarTitle(getString(R.string.device_detail));
		this.setRightTextView(getString(R.string.bulb_title_right_text));
		mRecyclerView = (RecyclerView) this.findViewById(R.id.rl_listview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(new HolderImageLineView(R.drawable.item_line));
	}

	@Override
	protected void initData() {
		// Assumes the launching intent has extras holding a RespGatewayInfoBean under
		// HUBDETAILDATA; without them this line throws.
		mGatewayBean = (RespGatewayInfoBean) this.getIntent().getExtras().getSerializable(HUBDETAILDATA);
		// The LED list is changed in place before the adapter gets it, so a bean with three
		// entries shows two. checkModifyBulbName later searches this shortened list.
		if (mGatewayBean.getLedList().size() > 0) {
			mGatewayBean.getLedList().remove(0);
		}
		mDeviceDetailAdapter = new DeviceDetailAdapter(mGatewayBean);
		mRecyclerView.setAdapter(mDeviceDetailAdapter);
		addHeaderView();

	}

	@Override
	protected void initListener() {
		super.initListener();
		this.setRightTextListener(new View.OnClickListener() {
			public void onClick(View v) {
				UmengUtils.onEvent("Element_Scence_AddBulb_AddAnotherBulb", "Device详情界面，Add hub按钮被点击");
				checkIfCanAddBulb();
			}
		});
	}

	/**
	 * Both dialogs are created on first use and reused on later clicks.
	 */
	private void checkIfCanAddBulb() {
		// getIsOnline() returns 0 when the hub is offline. In that case the offline notice replaces
		// the local-network check.
		if (mGatewayBean.getIsOnline() == 0) {
			if (mHubOfflineDialog == null) {
				mHubOfflineDialog = new ConfirmDialog(this);
				mHubOfflineDialog.getContentView().setPadding(150, 0, 150, 0);
				mHubOfflineDialog.setContent(getString(R.string.hub_offline));
			}
			mHubOfflineDialog.show();
		} else {
			if (mCheckIfLocalDialog == null) {
				mCheckIfLocalDialog = new LoadingProgressDialog(this);
			}
			mCheckIfLocalDialog.show();
			// The lookup targets the hub's Wi-Fi IP and reports back to onGetGatewayInfoFinish,
			// which dismisses mCheckIfLocalDialog, so that dialog must exist before the task
			// starts.
			GetGatewayInfoFromLocalTask task = new GetGatewayInfoFromLocalTask();
			task.setGatewayIP(mGatewayBean.getWifiIP());
			task.setListener(this);
			task.executeShortTask();
		}
	}

	/**
	 * The hub counts as reachable on the local network only when the lookup returns a gateway
	 * whose cable MAC matches the stored gateway UUID, ignoring case. A null result or a different
	 * MAC shows the notice built by initAddBulbDialog(null).
	 */
	@Override
	public void onGetGatewayInfoFinish(RespGatewayInfoBean gateway) {
		mCheckIfLocalDialog.dismiss();
		if (gateway == null || !gateway.getCableMAC().equalsIgnoreCase(mGatewayBean.getGatewayUuid())) {
			// Hub不在本地网络中，提示无法添加灯泡
			initAddBulbDialog(null);
			mCheckIfCanAddBulbDialog.show();
		} else {
			// The current gateway is stored in DeviceManager before the add-bulb list opens.
			DeviceManager.getInstance().setCurrentGateway(mGatewayBean);
			ElementActivityFactory.jumpAddBulbDeviceMacList(true);
		}
	}

	private void addHeaderView() {
		View headView = LayoutInflater.from(this).inflate(R.layout.element_item_device_detail_header_layout, mRecyclerView, false);
		// An empty hub name falls back to the literal title "ElementHub".
		if (StringUtils.isEmpty(mGatewayBean.getName())) {
			((TextView) headView.findViewById(R.id.iv_title)).setText("ElementHub");
		} else {
			((TextView) headView.findViewById(R.id.iv_title)).setText(mGatewayBean.getName());
		}

		TextView ssidTv = ((TextView) headView.findViewById(R.id.iv_gateway));

		// The SSID row appears only when the version is non-empty and does not start with "V0.",
		// and the SSID is non-empty. For example, "V0.9" hides it, while "V1.2" with an SSID shows
		// it.
		if (!StringUtils.isEmpty(mGatewayBean.getGatewayVersion()) && !mGatewayBean.getGatewayVersion().startsWith("V0.") && !StringUtils.isEmpty(mGatewayBean.getSSID())) {
			LogUtils.e("robin add: hub version is " + mGatewayBean.getGatewayVersion() + " SSID is " + mGatewayBean.getSSID());
			ssidTv.setVisibility(View.VISIBLE);

			ssidTv.setText(mGatewayBean.getSSID());
		} else {
			// 0.x 版本或无SSID时不显示
			ssidTv.setVisibility(View.GONE);
		}
		((TextView) headView.findViewById(R.id.iv_version)).setText(getString(R.string.version_name, mGatewayBean.getGatewayVersion()));

		// Only the text before the first space is kept. The loop sets DateStr to dates[0] on every
		// pass, so "ab cd" gives "ab", and a string with no space is kept whole.
		String activeTime = mGatewayBean.getActiveTime();
		String DateStr = null;
		String dates[] = activeTime.split(" ");
		for (int i = 0; i < dates.length; i++) {
			LogUtils.i("dates[" + i + "]:" + dates[i]);
			DateStr = dates[0];
		}
		((TextView) headView.findViewById(R.id.iv_activationdate)).setText(getString(R.string.activationdata_name, DateStr));
		((TextView) headView.findViewById(R.id.iv_devicemac)).setText(getString(R.string.devicemac_name, ElementUtils.getMACDecrease(mGatewayBean.getGatewayUuid())));
		ImageView ivHub = (ImageView) headView.findViewById(R.id.iv_hub);

		// Uses the same isOnline == 0 test as checkIfCanAddBulb to pick the offline icon.
		if (mGatewayBean.getIsOnline() == 0) {
			ivHub.setImageResource(R.drawable.icon_hub_offline);
		} else {
			ivHub.setImageResource(R.drawable.icon_hub_on);
		}

		// Each click opens the rename screen with the current bean; a renamed hub comes back
		// through onActivityResult under HUBDETAILDATA.
		RxView.clicks(headView.findViewById(R.id.rl_edit_but)).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
				// 在线离线的hub都可以编辑
				ElementActivityFactory.jumpModifyHubName(mGatewayBean);
			}
		});

		RxView.clicks(headView.findViewById(R.id.rl_delete_but)).subscribe(new Action1<Void>() {

			@Override
			public void call(Void v) {
				showDeleteDialog();
			}
		});
		// Needs mDeviceDetailAdapter to exist, which is why initData calls addHeaderView after
		// creating the adapter.
		mDeviceDetailAdapter.setHeaderView(headView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds the delete confirmation once. The right button runs deleteHub and logs an event; the
	 * left button's handler does nothing.
	 */
	private void initDeleteDialog() {
		if (mDeleteDialog == null) {
			mDeleteDialog = new ConfirmYesNoDialog(this);
			mDeleteDialog.getTitleTxt().setGravity(Gravity.LEFT);
			mDeleteDialog.setDialogTitle(getString(R.string.delete_hub_hint));
			mDeleteDialog.setNoteTitle(getString(R.string.delete_hub_note));
			mDeleteDialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {

				@Override
				public void onRightButtonClick() {
					deleteHub();
					UmengUtils.onEvent(mContext, "Element_Scence_DeviceDetail_HubDelete", "调用gatewayDelFromUser.json接口删除Hub");
				}

				@Override
				public void onLeftButtonClick() {

				}
			});
		}
	}

	/**
	 * The dialog is shared, so each call overwrites its content. A non-null msg is formatted into
	 * the add-bulb error hint, while null selects the network hint.
	 */
	private void initAddBulbDialog(String msg) {
		if (mCheckIfCanAddBulbDialog == null) {
			mCheckIfCanAddBulbDialog = new ConfirmDialog(this);
		}
		if (msg != null) {
			mCheckIfCanAddBulbDialog.setContent(String.format(getString(R.string.add_bulb_error_hint), msg));
			mCheckIfCanAddBulbDialog.setConfirmText(getString(R.string.ok));
		} else {
			mCheckIfCanAddBulbDialog.setContent(getString(R.string.network_old_hub_add_bulb_hint));
			mCheckIfCanAddBulbDialog.setConfirmText(getString(R.string.ok));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e("robin add: ElementHubDetailActivity :onActivityResult: requestCode =  " + requestCode);

		super.onActivityResult(requestCode, resultCode, data);
		// With the default request code, the bulb extra is checked first, so when both extras are
		// present only the bulb rename is applied.
		if (requestCode == AppGlobal.DEFAULTREQUESTCODE && resultCode == RESULT_OK) {
			if (data.getSerializableExtra(BULBDETAILDATA) != null) {
				RespLedInfoBean bulbInfo = (RespLedInfoBean) data.getSerializableExtra(BULBDETAILDATA);
				checkModifyBulbName(bulbInfo);
			} else if (data.getSerializableExtra(HUBDETAILDATA) != null) {
				RespGatewayInfoBean hubInfo = (RespGatewayInfoBean) data.getSerializableExtra(HUBDETAILDATA);
				checkModifyHubName(hubInfo);
			}

		} else if (requestCode == REQUEST_QR_CODE && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			LogUtils.e("robin add: onActivityResult: scanResult =  " + scanResult);
			toNextStepActivity(scanResult);
		}

	}

	/**
	 * The checks run in order: the scan must be valid lamp data, then the hub version must be at
	 * least 3.0.0. For example, "2.9.1" compares below "3.0.0" and stops with a toast.
	 */
	public void toNextStepActivity(String scanCode) {
		LogUtils.e("robin add: ElementHubDetailActivity : scanCode is " + scanCode);
		if (!ElementUtils.isValidLampData(scanCode)) {
			ToastUtils.showNormalShortToast(getString(R.string.add_bulb_validate_mac_hint));
			return;
		}

		// Hub版本低于3.0.0时不支持添加灯泡
		if (ElementUtils.compareVersion(mGatewayBean.getGatewayVersion(), "3.0.0") < 0) {
			ToastUtils.showNormalShortToast(getString(R.string.add_bulb_not_support));

			return;
		}

		// The bulb's MAC and code are both taken from the scanned text.
		DefaultInfoBean bulbBean = new DefaultInfoBean(ElementUtils.getMACFromQRCode(scanCode), ElementUtils.getMNCodeFromQRCode(scanCode));
		// A false return shows the existing-MAC toast, but the jump to the MAC list still happens.
		if (!DeviceManager.getInstance().addBulbBean(bulbBean)) {
			Toast.makeText(this, getString(R.string.add_bulb_exist_mac_hint), Toast.LENGTH_SHORT).show();
		}
		ElementActivityFactory.jumpAddBulbDeviceMacList();
	}

	/**
	 * Renames the first LED whose MAC matches, ignoring case. With no match the list is unchanged,
	 * yet the refresh flag is still set and the list redrawn.
	 */
	private void checkModifyBulbName(RespLedInfoBean bulbInfo) {
		for (RespLedInfoBean bean : mGatewayBean.getLedList()) {
			if (bean.getDeviceMAC().equalsIgnoreCase(bulbInfo.getDeviceMAC())) {
				bean.setName(bulbInfo.getName());
				break;
			}
		}
		onBackRefresh();
		mRecyclerView.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Copies only the name onto the stored bean, then leaves the screen through onBackPressed.
	 */
	private void checkModifyHubName(RespGatewayInfoBean hubInfo) {
		mGatewayBean.setName(hubInfo.getName());
		onBackPressed();
		mRecyclerView.getAdapter().notifyDataSetChanged();
	}

	private void deleteHub() {
		showLoadingDialog();
		DeleteHubBean bean = new DeleteHubBean();
		// The gateway UUID is sent as both the Wi-Fi MAC and the cable MAC.
		bean.setWifiMac(mGatewayBean.getGatewayUuid());
		bean.setCableMac(mGatewayBean.getGatewayUuid());
		DataCenterManager.getInstance().deleteHub(bean).subscribe(new ElementObserver<RespBaseBean>() {

			@Override
			public void onNext(RespBaseBean respBaseBean) {
				hideLoadingDialog();
				// A hub-offline response counts as a successful delete, the same as a success
				// response; a null or any other response shows the failure toast.
				if (respBaseBean != null && (respBaseBean.isRequestSuccess() || respBaseBean.isHubOffline())) {
					deleteHubSuccess();
				} else {
					Toast.makeText(ElementHubDetailActivity.this, getString(R.string.delete_hub_fail_hint), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable e) {
				hideLoadingDialog();
				Toast.makeText(mContext, R.string.networt_request_timout, Toast.LENGTH_LONG).show();
				// Passes the error on to ElementObserver after the timeout toast.
				super.onError(e);
			}

		});

	}

	/**
	 * Refreshes firmware update info, then sets the refresh flag before onBackPressed so RESULT_OK
	 * is attached when the screen closes.
	 */
	public void deleteHubSuccess() {
		ToastUtils.showNormalShortToast(getString(R.string.delete_hub_success_hint));
		FirmwareUpdateManager.getInstance().fetchFWUpdateInfo();
		onBackRefresh();
		onBackPressed();
	}

	public void onBackRefresh() {
		isBackRefresh = true;
	}

	@Override
	public void onBackPressed() {
		// setResult must run before super.onBackPressed finishes the activity, or the caller never
		// receives RESULT_OK.
		if (isBackRefresh) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	private void showDeleteDialog() {
		initDeleteDialog();
		mDeleteDialog.show();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
