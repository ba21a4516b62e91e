/*
 * Runs the last screen of adding a hub. It starts a background task that registers the hub and its
 * bulbs with the cloud, then shows a loading, success or failure view. On success it may first
 * show a dialog listing bulbs bound to other accounts. It then polls the cloud until the hub
 * reports online or 60 seconds pass, checks the hub's firmware, and moves on to bulb discovery or
 * the main screen. The call chain is configureGateway, onHubConfiguredFinish, configureOver,
 * configSuccess, refreshNewHubData, checkFirmupdate, jumpToAddBulbAct and getSpecialDevice.
 * mStatus records which view is shown and decides what the try-again button does.
 */
package com.galnetia.zigbee.ui.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespApplyAddDeviceBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespHubDataBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespSpecialDeviceBean;
import com.galnetia.zigbee.enums.NetworkType;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.module.bean.FWGatewayInfo;
import com.galnetia.zigbee.module.bean.FWGetUpdateInfoResp;
import com.galnetia.zigbee.module.bean.FWHubInfo;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.task.AddHubAndBulbsToCloudTask;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.fragment.FragmentType;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements the task's listener so that onHubConfiguredFinish receives the cloud registration
 * result and continues the flow.
 */
public class ElementNetworkOverActivity extends ElementBaseActivity implements AddHubAndBulbsToCloudTask.AddHubAndBulbsToCloudListener  {

	private TextView mTitleContentTxt, mTitleContentTxtTwo;
	private ImageView mImageResultImg;
	private GifImageView mLoadingView;
	private Button mTryAgainBut;
	/**
	 * Bulbs the cloud refused to bind, each carrying its owner's account; a non-empty list
	 * triggers the denied dialog before success handling.
	 */
	private List<RespApplyAddDeviceBean> mCannotBindList = new ArrayList<>();
	/**
	 * Bulbs bound successfully; its size decides whether success leads to bulb discovery or to the
	 * device list.
	 */
	private List<RespLedInfoBean> mSuccessBulbList = new ArrayList<>();

	private ConfirmDialog mAddBulbDeniedDialog;
	/**
	 * The three view states passed to setViewStatus; the initial value 0 is a no-op in the switch.
	 */
	private final int STATUS_START_CONFIG = 1;
	private final int STATUS_CONFIG_SUCCESS = 2;
	private final int STATUS_START_FAILED = 3;

	private int mStatus = 0;
	private AddHubAndBulbsToCloudTask mAddHubAndBulbsToCloudTask;
    /*验证入网是否成功*/
	private long fetchHubFromCloudStarTime = 0, fetchHubFromCloudEndTime = 0;
	private String mCurrentGatewayUuid;

	{
		// Instance initializer, so it runs when the activity is constructed, before initLayout; a
		// current gateway must already be set in DeviceManager. checkFirmupdate matches this value
		// with case-sensitive equals.
		mCurrentGatewayUuid = DeviceManager.getInstance().getCurrentGateway().getGatewayUuid();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.element_network_over_layout;
	}

	@Override
	protected void initLayout() {
		// Order matters: the views must be bound in initView before configureGateway calls
		// setViewStatus, which writes to them.
		checkToolbarTitle();
        initView();
        configureGateway();
    }

	private void initView() {
        mTitleContentTxt = (TextView) findViewById(R.id.rl_title_content);
        mTitleContentTxtTwo = (TextView) findViewById(R.id.rl_title_content_2);
        mImageResultImg = (ImageView) findViewById(R.id.rl_image_result);
		mLoadingView = (GifImageView) findViewById(R.id.rl_image_loading);
		mTryAgainBut = (Button) findViewById(R.id.rl_tryagain);
        hideToolbarBackKey();
    }

