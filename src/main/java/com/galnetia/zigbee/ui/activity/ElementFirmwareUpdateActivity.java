/*
 * Shows a pull-to-refresh list of gateways and their firmware update state, fed by the shared
 * FirmwareUpdateManager through its observer callbacks. onResume registers this activity, starts a
 * fetch and auto refresh, and shows a loading dialog. onPause undoes all of that, so the screen is
 * registered only while resumed. Each status update caches the response, refills the adapter and
 * may show release notes once per resume. Tapping an item's update button fetches fresh info,
 * checks that the gateway at that position is online, and hands a FWHubInfo copy to the manager to
 * start the upgrade.
 */
package com.galnetia.zigbee.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.FirmwareUpdateManager;
import com.galnetia.zigbee.module.bean.FWGatewayInfo;
import com.galnetia.zigbee.module.bean.FWGetUpdateInfoResp;
import com.galnetia.zigbee.module.bean.FWHubInfo;
import com.galnetia.zigbee.module.bean.FWReleaseNoteInfo;
import com.galnetia.zigbee.ui.adapter.FirmwareUpdateAdapter;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.dialog.FirmwareUpdateDialog;
import com.galnetia.zigbee.ui.dialog.LoadingProgressDialog;
import com.galnetia.zigbee.ui.widget.xrecycleview.XRecyclerView;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ElementFirmwareUpdateActivity extends ElementBaseActivity implements
        FirmwareUpdateAdapter.OnUpdateClickListener,
        FirmwareUpdateManager.UpgradeObserver,
        XRecyclerView.LoadingListener {
    private static final int AUTO_REFRESH_TIME = 2 * 1000;

    @Bind(R.id.tv_network_error) TextView networkErrorText;
    XRecyclerView mXRecyclerView;
    FirmwareUpdateAdapter adapter;
    /**
     * Holds the latest response, set by the status callback or by the click-time fetch. The
     * adapter is filled from its gateway list, so a click position is used as an index into that
     * list.
     */
    FWGetUpdateInfoResp mFWGetUpdateInfoResp;
    /**
     * Created in onResume. onPause, both callbacks and the error-text click all use it, so it must
     * exist before any of them run.
     */
    LoadingProgressDialog loadingProgressDialog;

    private FirmwareUpdateManager mFWUpdateManager = FirmwareUpdateManager.getInstance();
    /**
     * Set true on each resume and cleared once release notes are shown. Status updates keep
     * arriving, but the notes appear at most once per resume.
     */
    private boolean isShowReleasteNoteDialog = false;

    FirmwareUpdateDialog firmwareUpdateDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_element_firmware_update;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        setToolBarTitle(getString(R.string.firmware_update_title));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xr_list);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setHasFixedSize(false);
        // progress indicator styles for refresh and load-more
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(this);
        // Reuses an adapter that was already built, otherwise creates one and keeps it.
        mXRecyclerView.setAdapter(adapter == null ? (adapter = new FirmwareUpdateAdapter(this)) : adapter);
        adapter.setListener(this);

        // Tapping the error text retries: it shows the loader and asks the manager to fetch again,
        // and the observer callbacks below dismiss the loader.
        RxView.clicks(networkErrorText).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadingProgressDialog.show();
                mFWUpdateManager.fetchFWUpdateInfo();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the singleton before registering, so the observer, the fetch and the auto
        // refresh all use the same instance that onPause later releases.
        mFWUpdateManager = FirmwareUpdateManager.getInstance();
        mFWUpdateManager.addObserver(this);
        mFWUpdateManager.fetchFWUpdateInfo();
        mFWUpdateManager.autoRefresh(0);
        // Each resume gets a new loader, which stays up until a status or network-error callback
        // dismisses it.
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.show();
        isShowReleasteNoteDialog = true;
        // Stops any refresh spinner still running from before the pause.
        if (null != mXRecyclerView){
            mXRecyclerView.refreshComplete();
        }
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void onUpdateClick(View view, final int position) {
        // Needs mFWGetUpdateInfoResp to be already set, which happens once a status update has
        // filled the list.
        LogUtils.LOGE(mFWGetUpdateInfoResp.toString());
        showLoadingDialog();
        // Fetches fresh info on the IO scheduler and handles it on the main thread, so the online
        // check uses current gateway state rather than the cached list.
        DataCenterManager.getInstance().fetchFWUpdateInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FWGetUpdateInfoResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loader is closed and no upgrade starts.
                        e.printStackTrace();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onNext(FWGetUpdateInfoResp fwGetUpdateInfoResp) {
                        hideLoadingDialog();
                        if (null == fwGetUpdateInfoResp){
                            return;
                        }
                        // A response without a gateway list leaves the cached response as it was
                        // and starts nothing.
                        if (null != fwGetUpdateInfoResp && null != fwGetUpdateInfoResp.getGatewayList()){
                            mFWGetUpdateInfoResp = fwGetUpdateInfoResp;
                            // A value of 0 is treated as offline and shows a notice instead of
                            // upgrading. The click position indexes the new list, so its order is
                            // taken to match the adapter's.
                            if (0 == mFWGetUpdateInfoResp.getGatewayList().get(position).getGatewayIsOnline()) {
                                ConfirmDialog dialog = new ConfirmDialog(mContext);
                                dialog.setContent(getString(R.string.hub_not_online));
                                dialog.show();
                            } else {
                                FWGatewayInfo gatewayInfo = mFWGetUpdateInfoResp.getGatewayList().get(position);
                                LogUtils.LOGE(gatewayInfo.toString());
                                // Copies the gateway's versions, download URLs, update flag and
                                // device types into the FWHubInfo form that updateFirmware takes.
                                FWHubInfo hubInfo = new FWHubInfo();
                                hubInfo.gatewayUuid = gatewayInfo.getUuid();
                                hubInfo.gatewayNewVersion = gatewayInfo.getNewVersion();
                                hubInfo.gatewayNowVersion = gatewayInfo.getNowVersion();
                                hubInfo.gatewayNewVersionUrl = gatewayInfo.getNewVersionUrl();
                                hubInfo.coordinatorNewVersion = gatewayInfo.getCoordinatorNewVersion();
                                hubInfo.coordinatorNowVersion = gatewayInfo.getCoordinatorNowVersion();
                                hubInfo.coordinatorNewVersionUrl = gatewayInfo.getCoordinatorNewVersionUrl();
                                hubInfo.updateFlagId = gatewayInfo.getUpdateFlagId();
                                // Clearing before addAll leaves exactly this gateway's device
                                // types in the list.
                                hubInfo.deviceTypeList.clear();
                                hubInfo.deviceTypeList.addAll(gatewayInfo.getDeviceTypeList());

                                LogUtils.LOGE(hubInfo.toString());
                                mFWUpdateManager.updateFirmware(hubInfo);
                            }
                        }
                        // Redraws from the cached response, whether or not this fetch replaced it.
                        if (adapter != null) {
                            adapter.updateItems(mFWGetUpdateInfoResp.getGatewayList());
                        }
                    }
                });
    }

    /**
     * Returns early on null notes, or when both the gateway and coordinator notes are empty. If
     * only one is empty, its bullet line is still added. The dialog is created lazily and reused,
     * and one already showing is left alone. Example: gateway note A, coordinator note B and one
     * device-type note C give the lines "● A", "● B" and "● C", each ending in a newline.
     */
    private void showDialog(FWReleaseNoteInfo fwRelease) {
        if (null == fwRelease){
            return;
        }
        if (TextUtils.isEmpty(fwRelease.getGatewayRelease()) && TextUtils.isEmpty(fwRelease.getCoorRelease())){
            return;
        }
        List<FWReleaseNoteInfo.DeviceTypeReleaseNotInfo> deviceTypeReleaseList = fwRelease.getDeviceTypeReleaseList();
        if (null == firmwareUpdateDialog){
            firmwareUpdateDialog = new FirmwareUpdateDialog(this);
        }
        if (!firmwareUpdateDialog.isShowing() && isShowReleasteNoteDialog){
            TextView tv = firmwareUpdateDialog.getContentTextView();
            StringBuffer sb = new StringBuffer();
            sb.append("● "+fwRelease.getGatewayRelease());
            sb.append("\n");
            sb.append("● "+fwRelease.getCoorRelease());
            sb.append("\n");
            for (int i = 0; i < deviceTypeReleaseList.size(); i++) {
                sb.append("● "+deviceTypeReleaseList.get(i).getReleaseNote());
                sb.append("\n");
            }
            tv.setText(sb);
            firmwareUpdateDialog.show();
            isShowReleasteNoteDialog = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Always closes the loader and the spinner first, then ignores a null response or one without
     * a gateway list. Otherwise it hides the error text, shows the list, caches the response, may
     * offer release notes, and refills the adapter.
     */
    @Override
    public void onFirmwareStatusChanged(FWGetUpdateInfoResp fwGetUpdateInfoResp) {
        loadingProgressDialog.dismiss();
        if (mXRecyclerView != null){
            mXRecyclerView.refreshComplete();
        }
        if (null == fwGetUpdateInfoResp || null == fwGetUpdateInfoResp.getGatewayList()) {
            return;
        }
        if (networkErrorText != null){
            networkErrorText.setVisibility(View.INVISIBLE);
        }
        if (mXRecyclerView != null){
            mXRecyclerView.setVisibility(View.VISIBLE);
        }
        mFWGetUpdateInfoResp = fwGetUpdateInfoResp;
        // checkUpgrade decides from the gateway list. The size check keeps release notes from
        // showing for an empty list.
        if (mFWUpdateManager.checkUpgrade(mFWGetUpdateInfoResp.getGatewayList())) {
            if (mFWGetUpdateInfoResp.getGatewayList().size() > 0){
                showDialog(mFWGetUpdateInfoResp.getReleaseNote());
            }
        }
        List<FWGatewayInfo> gatewayInfoList = mFWGetUpdateInfoResp.getGatewayList();
        if (adapter != null) {
            adapter.updateItems(gatewayInfoList);
        }
    }

    @Override
    public void onFirmwareNetworkError() {
        // Only closes the loader and the refresh spinner. The list and error text keep their
        // current visibility.
        loadingProgressDialog.dismiss();
        if (mXRecyclerView != null){
            mXRecyclerView.refreshComplete();
        }
    }

    /**
     * Pull-to-refresh only asks for a fetch. The spinner stops when a callback calls
     * refreshComplete.
     */
    @Override
    public void onRefresh() {
        mFWUpdateManager.fetchFWUpdateInfo();
    }

    /**
     * Load-more is turned off in initLayout, so this stays empty.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Mirrors onResume: it unregisters this observer and stops auto refresh before closing the
     * spinner and loader.
     */
    @Override
    protected void onPause() {
        mFWUpdateManager.removeObserver(this);
        mFWUpdateManager.stopRefresh();
        if (mXRecyclerView != null){
            mXRecyclerView.refreshComplete();
        }
        // Relies on onResume having created the loader.
        loadingProgressDialog.dismiss();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
