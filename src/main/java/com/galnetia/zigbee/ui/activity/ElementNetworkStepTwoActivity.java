/*
 * Finds gateways that are not yet configured, lets the user pick one, fetches its token and then
 * chooses the next setup screen. initLayout starts ObtainNotConfiguredDeviceTask, which reports
 * back through onDiscoverFinish; the results fill mDatas, which the list adapter reads directly.
 * The Next button either restarts the scan after a failed search or runs onSelectHub. After a
 * token is obtained, Z03 hubs go straight to the final step using the phone's current Wi-Fi. Other
 * hubs ask the gateway to scan access points on a pool thread. That result comes back through a
 * DataCenterManager callback, and filterData and fillData store the current AP and choose between
 * the password screen and the final screen.
 */
package com.galnetia.zigbee.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.ObtainTokenBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespNewApInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespObtainTokenBean;
import com.galnetia.zigbee.enums.NetworkType;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.LedManager;
import com.galnetia.zigbee.manager.ThreadManager;
import com.galnetia.zigbee.manager.WifiConfigManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.task.ObtainNotConfiguredDeviceTask;
import com.galnetia.zigbee.ui.adapter.ConfiguredHubAdapter;
import com.galnetia.zigbee.ui.widget.HolderImageLineView;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UIUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import rx.functions.Action1;

