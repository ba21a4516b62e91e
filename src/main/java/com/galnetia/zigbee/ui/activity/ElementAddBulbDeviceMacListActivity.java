/*
 * Lets the user gather bulbs for the current gateway by scanning QR codes, shows them in a
 * checkable list, and passes the selection through a chain of server checks before opening the
 * networking screen. On start it asks the server whether the gateway needs a forced firmware
 * upgrade, and both buttons stay disabled until that answer allows adding. Scan results arrive in
 * onActivityResult and are stored both in DeviceManager's pending-bulb map and in mDataList, which
 * the adapter displays. Pressing next runs a power-on reminder, then the account ownership check,
 * the product-code to type-code lookup and the gateway type-code whitelist check, each step
 * started from the previous one's callback. A bulb that fails a step is marked with state -1 and
 * unchecked rather than removed, except when the user agrees to drop whole type codes over the
 * gateway's limit.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.android.zxing.decode.CaptureActivity;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.bean.RequestBean.ApplyAddBulbBean;
import com.galnetia.zigbee.bean.RequestBean.DefaultBulbsBean;
import com.galnetia.zigbee.bean.RequestBean.ReqProductCodesBean;
import com.galnetia.zigbee.bean.ResponseBean.RespAddDeviceTypeList;
import com.galnetia.zigbee.bean.ResponseBean.RespApplyAddDeviceBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayUpdateBean;
import com.galnetia.zigbee.bean.ResponseBean.RespMnCodeBean;
import com.galnetia.zigbee.global.AppGlobal;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.adapter.AddBulbListAdapter;
import com.galnetia.zigbee.ui.adapter.BaseAdapter;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.widget.HolderImageLineView;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UIUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 扫描灯的二维码
 */
public class ElementAddBulbDeviceMacListActivity extends ElementBaseActivity {
	private AddBulbListAdapter mAddBulbListAdapter;
	private RecyclerView mBulbListView;
	private View mAddDeviceBut;
	private View mNextStepBut;

	/**
	 * The adapter shares this list instance: getAddBulbList clears and refills this same list, so
	 * refreshes reach the adapter without a new list being handed over.
	 */
	private List<DefaultInfoBean> mDataList = new ArrayList<>();
	/**
	 * Boolean extra; when true, the scanner opens by itself once the firmware check lets adding go
	 * ahead.
	 */
	public static final String SCAN_QR_CODE_KEY = "scan_qr_code_bundle_key";
	public static final String SELECT_MN_CODE_KEY = "select_mn_code_key";
	private ConfirmDialog mAddBulbPowerAlertDialog;
	private ConfirmDialog mAddBulbDeniedDialog;
	private ConfirmDialog mUpdateToLifeDialog;
	public static final int REQUEST_QR_CODE = 0;
	/**
	 * Type code mapped to the bulbs carrying it, holding only bulbs whose type code is missing
	 * from the gateway's allowed list; rebuilt on each whitelist check and read by the removal
	 * dialog.
	 */
	private HashMap<String, ArrayList<DefaultInfoBean>> newTypeCodeBulbsMap = new HashMap<>();
	/**
	 * Raised by the product-code step when at least one bulb is still checked;
	 * jumpAddBulbDeviceNetworking only moves on while it is true.
	 */
	private boolean ifCanAddBulbContinue = false;
	private ConfirmDialog mForceFirmwreUpdateDialog;

	@Override
	protected void initLayout() {
		setToolBarTitle(getString(R.string.add_bulb_device_list_mac));
		mBulbListView = (RecyclerView) findViewById(R.id.rl_device_list);
		mAddDeviceBut = findViewById(R.id.rl_add_bulb_but);
		mNextStepBut = findViewById(R.id.rl_next_but);
		mBulbListView.setLayoutManager(new LinearLayoutManager(this));
		mBulbListView.addItemDecoration(new HolderImageLineView(R.drawable.item_line));
		// Runs after the views are found, because it disables the two buttons looked up above.
		checkGateWayFirmupgrade();
	}

	@Override
	public void initData() {
		mDataList = getAddBulbList();
		// The adapter is created only once, so a later initData call reuses the same adapter over
		// the refilled list.
		mBulbListView.setAdapter(mAddBulbListAdapter == null ? mAddBulbListAdapter = new AddBulbListAdapter(mDataList) : mAddBulbListAdapter);
	}

