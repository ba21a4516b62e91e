/*
 * Lists the account's hubs (gateways) in a pull-to-refresh XRecyclerView and shows a hint layout
 * when there are none. getHubData fetches the hubs from DataCenterManager, passes them through a
 * map step on the io scheduler and delivers them on the main thread. There refreshData replaces
 * mDatas and notifies the adapter. A fetch is started from init, from each onResume, from a pull
 * refresh (without the loading dialog) and on return from an activity started with
 * DEFAULTREQUESTCODE. checkLocalHubData marks cloud hubs that match a hub found on the local
 * network.
 */
package com.galnetia.zigbee.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespHubDataBean;
import com.galnetia.zigbee.global.AppGlobal;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.adapter.DeviceAdapter;
import com.galnetia.zigbee.ui.dialog.LoadingProgressDialog;
import com.galnetia.zigbee.ui.widget.xrecycleview.XRecyclerView;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DeviceFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private DeviceAdapter mDeviceAdapter;
    private XRecyclerView mXRecyclerView;
    /**
     * refreshData clears and refills this same list before calling notifyDataSetChanged, so the
     * list object handed to the adapter never changes.
     */
    private List<RespGatewayInfoBean> mDatas = new ArrayList<>();
    private RelativeLayout mNoHubHint;
    private RelativeLayout mAutoRefreshHintLayout;
    private LoadingProgressDialog mLoadingDialog;
    private ElementMainActivity mMainActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_device_layout;
    }

    @Override
    protected void init() {
        getHubData(true);
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNoHubHint = (RelativeLayout) findViewById(R.id.rl_device_hint);
        mAutoRefreshHintLayout = (RelativeLayout) findViewById(R.id.rl_auto_refresh_hint);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xr_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setHasFixedSize(false);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        // Load-more is disabled, so only a pull refresh reaches this fragment's listener, and
        // onLoadMore stays empty.
        mXRecyclerView.setLoadingMoreEnabled(false);
        // Creates the adapter on the first call and reuses it when the view is recreated.
        mXRecyclerView.setAdapter(mDeviceAdapter == null ? mDeviceAdapter = new DeviceAdapter(getActivity()) : mDeviceAdapter);
        mDeviceAdapter.updateItems(mDatas);
        mXRecyclerView.setLoadingListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMainActivity = ((ElementMainActivity) getActivity());
        getHubData(true);
    }

    private void getHubData(final boolean isShowLoading) {
        // With no network, this only ends any running pull-refresh spinner and returns; no dialog
        // is shown and no request is made.
        if (ElementUtils.isNotNetConnectedAndHint()) {
            if (mXRecyclerView != null)
                mXRecyclerView.refreshComplete();
            return;
        }
        if (isShowLoading) {
            showLoadingDialog();
        }
        // The map step passes each response through unchanged; its only effect is the thread hop
        // to io before the switch to the main thread.
        DataCenterManager.getInstance()
                .getDeviceInfos()
                .observeOn(Schedulers.io())
                .map(new Func1<RespHubDataBean, RespHubDataBean>() {
                    @Override
                    public RespHubDataBean call(RespHubDataBean respHubDataBean) {
                        return respHubDataBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ElementObserver<RespHubDataBean>() {
                    @Override
                    public void onNext(RespHubDataBean msgDataBean) {
                        hideLoadingDialog();
                        // A null or unsuccessful response leaves the current list and hint as they
                        // are and only ends the refresh spinner.
                        if (msgDataBean != null && msgDataBean.isRequestSuccess()) {
                            refreshData(msgDataBean.getGatewayList());
                        } else if (mXRecyclerView != null) {
                            mXRecyclerView.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // UI work is skipped once the fragment is no longer added, but the error
                        // is still passed on to ElementObserver's handler.
                        if (isAdded()) {
                            hideLoadingDialog();
                            mXRecyclerView.refreshComplete();
                        }
                        super.onError(e);
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the screen started with DEFAULTREQUESTCODE reloads the hub list with the
        // dialog.
        if (requestCode == AppGlobal.DEFAULTREQUESTCODE) {
            getHubData(true);
        }
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    private void refreshData(List<RespGatewayInfoBean> list) {
        // Expects a non-null list, because addAll and size are called on it directly.
        LogUtils.i("refreshData list:" + LogUtils.printList(list));
        mDatas.clear();
        mDatas.addAll(list);
        if (mDeviceAdapter != null)
            mDeviceAdapter.notifyDataSetChanged();
        if (mXRecyclerView != null)
            mXRecyclerView.refreshComplete();
        // An empty list shows the no-hub hint. INVISIBLE rather than GONE keeps the hint's layout
        // space.
        if (list.size() > 0) {
            mNoHubHint.setVisibility(View.INVISIBLE);
        } else {
            mNoHubHint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 比较云端和本地主机列表，以便是否显示本地局域网高亮标识
     *
     * @param localHubs
     * @param cloudHubs
     */
    private void checkLocalHubData(List<RespGatewayInfoBean> localHubs, List<RespGatewayInfoBean> cloudHubs) {
        LogUtils.i("local:" + LogUtils.printList(localHubs));
        LogUtils.i("cloud:" + LogUtils.printList(cloudHubs));
        // With either list null or empty, no hub is marked.
        if (localHubs == null || cloudHubs == null || localHubs.isEmpty() || cloudHubs.isEmpty()) {
            return;
        }
        // Every cloud hub is compared with every local hub, so if two local hubs match, the
        // effective IP from the later one wins.
        for (RespGatewayInfoBean cloudHub : cloudHubs) {
            for (RespGatewayInfoBean HubBean : localHubs) {
                // A cloud hub without a cable MAC is matched by its gateway UUID against the local
                // hub's cable MAC instead. Matching ignores case, so "AA:BB" matches "aa:bb".
                if (TextUtils.isEmpty(cloudHub.getCableMAC())) {
                    if (cloudHub.getGatewayUuid().equalsIgnoreCase(HubBean.getCableMAC())) {
                        cloudHub.setEffectiveIP(HubBean.getEffectiveIP());
                        cloudHub.setLocalHub(true);
                    }
                } else {
                    if (cloudHub.getCableMAC().equalsIgnoreCase(HubBean.getCableMAC())) {
                        cloudHub.setEffectiveIP(HubBean.getEffectiveIP());
                        cloudHub.setLocalHub(true);
                    }
                }
            }
        }

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // A pull refresh relies on the list's own spinner, so the loading dialog is not shown.
        getHubData(false);

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