public class ElementNetworkStepTwoActivity extends ElementBaseActivity implements
        ObtainNotConfiguredDeviceTask.DiscoverListener {
    private Button          mNextBut;
    private TextView        mErrorTxt;
    private RecyclerView    mListView;
    private View            mNoFindLayout;
    private TextView        mTitleContentTxt;
    private TextView        mCannotFindHint;
    private GifImageView    mLoadingView;
    private TextView        mSearchingText;
    /**
     * ConfiguredHubAdapter is given this same list, so it must be changed in place, as checkData
     * does, and never reassigned, or the adapter would keep showing the old list.
     */
    private List<RespGatewayInfoBean> mDatas = new ArrayList<>();
    /**
     * Set by onDiscoverFinish; true makes the Next button rescan instead of selecting a hub.
     */
    private boolean isScanFail = false;
    private RespNewApInfoBean mCurrentApInfoBean = null;
    @Override
    protected void initLayout() {
        checkToolbarTitle();
        setRightTextView("Help");
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElementActivityFactory.jumpNetworkHelp();
            }
        });
        initView();
        startScanDevice();
    }

    /**
     * Network types other than wired and WPS leave the toolbar title unchanged.
     */
    private void checkToolbarTitle() {
        DeviceManager manager = DeviceManager.getInstance();
        if (manager.getCurrentNetworkType() == NetworkType.WIREDNETWORK) {
            setToolBarTitle(getString(R.string.network_title_wired_mode));
        } else if (manager.getCurrentNetworkType() == NetworkType.WPSNETWORK) {
            setToolBarTitle(getString(R.string.network_title_wps_mode));
        }
    }

    /**
     * Registers this activity as the task's listener, so the discovery result arrives in
     * onDiscoverFinish.
     */
    private void startScanDevice() {
        LogUtils.i("alex add: startScanDevice current Ap SSID is " + WifiConfigManager.getInstance().getSsid() + ", BSSID is" + WifiConfigManager.getInstance().getBssid());
        showLoading();
        ObtainNotConfiguredDeviceTask task = new ObtainNotConfiguredDeviceTask();
        task.setmDiscoverListener(this);
        task.executeShortTask();
    }

    /**
     * Hides the Next button and the list while the search animation runs; onDiscoverFinish later
     * restores either the list view or the not-found view.
     */
    private void showLoading() {
        RxView.visibility(mNextBut).call(false);
        RxView.visibility(mNoFindLayout).call(false);
        RxView.visibility(mLoadingView).call(true);
        RxView.visibility(mSearchingText).call(true);
        RxView.visibility(mListView).call(false);
        mTitleContentTxt.setText(null);
    }

    /**
     * Leaves mNoFindLayout alone; refreshData hides it when results arrive.
     */
    private void hideLoading() {
        RxView.visibility(mLoadingView).call(false);
        RxView.visibility(mSearchingText).call(false);
        RxView.visibility(mListView).call(true);
        RxView.visibility(mNextBut).call(true);
    }

    private void initView() {
        mNextBut = (Button) findViewById(R.id.rl_nextbut);
        mErrorTxt = (TextView) findViewById(R.id.iv_errorhint);
        mNoFindLayout = findViewById(R.id.rl_nofindlayout);
        mTitleContentTxt = (TextView) findViewById(R.id.iv_title_content);
        mCannotFindHint = (TextView) findViewById(R.id.tv_network_cannot_find);
        mLoadingView = (GifImageView)findViewById(R.id.rl_image_loading);
        mSearchingText = (TextView)findViewById(R.id.tv_searching);
        mListView = (RecyclerView) findViewById(R.id.rl_listview);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.addItemDecoration(new HolderImageLineView(R.drawable.black_line));
        mListView.setAdapter(new ConfiguredHubAdapter(mDatas));
        mLoadingView.setImageResource(R.drawable.animate_wps);
    }
    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(mNextBut).subscribe(new Action1<Void>() {

           @Override
           public void call(Void t) {
               // After a failed search refreshDataFail relabels this button, so a click starts a
               // new search rather than a hub selection.
               if(isScanFail){
                   startScan();
               }else{
                   onSelectHub();
               }
           }
        });
        mListView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                
            }
            // Returns false so touches still reach the list items; only the first touch of a
            // gesture clears the error hint.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv,
                    MotionEvent e) {
                    if(e.getAction() == MotionEvent.ACTION_DOWN){
                       clearErrorHint();
                    }
                return false;
            }
        });
    }
    /**
     * Returns the first selected entry in list order, or null when none is selected, for example
     * when several hubs were found and none has been chosen yet.
     */
    private RespGatewayInfoBean getSelectHub(){
        for(RespGatewayInfoBean bean:mDatas){
            LogUtils.i("getSelectHub bean:"+bean.toString());
            if(bean.isSelect()){
                return bean;
            }
        }
        return null;
    }
    private void setErrorHint(String errorStr) {
        mErrorTxt.setText(errorStr);
    }

    private void clearErrorHint() {
        mErrorTxt.setText(null);
    }

    /**
     * Requires a selected hub with a non-empty cable MAC; the token request carries that MAC and
     * the hub's iteration code as a string.
     */
    private void onSelectHub() {
        LogUtils.e("---robin---onSelectHub");
        final RespGatewayInfoBean mac = getSelectHub();
        LogUtils.i("mac:"+mac);
        if (mac != null && !TextUtils.isEmpty(mac.getCableMAC())) {
            clearErrorHint();
            showdelayLoadingDialog();
            ObtainTokenBean bean = new ObtainTokenBean();
            bean.setWifiMac(mac.getCableMAC());
            LogUtils.e("---robin--->IterationCode:"+mac.getIterationCode());
            bean.setInteractionCode(String.valueOf(mac.getIterationCode()));
            DataCenterManager.getInstance().obtainToken(bean).subscribe(new ElementObserver<RespObtainTokenBean>() {

                @Override
                public void onNext(RespObtainTokenBean respObtainTokenBean) {
                    hideLoadingDialog();
                    LogUtils.i("respObtainTokenBean:"+respObtainTokenBean+" isRequestSuccess:"+respObtainTokenBean.isRequestSuccess());
                    // The token and gateway are stored before branching, because later steps read
                    // the current gateway from DeviceManager: scanApList here and authApApInfo in
                    // the password step.
                    if (respObtainTokenBean != null && respObtainTokenBean.isRequestSuccess()) {
                        DeviceManager.getInstance().setGatewayToken(respObtainTokenBean);
                        DeviceManager.getInstance().setCurrentGateway(mac);
                        // Z03 hubs skip both the AP scan and the password screen; their access
                        // point is built from the BSSID and SSID that WifiConfigManager reports
                        // for the phone.
                        if(ElementUtils.IterationCode.Z03.getCode() == mac.getIterationCode()){
                            RespNewApInfoBean newApInfoBean = new RespNewApInfoBean();
                            newApInfoBean.setBssid(WifiConfigManager.getInstance().getBssid());
                            newApInfoBean.setSsid(WifiConfigManager.getInstance().getSsid());
                            DeviceManager.getInstance().setCurrentAp(newApInfoBean);
                            ElementActivityFactory.jumpNetworkOver();
                        }else{
                            jumpNextAct();
                        }
                    } else {
                      setErrorHint(getString(R.string.network_get_hub_token_error_hint));
                    }
                }

                // Any request error is shown as the timeout hint, and the dialog is hidden before
                // the error goes on to ElementObserver's own handling.
                @Override
                public void onError(Throwable e) {
                    setErrorHint(getString(R.string.network_request_timeout));
                    hideLoadingDialog();
                    super.onError(e);
                }
            });
        } else {
            setErrorHint(getString(R.string.network_noselect_hub_hint));
        }

    }

    private void jumpNextAct() {
        getApList();
    }

    /**
     * The callback is registered before onScanApList starts the scan, so even a fast result finds
     * it.
     */
    private void getApList() {
        showLoadingDialog();
        DataCenterManager.getInstance().setApListCallBack(new Runnable() {

            @Override
            public void run() {
                // Reads the list held by DataCenterManager rather than a value passed to the
                // callback; onTreatmentApList then does its view work through UIUtils.post.
                onTreatmentApList(DataCenterManager.getInstance().getApList());
            }
        });
        onScanApList();
    }

    private void onTreatmentApList(List<RespNewApInfoBean> apList) {
        hidePostLoadingDialog();
        // A null or empty list ends the flow with a toast, and no access point is stored.
        if(apList==null||apList.size()==0){
            ToastUtils.showNormalLongToast(getString(R.string.network_scan_failed));
            return;
        }
        filterData(apList);
    }

    private void onScanApList() {
        ThreadManager.getShortPool().execute(new Runnable() {

            @Override
            public void run() {
                DataCenterManager.getInstance().scanApList(DeviceManager.getInstance().getCurrentGateway());
            }
        });
    }

    private void hidePostLoadingDialog() {
        UIUtils.post(new Runnable() {

            @Override
            public void run() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * The scanned entries are only checked for size and are otherwise unused. For example, with
     * three scanned APs the stored AP is still the phone's current SSID and BSSID from
     * WifiConfigManager.
     */
    private void filterData(List<RespNewApInfoBean> apList) {
        LogUtils.e("robin--->filterData："+apList.size());
        LogUtils.printList(apList);
        // If isGalnetiaAP matches the phone's current BSSID, configuration stops with a hint and no
        // AP is stored.
        if(LedManager.isGalnetiaAP(WifiConfigManager.getInstance().getBssid())){
            ToastUtils.showNormalLongToast(getString(R.string.network_not_router_hint));
        }else{
            if(apList!=null&&apList.size()>0){
                RespNewApInfoBean apInfoBean=new RespNewApInfoBean();
                apInfoBean.setBssid(WifiConfigManager.getInstance().getBssid());
                apInfoBean.setSsid(WifiConfigManager.getInstance().getSsid());
                DeviceManager.getInstance().setCurrentAp(apInfoBean);
                postFillData(apInfoBean);
            }else{
                ToastUtils.showNormalLongToast(getString(R.string.network_scan_failed));
            }
        }
    }

    /**
     * fillData starts another screen, so it is posted through UIUtils.post rather than run on the
     * thread that delivered the AP list.
     */
    private void postFillData(final RespNewApInfoBean apInfoBean) {
        UIUtils.post(new Runnable() {
            
            @Override
            public void run() {
                fillData(apInfoBean);
            }
        });
    }

    /**
     * In WPS mode a fixed password string is set and the password screen is skipped; otherwise the
     * user goes on to enter the Wi-Fi password.
     */
    private void fillData(RespNewApInfoBean apInfoBean) {
        if(DeviceManager.getInstance().getCurrentNetworkType() == NetworkType.WPSNETWORK){
            apInfoBean.setPassword("0000");
            DeviceManager.getInstance().setCurrentAp(apInfoBean);
            ElementActivityFactory.jumpNetworkOver();
        }else{
            DeviceManager.getInstance().setCurrentAp(apInfoBean);
            ElementActivityFactory.jumpNetworkStepEnterWifiPwd();
        }
    }

    /**
     * Restores the Next label that refreshDataFail changed, then searches again.
     */
    private void startScan() {
        mNextBut.setText(getString(R.string.start));
        clearErrorHint();
        startScanDevice();
    }

    /**
     * The list stays hidden from showLoading, and the not-found layout replaces it; the network
     * type picks the hint text, and the relabelled button triggers a rescan through isScanFail.
     */
    private void refreshDataFail() {
        RxView.visibility(mLoadingView).call(false);
        RxView.visibility(mSearchingText).call(false);
        RxView.visibility(mNoFindLayout).call(true);
        RxView.visibility(mNextBut).call(true);
        if(DeviceManager.getInstance().getCurrentNetworkType() == NetworkType.WPSNETWORK){
            mCannotFindHint.setText(getString(R.string.network_nofind_hub_wps_hint));
        }else{
            mCannotFindHint.setText(getString(R.string.network_configurefail_hub_hint));
        }
        mNextBut.setText(getString(R.string.network_scan_hub_hint));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_network_steptwo_layout;
    }

    /**
     * Called by the discovery task. An empty result switches to the failure state and logs an
     * event; otherwise the list is shown and filled.
     */
    @Override
    public void onDiscoverFinish(List<RespGatewayInfoBean> notConfiguredGateways) {
        enableNextBut();
        if(notConfiguredGateways.isEmpty()){
            refreshDataFail();
            isScanFail = true;
            UmengUtils.onEvent("Element_Information_Hub_SeachHubFail", "搜索设备失败");
        }else{
            hideLoading();
            isScanFail = false;
            refreshData(notConfiguredGateways);
        }
    }

    private void enableNextBut() {
        mNextBut.setEnabled(true);
    }

    private void refreshData(List<RespGatewayInfoBean> inList) {
        checkData(inList);
        RxView.visibility(mNoFindLayout).call(false);
        // The header counts the hubs just found, for example formatting the string with 2 when two
        // gateways were discovered.
        mTitleContentTxt.setText(getString(R.string.network_scanresult_hub_hint,inList.size()));
        mListView.getAdapter().notifyDataSetChanged();
    }

    private void checkData(List<RespGatewayInfoBean> inList) {
        mDatas.clear();
        mDatas.addAll(inList);
        // A single result is preselected so Next works without a tap; with two or more, nothing is
        // preselected here, and getSelectHub returns null until one is chosen.
        if(mDatas.size() == 1){
            mDatas.get(0).setSelect(true);
        }
    }
}