	private List<DefaultInfoBean> getAddBulbList() {
		// Refills from DeviceManager's pending-bulb map; the contains check keeps a bean from
		// appearing twice even if the map holds it under two keys.
		mDataList.clear();
		SimpleArrayMap<String, DefaultInfoBean> willAddBulbList = DeviceManager.getInstance().getAddBulbDatas();
        for (int i = 0; i < willAddBulbList.size(); i++){
            if (!mDataList.contains(willAddBulbList.valueAt(i))){
                mDataList.add(willAddBulbList.valueAt(i));
            }
        }
		return mDataList;
	}

	@Override
	protected void initListener() {
		super.initListener();
		RxView.clicks(mAddDeviceBut).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				Intent intent = new Intent(ElementAddBulbDeviceMacListActivity.this, CaptureActivity.class);
				// onActivityResult checks this request code for scan results.
				startActivityForResult(intent, AppGlobal.DEFAULTREQUESTCODE);
			}
		});

		// Logs the analytics event first, then starts the step chain with the power reminder
		// dialog.
		RxView.clicks(mNextStepBut).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				UmengUtils.onEvent("Element_Scence_AddBulb_Next", "AddBulb界面,开始加灯按钮被点击");
				onNext();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on every resume and requires mAddBulbListAdapter to exist already, which
		// initData provides.
		mAddBulbListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(ElementAddBulbDeviceMacListActivity.this, CaptureActivity.class);
                DefaultInfoBean bean = mDataList.get(position);
                // Passes the tapped bulb's product code and MAC to the scanner; the result returns
                // through onActivityResult like a fresh scan.
                intent.putExtra("bulb_mn", bean.getProductCode());
                intent.putExtra("bulb_mac", bean.getMacCode());
				startActivityForResult(intent, AppGlobal.DEFAULTREQUESTCODE);
			}
		});
	}

	private void checkGateWayFirmupgrade() {
		// Both buttons stay disabled until the server allows adding; on a forced upgrade, an
		// unsuccessful response or an error they are not re-enabled here.
		showLoadingDialog();
		mAddDeviceBut.setEnabled(false);
		mNextStepBut.setEnabled(false);
		// Without a gateway UUID the cloud check is skipped and adding is allowed straight away.
		if (null != DeviceManager.getInstance() && null != DeviceManager.getInstance().getCurrentGateway()
                && !TextUtils.isEmpty(DeviceManager.getInstance().getCurrentGateway().getGatewayUuid())) {
                String gatewayUuid = DeviceManager.getInstance().getCurrentGateway().getGatewayUuid();
				DataCenterManager.getInstance().upgradeCheck(gatewayUuid)
				.subscribe(new ElementObserver<RespGatewayUpdateBean>() {
					@Override
					public void onNext(RespGatewayUpdateBean respGatewayUpdateBean) {
						hideLoadingDialog();
                        if (respGatewayUpdateBean.isRequestSuccess()) {
                            // Tag 1 means a forced upgrade: the blocking dialog opens and the
                            // buttons stay disabled.
                            if (respGatewayUpdateBean.getUpgradeCheckTag() == 1){
                                showForceFirmwareUpdateDialog();
                            } else {
                                Bundle bundle = getIntent().getExtras();
                                // The cast unboxes the extra, so whenever extras exist they must
                                // hold SCAN_QR_CODE_KEY as a Boolean.
                                if (null != bundle && (boolean) bundle.getSerializable(SCAN_QR_CODE_KEY)) {
                                    Intent intent = new Intent(ElementAddBulbDeviceMacListActivity.this, CaptureActivity.class);
                                    startActivityForResult(intent, AppGlobal.DEFAULTREQUESTCODE);
                                }
                                mAddDeviceBut.setEnabled(true);
                                mNextStepBut.setEnabled(true);
                            }
                        }
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						hideLoadingDialog();
					}
				});
		} else {
			LogUtils.i("gateWayUUid is null, can not call upgradeCheck cloud interface");
			hideLoadingDialog();
			mAddDeviceBut.setEnabled(true);
			mNextStepBut.setEnabled(true);
		}
	}

	private void showForceFirmwareUpdateDialog() {
		// The dialog is reused across calls; the isShowing check below keeps a second show from
		// stacking on an open one.
		if (null == mForceFirmwreUpdateDialog){
			mForceFirmwreUpdateDialog = new ConfirmDialog(mContext);
		}
		mForceFirmwreUpdateDialog.setContent(mContext.getString(R.string.firmware_force_update_hint));
		// Consumes back and home key events, so confirming is the only way this dialog closes.
		mForceFirmwreUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ){
					return true;
				} else {
					return false;
				}
			}
		});
		mForceFirmwreUpdateDialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the upgrade screen, then dismisses; this activity stays with its buttons
				// disabled.
				ElementActivityFactory.jumpFirmwareUpgrade();
				mForceFirmwreUpdateDialog.dismiss();
			}
		});
		if (!mForceFirmwreUpdateDialog.isShowing()){
			mForceFirmwreUpdateDialog.show();
		}
	}

	private void onNext() {
		// Built once and reused; its content, note and listener are set again on every call.
		if (null == mAddBulbPowerAlertDialog) {
			mAddBulbPowerAlertDialog = new ConfirmDialog(this);
			mAddBulbPowerAlertDialog.setConfirmText(getString(R.string.ok));
		}
		mAddBulbPowerAlertDialog.setContent(getString(R.string.network_add_bulb_power_dialog));
		mAddBulbPowerAlertDialog.setNoteTitle(getString(R.string.network_add_bulb_power_dialog_note));
		mAddBulbPowerAlertDialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAddBulbPowerAlertDialog.dismiss();
				// Dismisses first, then starts the ownership check.
				checkAddBulbAccount();
			}
		});
		mAddBulbPowerAlertDialog.show();
	}

	private void checkAddBulbAccount() {
        // Stops here when there is no current gateway.
        RespGatewayInfoBean currentGateway = DeviceManager.getInstance().getCurrentGateway();
        if (null == currentGateway) {
            LogUtils.i("current gateway is null, can not apply to add bulbs");
            return;
        }
        String gatewayUuid = currentGateway.getGatewayUuid();
        LogUtils.i("hubMac: " + gatewayUuid);

		DefaultBulbsBean req = new DefaultBulbsBean();
        req.setGatewayUuid(gatewayUuid);

        // Only checked bulbs are sent, by MAC code; bulbs marked -1 by earlier steps were
        // unchecked and drop out here.
        final List<String> mBulbsList = new ArrayList<>();
        for (DefaultInfoBean data : mDataList) {
            if (data.getCheck()) {
                mBulbsList.add(data.getMacCode());
            }
        }
        req.setDeviceUuidList(mBulbsList);

        LogUtils.i("mBulbsList.size:" + mBulbsList.size());

		// An empty selection stops with a toast before any server call.
		if (mBulbsList.isEmpty()) {
			Toast.makeText(ElementAddBulbDeviceMacListActivity.this,
                    getString(R.string.add_bulb_no_select), Toast.LENGTH_SHORT).show();
			return;
		}

		showLoadingDialog();
		// Sends the gateway UUID and the selected MACs; the response lists refused devices
		// together with their gateway and owning account.
		DataCenterManager.getInstance().applyAddBulbs(req)
				.subscribe(new ElementObserver<ApplyAddBulbBean>() {
					@Override
					public void onNext(ApplyAddBulbBean applyAddBulbBean) {
                        LogUtils.i("applyAddBulbBean: " + applyAddBulbBean.toString());
                        hideLoadingDialog();
                        final List<RespApplyAddDeviceBean> mFailedDataList = applyAddBulbBean.getFailedDeviceList();
                        if (null != mFailedDataList && mFailedDataList.size() > 0) {
                            // Marks the refused bulbs first so the list redraws them as excluded
                            // while the dialog is open.
                            checkFailBulbDatas(mFailedDataList);
                            if (null == mAddBulbDeniedDialog) {
                            mAddBulbDeniedDialog = new ConfirmDialog(ElementAddBulbDeviceMacListActivity.this);
                            // Built once; its text and listener are set again for every response.
                            mAddBulbDeniedDialog.setConfirmText(getString(R.string.next));
                        }

                        String content = "";
                        for (RespApplyAddDeviceBean failureBulb : mFailedDataList) {
                            String deviceMac = failureBulb.getDeviceUuid();
                            // Keeps the last four characters of the uppercased MAC without colons,
                            // e.g. aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF and then EEFF; the value
                            // needs at least four characters.
                            deviceMac = deviceMac.replace(":", "").toUpperCase();
                            deviceMac = deviceMac.substring(deviceMac.length() - 4);

                            String hubMac = failureBulb.getGatewayUuid();
                            // Converted with cableMAC2wifiMAC first, then shortened to its last
                            // four characters in the same way as the device MAC.
                            hubMac = StringUtils.cableMAC2wifiMAC(hubMac);
                            hubMac = hubMac.replace(":", "").toUpperCase();
                            hubMac = hubMac.substring(hubMac.length() - 4);

                            String belongUser = failureBulb.getBelongToUser();
                            belongUser = belongUser.substring(0, belongUser.indexOf("@"));
                            String user = failureBulb.getBelongToUser();
                            user = user.replace(belongUser, "****");

                            // One formatted line per refused bulb, appended in the server's order,
                            // followed by the closing text.
                            content += String.format(getString(R.string.add_bulb_denied1), deviceMac, hubMac, user);
                        }
                        content += getString(R.string.add_bulb_denied2);
                        mAddBulbDeniedDialog.setContent(content);
                        mAddBulbDeniedDialog.setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAddBulbDeniedDialog.dismiss();
                                // Continues only when some selected bulbs were accepted, e.g. 3
                                // sent and 1 refused goes on, while 2 sent and 2 refused stops
                                // here.
                                if (mBulbsList.size() > mFailedDataList.size()) {
                                    checkAddBulbsProductCode();
                                }
                            }
                        });
                        mAddBulbDeniedDialog.show();
                    } else {
                        // No refusals, so the flow goes straight to the type-code lookup.
                        checkAddBulbsProductCode();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    hideLoadingDialog();
                    Toast.makeText(ElementAddBulbDeviceMacListActivity.this,
                            getResources().getString(R.string.network_check),
                            Toast.LENGTH_SHORT).show();
                }
            });
	}

	/**
	 * Matches each refused UUID against the list MACs ignoring case, marks the first hit as state
	 * -1 and unchecked, and redraws once at the end; a refused UUID with no match changes nothing.
	 */
	private void checkFailBulbDatas(List<RespApplyAddDeviceBean> failList) {
		int failBulbCount = failList.size();
        int allBulbCount = mDataList.size();
		for (int i = 0; i < failBulbCount; i++) {
			for (int j = 0; j < allBulbCount; j++) {
                DefaultInfoBean defaultInfoBean = mDataList.get(j);
				if (defaultInfoBean.getMacCode().equalsIgnoreCase(failList.get(i).getDeviceUuid())) {
					defaultInfoBean.setState(-1);
					defaultInfoBean.setCheck(false);
					break;
				}
			}
		}
		mBulbListView.getAdapter().notifyDataSetChanged();
	}

    private void checkAddBulbsProductCode() {
		// Collects the distinct product codes of every pending bulb, checked or not, so one
		// request resolves them all.
		final SimpleArrayMap<String, DefaultInfoBean> willAddBulbList = DeviceManager.getInstance().getAddBulbDatas();
        final List<String> productCodes = new ArrayList<>();

        for (int i = 0; i < willAddBulbList.size(); i++){
            if (!productCodes.contains(willAddBulbList.valueAt(i).getProductCode())){
                productCodes.add(willAddBulbList.valueAt(i).getProductCode());
            }
		}

        showdelayLoadingDialog();
		ReqProductCodesBean requestBean = new ReqProductCodesBean();
		requestBean.setProductCodes(productCodes);

		DataCenterManager.getInstance().getTypeCodeFromMnCode(requestBean)
				.subscribe(new ElementObserver<RespMnCodeBean>() {
					@Override
					public void onNext(RespMnCodeBean respMnCodeBean) {
						LogUtils.i("RespMnCodeBean: " + respMnCodeBean.toString());
						hideLoadingDialog();
						// A null response or an empty mapping is treated like a request error.
						if ((null == respMnCodeBean) || (null == respMnCodeBean.getMnToTypeCodes()) ||
								(respMnCodeBean.getMnToTypeCodes().size() == 0)) {
							LogUtils.d("morgan add: getTypeCodeFromMnCode : 001");
							whenGetTypeCodeFailed();
						} else {
                            List<RespMnCodeBean.MnToTypeCodes> mnTypeCodeList = respMnCodeBean.getMnToTypeCodes();
							boolean hasNoSupportBulb = false;
							LogUtils.d("morgan add: getTypeCodeFromMnCode : 002  mnTypeCodeList.size = " + mnTypeCodeList.size());
                            SimpleArrayMap<String, DefaultInfoBean> willAddBulbList = DeviceManager.getInstance().getAddBulbDatas();
							// For each pending bulb, every mapping entry with its product code
							// sets the type code, so when several entries match the last one wins.
							for (int i = 0; i < willAddBulbList.size(); i++) {
                                for (RespMnCodeBean.MnToTypeCodes mnTypecodes : mnTypeCodeList) {
                                    String curMnCode = mnTypecodes.getProductCode();
                                    String curTypeCode = mnTypecodes.getTypeCode();
                                    if (willAddBulbList.valueAt(i).getProductCode().equalsIgnoreCase(curMnCode)) {
										LogUtils.d("morgan add: getTypeCodeFromMnCode : 003");
                                        willAddBulbList.valueAt(i).setTypeCode(curTypeCode);
									}
								}
                                // A checked bulb still without a type code is excluded and
                                // unchecked, and causes one not-supported toast after the loop.
                                if (willAddBulbList.valueAt(i).getCheck() &&
                                        StringUtils.isEmpty(willAddBulbList.valueAt(i).getTypeCode())){
									LogUtils.d("morgan add: getTypeCodeFromMnCode : 004  willAddBulbList.valueAt(i).getTypeCode() is empty  i = " + i);
                                    willAddBulbList.valueAt(i).setState(-1);
                                    willAddBulbList.valueAt(i).setCheck(false);
									hasNoSupportBulb = true;
								}
                                // Any bulb still checked lets the flow continue; this step only
                                // ever raises the flag.
                                if (willAddBulbList.valueAt(i).getCheck()) {
                                    ifCanAddBulbContinue = true;
                                }
							}
							if (hasNoSupportBulb){
								LogUtils.d("morgan add: getTypeCodeFromMnCode : 005");
								Toast.makeText(ElementAddBulbDeviceMacListActivity.this,
                                        getResources().getString(R.string.add_new_bulb_type_not_support),
										Toast.LENGTH_SHORT).show();
							}
                            // The whitelist check runs even when some bulbs were dropped above.
                            checkAddBulbsTypeCode();
							mBulbListView.getAdapter().notifyDataSetChanged();
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						hideLoadingDialog();
						whenGetTypeCodeFailed();
					}

					// Excludes every checked bulb, then still calls the whitelist check so the
					// chain carries on.
					private void whenGetTypeCodeFailed() {
						Toast.makeText(ElementAddBulbDeviceMacListActivity.this,
								getResources().getString(R.string.add_new_bulb_type_not_support),
								Toast.LENGTH_SHORT).show();
                        SimpleArrayMap<String, DefaultInfoBean> willAddBulbList = DeviceManager.getInstance().getAddBulbDatas();
						for (int i = 0; i < willAddBulbList.size(); i++) {
                            if (willAddBulbList.valueAt(i).getCheck()) {
                                willAddBulbList.valueAt(i).setState(-1);
                                willAddBulbList.valueAt(i).setCheck(false);
							}
						}
                        mBulbListView.getAdapter().notifyDataSetChanged();
                        checkAddBulbsTypeCode();
					}
				});
    }

    private void checkAddBulbsTypeCode() {
        // Cleared before each request so groups from an earlier attempt don't add to the count.
        newTypeCodeBulbsMap.clear();
        LogUtils.i("taylor 0 newTypeCodeBulbsMap.size:"+newTypeCodeBulbsMap.size());
        // Assumes a current gateway, which checkAddBulbAccount confirms before this chain starts.
        DataCenterManager.getInstance().getGatewayAddDeviceType(DeviceManager.getInstance().getCurrentGateway().getGatewayUuid())
        .subscribe(new ElementObserver<RespAddDeviceTypeList>() {
            @Override
            public void onNext(RespAddDeviceTypeList respAddDeviceTypeList) {
                SimpleArrayMap<String, DefaultInfoBean> willAddBulbList = DeviceManager.getInstance().getAddBulbDatas();
                for (int k = 0; k < respAddDeviceTypeList.getAddDeviceTypeList().size(); k++) {
                    LogUtils.i("taylor 1 filter typeCode deviceType:" + respAddDeviceTypeList.getAddDeviceTypeList().get(k));
                }
                // Without a successful response nothing further happens and the user stays on this
                // screen.
                if (respAddDeviceTypeList != null && respAddDeviceTypeList.isRequestSuccess()) {
                    /** 根据网关互联网白名单列表里的typecode与要加的灯的typecode去筛选出需要移除的灯数量*/
                    for (int m = 0; m < willAddBulbList.size(); m++){
                        DefaultInfoBean bean = willAddBulbList.valueAt(m);
                        LogUtils.i("taylor 2 filter typeCode:"+bean.toString());
                        // A bulb counts as new until some allowed type code equals its own,
                        // ignoring case.
                        boolean isNewTypeCode = true;
                        for (int n = 0; n < respAddDeviceTypeList.getAddDeviceTypeList().size(); n++) {
                            if (respAddDeviceTypeList.getAddDeviceTypeList().get(n).equalsIgnoreCase(bean.getTypeCode())) {
                                LogUtils.i("taylor 3 filter** typeCode bean "+bean.toString()+" --->不是新类型");
                                isNewTypeCode = false;
                                break;
                            }
                            LogUtils.i("taylor 4 filter** typeCode bean "+bean.toString()+" --->是新类型");
                        }
                        LogUtils.i("taylor 5 isNewTypeBulb:"+isNewTypeCode);
                        // Only bulbs not marked -1 are grouped; a type code's first bulb creates
                        // its group and later bulbs extend it.
                        if (isNewTypeCode && bean.getState() != -1) {
                            if (newTypeCodeBulbsMap.containsKey(bean.getTypeCode()) && newTypeCodeBulbsMap.get(bean.getTypeCode()) != null) {
                                newTypeCodeBulbsMap.get(bean.getTypeCode()).add(bean);
                                LogUtils.i("taylor 6 filter typeCode --->" + newTypeCodeBulbsMap.get(bean.getTypeCode()).size());
                            } else {
                                ArrayList<DefaultInfoBean> lampBeanList = new ArrayList<>();
                                lampBeanList.add(bean);
                                newTypeCodeBulbsMap.put(bean.getTypeCode(), lampBeanList);
                                LogUtils.i("taylor 7 filter typeCode --->" + newTypeCodeBulbsMap.get(bean.getTypeCode()).size());
                            }
                        }
                    }
                    LogUtils.i("taylor 8 newTypeCodeBulbsMap.size:"+newTypeCodeBulbsMap.size());
                    // A positive count means the gateway's type-code limit would be exceeded by
                    // that many codes.
                    int removeCount = countRemoveBulb(respAddDeviceTypeList);
                    LogUtils.i("taylor removeBulb removeCount:"+removeCount);
                    if (removeCount > 0){
                        showRemoveBulbDialog(newTypeCodeBulbsMap,removeCount);
                    } else {
                        jumpAddBulbDeviceNetworking();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private int countRemoveBulb(RespAddDeviceTypeList respAddDeviceTypeList) {
        /** 判断是否超出了网关互联网白名单表型号的的最大数量，提示需要移除的灯，
         * 超出最大typeCode限制时，typeCode越多版本不一样。这里需要处理*/
        RespGatewayInfoBean gateWayInfoBean = DeviceManager.getInstance().getCurrentGateway();
        // Codes already allowed on the gateway plus distinct new codes; e.g. 5 allowed and 2 new
        // give 7, and against a limit of 6 the result is 1.
        int typeCodeTotalCount = respAddDeviceTypeList.getAddDeviceTypeList().size() + newTypeCodeBulbsMap.size();

        LogUtils.e("taylor productCode gateWay already had typeCode:" + respAddDeviceTypeList.getAddDeviceTypeList().size());
        LogUtils.e("taylor productCode new add bulb typeCode:" + newTypeCodeBulbsMap.size());
        LogUtils.e("taylor 网关迭代型号:" + gateWayInfoBean.getIterationCode() + " 网关固件版本号：" + gateWayInfoBean.getGatewayVersion());
        LogUtils.i("taylor 网关版本号比较：" +
                ElementUtils.compareVersion(
                        gateWayInfoBean.getGatewayVersion(),
                        "3.0.7"));

        int removeCount = 0;
        // For None, Z01 and Z02 the limit depends on the iteration code and on how compareVersion
        // rates the firmware against the matching Max entry's version.
        if (gateWayInfoBean.getIterationCode() == ElementUtils.IterationCode.None.getCode() ||
                gateWayInfoBean.getIterationCode() == ElementUtils.IterationCode.Z01.getCode()) {
            if (ElementUtils.compareVersion(gateWayInfoBean.getGatewayVersion(),
                    ElementUtils.IterationCode.Z01Max.getGetGatewayVersion()) > 1) {
                removeCount = typeCodeTotalCount - ElementUtils.IterationCode.Z01Max.getTypeCodeMaxCount();
            } else {
                removeCount = typeCodeTotalCount - ElementUtils.IterationCode.Z01.getTypeCodeMaxCount();
            }
        }
        if (gateWayInfoBean.getIterationCode() == ElementUtils.IterationCode.Z02.getCode()) {
            if (ElementUtils.compareVersion(gateWayInfoBean.getGatewayVersion(),
                    ElementUtils.IterationCode.Z02Max.getGetGatewayVersion()) > 1) {
                removeCount = typeCodeTotalCount - ElementUtils.IterationCode.Z02Max.getTypeCodeMaxCount();
            } else {
                removeCount = typeCodeTotalCount - ElementUtils.IterationCode.Z02.getTypeCodeMaxCount();
            }
        }

        // Z03 has a single limit whatever the firmware version.
        if (gateWayInfoBean.getIterationCode() == ElementUtils.IterationCode.Z03.getCode()) {
            removeCount = typeCodeTotalCount - ElementUtils.IterationCode.Z03.getTypeCodeMaxCount();
        }
        // Stays 0 for any iteration code not listed, so nothing is removed for it; a negative
        // value means spare room and is treated like 0 by the caller.
        return removeCount;
    }

    private void showRemoveBulbDialog(final HashMap<String, ArrayList<DefaultInfoBean>> newTypeCodeBulbsMap, final int removeBulbCount) {
		final ConfirmYesNoDialog dialog = new ConfirmYesNoDialog(ElementAddBulbDeviceMacListActivity.this);
		dialog.setNoteTitle(getString(R.string.remove_add_bulb_gateway_support_max_typecode),true);
		dialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
			@Override
			public void onLeftButtonClick() {
                // Cancel keeps the list as it is and blocks moving on.
                ifCanAddBulbContinue = false;
                dialog.dismiss();
			}

			@Override
			public void onRightButtonClick() {
                // Drops whole type-code groups, then rebuilds mDataList from DeviceManager and
                // hands it to the adapter.
                removeMaxLimitTypeCodeBulbs(newTypeCodeBulbsMap, removeBulbCount);
				mAddBulbListAdapter.updateItems(getAddBulbList());
				/** 如果选择删除后，列表中有在白名单内可以添加的型号灯，允许去添加*/
				if (getAddBulbList().size() > 0) {
					// Runs while ifCanAddBulbContinue still holds the value from the product-code
					// step; the assignment below comes after the call.
					jumpAddBulbDeviceNetworking();
                    ifCanAddBulbContinue = true;
				} else {
                    ifCanAddBulbContinue = false;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 移除超过网络白名单typeCode的最大数量的bulb*/
	private void removeMaxLimitTypeCodeBulbs(HashMap<String, ArrayList<DefaultInfoBean>> newTypeCodeBulbsMap, int removeBulbCount) {
        LogUtils.e("---taylor---newTypeCodeBulbsMap.size:" + newTypeCodeBulbsMap.size() + " removeCount:" + removeBulbCount);
		// Each pass removes all bulbs of one type code from DeviceManager and that entry from the
		// map, until removeBulbCount groups are gone or the map is empty; HashMap order decides
		// which codes go, e.g. a count of 2 drops every bulb of two codes.
		Iterator<Map.Entry<String, ArrayList<DefaultInfoBean>>> it = newTypeCodeBulbsMap.entrySet().iterator();
		while (it.hasNext() && (removeBulbCount) > 0) {
            removeBulbCount--;
			Map.Entry<String, ArrayList<DefaultInfoBean>> entry = it.next();
			ArrayList<DefaultInfoBean> currentTypeCodeBulbs = entry.getValue();
			for (int i = 0; i < currentTypeCodeBulbs.size(); i++) {
                LogUtils.i("---taylor--removeBulb--->" + currentTypeCodeBulbs.get(i));
                DeviceManager.getInstance().removeBulbBean(currentTypeCodeBulbs.get(i));
            }
			it.remove();
		}
	}

    private void jumpAddBulbDeviceNetworking() {
		// Any entry not marked -1 counts here, whether checked or not.
		boolean hasSelectBulb = false;
        for (int i = 0; i< mDataList.size() ; i++){
            if (mDataList.get(i).getState() != -1){
				hasSelectBulb = true;
                }
			}
        if (ifCanAddBulbContinue && hasSelectBulb) {
			// Opens the networking screen one second later through UIUtils.postDelayed.
			UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ElementActivityFactory.jumpAddBulbDeviceNetworking();
                }
            }, 1000);
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the shared request code are handled, and data with its
        // extras must be present then.
        if (requestCode == AppGlobal.DEFAULTREQUESTCODE && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            String mnCode = ElementUtils.getMNCodeFromQRCode(result);
            LogUtils.e("morgan add: ElementAddBulbDeviceMacListActivity : scanCode is " + result);
            if (ElementUtils.isValidLampData(result)) {
                // A valid code with no MN part sends the user to pick one by hand.
                if (TextUtils.isEmpty(mnCode)) {
                    ElementActivityFactory.jumpSelectMNCode(result);
                } else {
                    // 检测是否是支持添加的mn码
                    if ((ElementUtils.isMNCodeSupport(mnCode))) {
                        RespGatewayInfoBean gateWayInfoBean = DeviceManager.getInstance().getCurrentGateway();
						if (null == gateWayInfoBean) {
							return;
						}
                        String gateWayVersion = gateWayInfoBean.getGatewayVersion();
                        int gateWayIterationCode = gateWayInfoBean.getIterationCode();

                        // Bulbs are accepted only when compareVersion rates the gateway firmware
                        // at 3.0.0 or above, or the iteration code is 5.
                        if (ElementUtils.compareVersion(gateWayVersion, "3.0.0") >= 0 || gateWayIterationCode == 5) {
                            DefaultInfoBean infoBean = new DefaultInfoBean(ElementUtils.getMACFromQRCode(result), ElementUtils.getMNCodeFromQRCode(result));
                            LogUtils.e("morgan add: defaultInfoBean is " + infoBean.toString());
                            // addBulbBean returns false for a bulb it refuses, shown as the
                            // existing-MAC toast; otherwise the bean is appended to the list
                            // directly instead of refilling it.
                            if (DeviceManager.getInstance().addBulbBean(infoBean)) {
                                mDataList.add(infoBean);
                                mAddBulbListAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(this, getString(R.string.add_bulb_exist_mac_hint), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtils.showNormalShortToast(getString(R.string.add_bulb_not_support));
                        }
                    } else {
                        // An unsupported MN code opens the dialog that points to the other app.
                        showUpdateToLifeDialog();
                    }
                }
            } else {
                UmengUtils.onEvent("Element_Information_Bulb_BulbCodeFail", "BulbCode验证失败");
                ToastUtils.showNormalShortToast(getString(R.string.add_bulb_validate_mac_hint));
            }
        }
    }

	private void showUpdateToLifeDialog() {
		if (null == mUpdateToLifeDialog) {
			mUpdateToLifeDialog = new ConfirmDialog(this);
		}
		mUpdateToLifeDialog.setContent(getString(R.string.force_update_to_life_hint4));
		mUpdateToLifeDialog.setConfirmText(getString(R.string.confirm));
		mUpdateToLifeDialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Opens the installed app by its package name, otherwise the Google Play listing.
                if (ElementUtils.checkApkExist(mContext, "com.galnetia.life2")) {
                    ElementUtils.gotoLifeApp(mContext);
				} else {
                    ElementUtils.gotoGooglePlayMarket(mContext);
				}
				mUpdateToLifeDialog.dismiss();
			}
		});
		if (!mUpdateToLifeDialog.isShowing()) {
			mUpdateToLifeDialog.show();
		}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pending bulbs are cleared from DeviceManager when the user backs out, so the next visit
        // starts with an empty list.
        DeviceManager.getInstance().clearBulbBean();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_activity_addbulb_devicemac_list;
    }
}