	/**
	 * Stores the status for the try-again handler, then toggles visibility, images and texts; each
	 * state picks its drawable by the current network type (wired or WPS).
	 */
	private void setViewStatus(int status) {
		mStatus = status;
		switch (status) {
		case STATUS_START_CONFIG:
			if(DeviceManager.getInstance().getCurrentNetworkType() == NetworkType.WIREDNETWORK) {// 有线
				mLoadingView.setImageResource(R.drawable.animat_wired);
			} else {// WPS
				mLoadingView.setImageResource(R.drawable.wps_config);
			}
			RxView.visibility(mLoadingView).call(true);
			RxView.visibility(mImageResultImg).call(false);
			RxView.visibility(mTryAgainBut).call(false);
			RxView.visibility(mTitleContentTxtTwo).call(false);
            mTitleContentTxt.setText(getString(R.string.network_in_hub_hint));
			mTitleContentTxt.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
			mTryAgainBut.setText(getString(R.string.network_tryagain_hub_hint));
			break;
		case STATUS_CONFIG_SUCCESS:
			RxView.visibility(mLoadingView).call(false);
			RxView.visibility(mImageResultImg).call(true);
			
			if(DeviceManager.getInstance().getCurrentNetworkType() == NetworkType.WIREDNETWORK) {// 有线
				mImageResultImg.setImageResource(R.drawable.img_wired_mode_success);
			} else {// WPS
				mImageResultImg.setImageResource(R.drawable.img_wps_hub_success);
			}

			// With bound bulbs the button stays hidden, because jumpToAddBulbAct navigates on its
			// own after a delay; without bulbs the button, relabelled OK, is the only way forward.
			if(mSuccessBulbList.size() > 0){
				RxView.visibility(mTitleContentTxtTwo).call(true);
                mTitleContentTxt.setText(getString(R.string.network_over_hub_hint_two));
				RxView.visibility(mTryAgainBut).call(false);
			}else{
				RxView.visibility(mTitleContentTxtTwo).call(false);
                mTitleContentTxt.setText(getString(R.string.network_over_hub_hint));
				mTitleContentTxtTwo.setText(getString(R.string.network_over_hub_hint_three));
				RxView.visibility(mTryAgainBut).call(true);
			}
            mTitleContentTxt.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
			mTryAgainBut.setText(getString(R.string.ok));
            ElementApplication.isShowFirmupgradeDialog = true;
			break;
		case STATUS_START_FAILED:
			RxView.visibility(mLoadingView).call(false);
			RxView.visibility(mImageResultImg).call(true);
			RxView.visibility(mTryAgainBut).call(true);
			RxView.visibility(mTitleContentTxtTwo).call(false);

			// Only the failure state exposes a Help action in the toolbar.
			setRightTextView("Help");
			setRightTextListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ElementActivityFactory.jumpNetworkHelp();
				}
			});
			
			if(DeviceManager.getInstance().getCurrentNetworkType() == NetworkType.WIREDNETWORK) {// 有线
				mImageResultImg.setImageResource(R.drawable.img_wired_mode_fail);
			} else {// WPS
				mImageResultImg.setImageResource(R.drawable.img_wps_hub_fail);
			}
            mTitleContentTxt.setText(getString(R.string.network_configurefail_hub_hint));
			mTitleContentTxt.setTextColor(ContextCompat.getColor(this, R.color.red_button_normal));
			mTryAgainBut.setText(getString(R.string.network_tryagain_hub_hint));
			break;

		case 0:

			break;
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		// checkFristOpenApp may start the login screen, but the jump to the main activity runs
		// afterward in every case.
		setToolbarRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkFristOpenApp();
				ElementActivityFactory.jumpActivityMain();
			}
		});
		RxView.clicks(mTryAgainBut).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				// After success with bulbs, the button repeats the delayed discovery jump. After
				// success without bulbs, it resets DeviceManager and opens the device fragment. In
				// any other state, including failure, it restarts setup at network step one.
				if (mStatus == STATUS_CONFIG_SUCCESS){
					if(mSuccessBulbList.size() > 0){
						jumpToAddBulbAct();
					}else{
						DeviceManager.getInstance().reset();
						ElementActivityFactory.jumpActivityMainFragment(ElementNetworkOverActivity.this, FragmentType.FRAGMENT_DEVICE);
					}
				}else
					ElementActivityFactory.jumpNetworkStepOne();
			}
		});
	}

	private void checkToolbarTitle() {
		DeviceManager manager = DeviceManager.getInstance();
		if(manager.getCurrentNetworkType() == NetworkType.WIREDNETWORK) {
			setToolBarTitle(getString(R.string.network_title_wired_mode));
		} else if (manager.getCurrentNetworkType() == NetworkType.WPSNETWORK){
			setToolBarTitle(getString(R.string.network_title_wps_mode));
		}
	}

	private void onConfigureFail() {
		setViewStatus(STATUS_START_FAILED);
	}

	/**
	 * Clears the refused list before the task refills it through onHubConfiguredFinish, and shows
	 * the loading view while the task runs.
	 */
	private void configureGateway() {
		mCannotBindList.clear();
		setViewStatus(STATUS_START_CONFIG);
		mAddHubAndBulbsToCloudTask = new AddHubAndBulbsToCloudTask();
		mAddHubAndBulbsToCloudTask.setListener(this);
		mAddHubAndBulbsToCloudTask.executeLongTask();
	}

	// mCannotBindList > 0提示异常bulb
	private void configureOver() {
		//有异常bulb
		if (mCannotBindList.size() > 0){
			// The dialog is created once and reused; only its content and listener are rebuilt on
			// each call.
			if(mAddBulbDeniedDialog == null){
				mAddBulbDeniedDialog = new ConfirmDialog(ElementNetworkOverActivity.this);
				mAddBulbDeniedDialog.setConfirmText(getString(R.string.next));
			}
			String content = "";
			for (RespApplyAddDeviceBean applyAddDeviceBean: mCannotBindList) {
				//for content
				String deviceUuid = applyAddDeviceBean.getDeviceUuid().replace(":","").toUpperCase();
				// Strips colons, upper-cases and keeps the last four characters; for example,
				// ab:cd:ef:12:34:56 becomes ABCDEF123456, giving 3456. An id shorter than four
				// characters would throw.
				String substring1 = deviceUuid.substring(deviceUuid.length() - 4);

				String gatewayUuid = StringUtils.cableMAC2wifiMAC(applyAddDeviceBean.getGatewayUuid()).replace(":","").toUpperCase();
				String substring2 = gatewayUuid.substring(gatewayUuid.length() - 4);

				// Takes the account part before '@'; the next line replaces it with four
				// asterisks, so only the domain stays readable. An account without '@' makes
				// indexOf return -1 and substring throw.
				String userName = applyAddDeviceBean.getBelongToUser().substring(0, applyAddDeviceBean.getBelongToUser().indexOf("@"));
				String userName1 = applyAddDeviceBean.getBelongToUser().replace(userName, "****");

				// Appends one formatted line per refused bulb: its four-character suffix, the
				// gateway suffix and the masked owner.
				content += String.format(getString(R.string.add_bulb_denied1),substring1,substring2,userName1);
			}
			content+= getString(R.string.add_bulb_denied2);
			mAddBulbDeniedDialog.setContent(content);

			// Success handling waits for the user to confirm, so polling only starts after the
			// dialog is acknowledged.
			mAddBulbDeniedDialog.setConfirmClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					configSuccess();
					mAddBulbDeniedDialog.dismiss();
				}
			});
			mAddBulbDeniedDialog.show();
		}
		else {	// 没有异常bulb
			configSuccess();
		}
	}

	private void configSuccess() {
		// Marks the start of the 60-second online window that refreshNewHubData measures against.
		fetchHubFromCloudStarTime = System.currentTimeMillis();
		refreshNewHubData();
	}

	private void jumpToAddBulbAct() {
		LogUtils.i("---jumpToAddBulbAct---");
		if(mSuccessBulbList.size() > 0){
			// Waits 3*1000 = 3000 ms before fetching unassigned devices; with no bound bulbs
			// nothing happens here, and the OK button handles navigation.
			UIUtils.postDelayed(new Runnable() {//跳"发现灯泡界面"
				@Override
				public void run() {
					getSpecialDevice();
				}
			}, 3*1000);

		}
	}

	private void refreshNewHubData() {
		fetchHubFromCloudEndTime =System.currentTimeMillis();
		// Timeout branch: after more than 60000 ms without an online report, it shows success
		// anyway and goes to bulb discovery, skipping the firmware check.
		if (fetchHubFromCloudEndTime - fetchHubFromCloudStarTime > 60000L) {
			LogUtils.e("robin add: Add hub " + DeviceManager.getInstance().getCurrentGateway().getGatewayUuid() + "success! But it's offline, need refresh!");
			setViewStatus(STATUS_CONFIG_SUCCESS);
			UserCenterManager.getInstance().changeFristOpenApp();
			jumpToAddBulbAct();
			return;
		}
		// Each response or error calls this method again at once, with no delay between requests,
		// so the loop ends only on an online match or on the timeout. map runs on the io
		// scheduler, and results come back on the main thread so views can be updated.
		DataCenterManager.getInstance().getDeviceInfos()
				.observeOn(Schedulers.io())
				.map(new Func1<RespHubDataBean, RespHubDataBean>() {
					@Override
					public RespHubDataBean call(RespHubDataBean respHubDataBean) {
						LogUtils.i("respHubDataBean:" + respHubDataBean);
						return respHubDataBean;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ElementObserver<RespHubDataBean>() {
					@Override
					public void onNext(RespHubDataBean respHubDataBean) {
						LogUtils.i("respHubDataBean:" + respHubDataBean);
						if (respHubDataBean != null && respHubDataBean.isRequestSuccess()) {
							List<RespGatewayInfoBean> list = respHubDataBean.getGatewayList();
							if (list != null && list.size() > 0) {
								for (RespGatewayInfoBean bean : list) {
									// The uuid match ignores case, and the gateway counts as
									// online only when getIsOnline() is 1.
									if (bean.getGatewayUuid().equalsIgnoreCase(DeviceManager.getInstance().getCurrentGateway().getGatewayUuid()) && bean.getIsOnline() == 1) {
										LogUtils.e("robin add: Add hub " + bean.getGatewayUuid() + "success! It's online now!");
										setViewStatus(STATUS_CONFIG_SUCCESS);
										UserCenterManager.getInstance().changeFristOpenApp();
										checkFirmupdate();
										return;
									}
								}
							}
						}
						// Reached when the request failed, the list was empty or the hub is not
						// yet online, so another poll is issued.
						refreshNewHubData();
					}

					@Override
					public void onError(Throwable e) {
						refreshNewHubData();
					}
				});
	}

	/**
	 * On a successful response it resets DeviceManager and opens room assignment if any device has
	 * no room, otherwise the home fragment. A response with isRequestSuccess false does nothing;
	 * an error resets and goes home.
	 */
	private void getSpecialDevice(){
		DataCenterManager.getInstance().getSpecialDeviceList()
				.subscribe(new ElementObserver<RespSpecialDeviceBean>() {
					@Override
					public void onNext(RespSpecialDeviceBean respSpecialDeviceBean) {
						if (respSpecialDeviceBean.isRequestSuccess()) {
							LogUtils.e("robin add: onNext 001 ");
							DeviceManager.getInstance().reset();
							if (null != respSpecialDeviceBean.getDeviceNoRoomList()
									&& respSpecialDeviceBean.getDeviceNoRoomList().size() > 0) {

								ElementActivityFactory.jumpAddNewBulbToRoom((ArrayList) respSpecialDeviceBean.getDeviceNoRoomList());

							} else {
								ElementActivityFactory.jumpActivityMainFragment(ElementNetworkOverActivity.this, FragmentType.FRAGMENT_HOME);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						DeviceManager.getInstance().reset();
						ElementActivityFactory.jumpActivityMainFragment(ElementNetworkOverActivity.this, FragmentType.FRAGMENT_HOME);
					}
				});
	}

	@Override
	public void onHubConfiguredFinish(boolean isSuccess, List<RespApplyAddDeviceBean> cannotBindList, List<RespLedInfoBean> successBulbList) {
		LogUtils.i("----onHubConfiguredFinish----" + isSuccess);
		if(isSuccess){
			mCannotBindList.addAll(cannotBindList);
			mSuccessBulbList.addAll(successBulbList);
			configureOver();
		}else {
			onConfigureFail();

		}
	}

	private void checkFristOpenApp() {
		// Only on a first app open does it reset DeviceManager and start login; otherwise it does
		// nothing.
		if (ElementApplication.FRISTOPENAPP) {
			DeviceManager.getInstance().reset();
			ElementActivityFactory.jumpActivityLogin();
		}
	}
	/**
	 * The empty body disables the back key; together with hideToolbarBackKey in initView, the user
	 * can leave only through the screen's buttons.
	 */
	@Override
	public void onBackPressed() {
	}
	/**
	 * 获取更新的固件信息
	 */
	private void checkFirmupdate(){
		// The loading dialog shown here is hidden in each handled branch below, after or before
		// the jump to bulb discovery.
		showLoadingDialog();
		DataCenterManager.getInstance().fetchFWUpdateInfo().subscribe(new ElementObserver<FWGetUpdateInfoResp>() {
            @Override
            public void onNext(FWGetUpdateInfoResp fwGetUpdateInfoResp) {
                List<FWGatewayInfo> gatewayList = fwGetUpdateInfoResp.getGatewayList();
                LogUtils.i("mCurrentGatewayUuid:"+mCurrentGatewayUuid);
                FWGatewayInfo fwGatewayInfo = null;
                // Keeps the last gateway whose uuid exactly equals the one captured at
                // construction; unlike the online check, case must match.
                for (int i = 0; i < gatewayList.size(); i++) {
                    if (gatewayList.get(i).getUuid().equals(mCurrentGatewayUuid)){
                    	fwGatewayInfo = gatewayList.get(i);
                    }
                }
                LogUtils.i("--->fwGatewayInfo:"+fwGatewayInfo);
                if (fwGatewayInfo!= null){
                    // Status 0 stores true in the preference and requests a firmware update; 1, 2
                    // and 3 store false and continue directly.
                    switch (fwGatewayInfo.getUpdateStatus()){
                        case 0:
                            LogUtils.i("--->网关固件需要更新");
							SharedPreferencesUtils.put("sp_check_firm_update_when_add_hub", true);
                            // Copies the update details into a new FWHubInfo; deviceTypeList is
                            // cleared first so it holds exactly the gateway's device types.
                            FWHubInfo fwHubInfo = new FWHubInfo();

                            fwHubInfo.gatewayUuid = fwGatewayInfo.getUuid();
                            fwHubInfo.gatewayNewVersion = fwGatewayInfo.getNewVersion();
                            fwHubInfo.gatewayNowVersion = fwGatewayInfo.getNowVersion();
                            fwHubInfo.gatewayNewVersionUrl = fwGatewayInfo.getNewVersionUrl();
                            fwHubInfo.coordinatorNewVersion = fwGatewayInfo.getCoordinatorNewVersion();
                            fwHubInfo.coordinatorNowVersion = fwGatewayInfo.getCoordinatorNowVersion();
                            fwHubInfo.coordinatorNewVersionUrl = fwGatewayInfo.getCoordinatorNewVersionUrl();
                            fwHubInfo.updateFlagId = fwGatewayInfo.getUpdateFlagId();
                            fwHubInfo.deviceTypeList.clear();
                            fwHubInfo.deviceTypeList.addAll(fwGatewayInfo.getDeviceTypeList());
                            LogUtils.e(fwHubInfo.toString());
                            //调用更新固件接口
							DataCenterManager.getInstance().updateFirmware(fwHubInfo).subscribe(new ElementObserver<FWHubInfo>() {
								@Override
								public void onNext(FWHubInfo fwHubInfo) {
									LogUtils.i("morgan--->fwHubInfo" + fwHubInfo);
									hideLoadingDialog();
		                        	jumpToAddBulbAct();
								}

								@Override
								public void onError(Throwable e) {
									super.onError(e);
									jumpToAddBulbAct();
									hideLoadingDialog();
								}
							});
							break;
                        case 1 :
                        case 2 :
                        case 3 :
                            LogUtils.i("--->网关固件不需要更新");
                            SharedPreferencesUtils.put("sp_check_firm_update_when_add_hub", false);
							jumpToAddBulbAct();
							hideLoadingDialog();
                            break;
                    }
                }else {
					jumpToAddBulbAct();
					hideLoadingDialog();
                }
            }
            @Override
            public void onError(Throwable e) {

				// A failed firmware lookup also continues to bulb discovery after the base handler
				// runs.
				super.onError(e);
				jumpToAddBulbAct();
				hideLoadingDialog();
			}
        });
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
