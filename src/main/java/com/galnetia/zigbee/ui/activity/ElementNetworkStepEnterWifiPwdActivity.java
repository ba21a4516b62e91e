/*
 * Lists the Wi-Fi access points the current gateway reported, lets the user pick one and enter its
 * password, then asks the gateway to authenticate against that AP. Tapping a row stores the AP as
 * DeviceManager's current AP and opens the password dialog; its confirm button validates the
 * input, then checkNextBut and checkWifiPassword run DataCenterManager.authApApInfo on an io
 * thread and handle the result on the main thread. On success the password is saved under the AP's
 * BSSID and the flow jumps to the final network step. The Next button instead rescans: getApList
 * registers a callback on DataCenterManager, starts the scan on a pool thread, and the callback
 * refreshes the list. The callback and any running authentication are released in onDestroy.
 */
package com.galnetia.zigbee.ui.activity;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespNewApInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.LedManager;
import com.galnetia.zigbee.manager.ThreadManager;
import com.galnetia.zigbee.manager.WifiConfigManager;
import com.galnetia.zigbee.ui.adapter.BaseAdapter;
import com.galnetia.zigbee.ui.adapter.WifiAdapter;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.dialog.WifiPasswordDialog;
import com.galnetia.zigbee.ui.dialog.WifiPasswordWarnDialog;
import com.galnetia.zigbee.ui.widget.xrecycleview.XRecyclerView;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ElementNetworkStepEnterWifiPwdActivity extends ElementBaseActivity {

    public XRecyclerView mXRecyclerView;
    public TextView mErrorTxt;
    public Button mNextBtn;
    public Button mSkipBtn;
    public LinearLayout llNoWifi;//wifi列表为空的时候显示
    /**
     * Sent to the gateway in place of a password when the chosen AP is not in password mode; see
     * checkNextBut.
     */
    private final String NONEPWD = "0000000000000000000000000000000000000000000000000000000000000000";
    private WifiAdapter mWifiAdapter;
    private WifiPasswordDialog mEnterPwdDialog;
    /**
     * Set when the password dialog opens for an AP and cleared by the Next button; the
     * auth-failure message reads its SSID.
     */
    private RespNewApInfoBean mCurrentApInfoBean = null;
    /**
     * Kept so onDestroy can unsubscribe an authentication still in flight, so its result is not
     * delivered to a destroyed activity.
     */
    private Subscription mAuthSubscription;

    @Override protected int getLayoutId() {
        return R.layout.element_activity_input_wifi_pwd_layout;
    }
    
    @Override protected void initLayout() {
        setToolBarTitle(getString(R.string.network_title_wired_mode));
        initView(); 
        
        setRightTextView("Help");
        setRightTextListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                ElementActivityFactory.jumpNetworkHelp();
            }
        }); 
        
        LogUtils.printList(DataCenterManager.getInstance().getApList());
        // The no-Wi-Fi panel appears only for a non-null, empty list; a null list leaves the
        // recycler view showing.
        if(DataCenterManager.getInstance().getApList()!=null && DataCenterManager.getInstance().getApList().isEmpty()) {
            llNoWifi.setVisibility(View.VISIBLE);
            mXRecyclerView.setVisibility(View.GONE);
        }
    }
    
    private void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mErrorTxt = (TextView) findViewById(R.id.tv_error_hint);
        mNextBtn = (Button) findViewById(R.id.bt_next_but);
        mSkipBtn = (Button) findViewById(R.id.bt_skip_but);
        llNoWifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayout.VERTICAL,false);
        manager.setAutoMeasureEnabled(true);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setHasFixedSize(false);
        mXRecyclerView.setRefreshProgressStyle(22);//下拉刷新动画
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setLoadingMoreEnabled(false);//禁止上滑加载更多
        mXRecyclerView.setPullRefreshEnabled(false);//禁止下拉刷新
        // Creates and assigns the adapter inside the expression when absent, so mWifiAdapter is
        // non-null for the updateItems call that follows.
        mXRecyclerView.setAdapter(null == mWifiAdapter ? mWifiAdapter = new WifiAdapter(this) : mWifiAdapter); 
        mWifiAdapter.updateItems(DataCenterManager.getInstance().getApList());
        //点击wifi列表弹出输入密码框
        mWifiAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // The position is looked up in DataCenterManager's list, so that list must be in
                // the same order as the adapter's items.
                RespNewApInfoBean bean = DataCenterManager.getInstance().getApList().get(position);
                LogUtils.e("选中的AP--->"+bean.toString());
                // Stored as the current AP because checkNextBut and checkWifiPassword read the AP
                // back from DeviceManager, not from this bean.
                DeviceManager.getInstance().setCurrentAp(bean);
                showEnterPwdDialog(bean);
            }
        });
    }
 
    protected void initListener() {
        super.initListener();
        RxView.clicks(mNextBtn).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                // The selection is dropped before rescanning, since the refreshed list may no
                // longer match the AP chosen earlier.
                mCurrentApInfoBean = null;
                getApList();
            }
        });
        
        RxView.clicks(mSkipBtn).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                final ConfirmYesNoDialog dialog = new ConfirmYesNoDialog(mContext);
                dialog.setNoteTitle(getString(R.string.skip_warn),true);
                dialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener(){
                    @Override public void onLeftButtonClick() {
                        dialog.dismiss();
                    }
                    @Override public void onRightButtonClick() {
                        ElementActivityFactory.jumpNetworkOver();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 显示输入Wi-Fi密码Dialog
     */
    private void showEnterPwdDialog(final RespNewApInfoBean wifiDetailInfo) {
        // One dialog is reused; each call replaces its title and click listener, so the listener
        // always refers to the latest AP.
        if (null == mEnterPwdDialog)
            mEnterPwdDialog = new WifiPasswordDialog(mContext);
        mCurrentApInfoBean = wifiDetailInfo;
        mEnterPwdDialog.setDialogTitle(wifiDetailInfo.getSsid());
        mEnterPwdDialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
            @Override public void onLeftButtonClick() {
                mEnterPwdDialog.dismiss();
            }

            @Override public void onRightButtonClick() {
                String pwd = mEnterPwdDialog.getPasswordChars();
                // Checked in order: empty password and password characters (password-mode APs
                // only), then SSID. Only when all three pass does the gateway check start.
                if (wifiDetailInfo.isPasswordMode() && TextUtils.isEmpty(pwd))
                    mEnterPwdDialog.setEditTextRedBorder();
                else {
                    LogUtils.i("路由器密码是否合法："+StringUtils.ifRouterPasswordValid(pwd));
                    LogUtils.i("路由器SSID是否合法："+StringUtils.ifRouterSSIDValid(wifiDetailInfo.getSsid()));
                    if(wifiDetailInfo.isPasswordMode() && !StringUtils.ifRouterPasswordValid(pwd)) {//过滤掉wifi密码非法字符
                        WifiPasswordWarnDialog dialog = new WifiPasswordWarnDialog(mContext);
                        dialog.setTitle(getString(R.string.invalid_wifi_password_title));
                        dialog.setContent(getString(R.string.enter_wifi_pwd_chars_warn));
                        dialog.show();
                    }else if(!StringUtils.ifRouterSSIDValid(wifiDetailInfo.getSsid())) {
                        WifiPasswordWarnDialog dialog = new WifiPasswordWarnDialog(mContext);
                        dialog.setTitle(getString(R.string.invalid_ssid_title));
                        dialog.setContent(getString(R.string.enter_wifi_pwd_ssid_warn));
                        dialog.show();
                    }else {checkNextBut();}
                }
            }
        });
        // A password saved after an earlier successful authentication of this BSSID prefills the
        // dialog.
        String wifiPwd = ElementUtils.getWifiPwd(wifiDetailInfo.getBssid());
        LogUtils.i("Wi-Fi password stored:" + !TextUtils.isEmpty(wifiPwd));
        mEnterPwdDialog.show();
        if (!TextUtils.isEmpty(wifiPwd))
            mEnterPwdDialog.setPassword(wifiPwd);
        // Connect starts disabled below 8 characters; an open AP needs no password at all.
        if (!wifiDetailInfo.isPasswordMode())
            mEnterPwdDialog.mConnectBtn.setEnabled(true);
    }

    private void setErrorHint(String error) {
        mErrorTxt.setText(error);
    }

    /**
     * Re-checks against DeviceManager's current AP: a password-mode AP with empty text only sets
     * the error hint and sends nothing, while an open AP always sends NONEPWD.
     */
    private void checkNextBut() {
        //判断是否开放的wifi，开放的wifi不用输入密码，加密的wifi需输入密码；
        if (DeviceManager.getInstance().getCurrentAp().isPasswordMode()) {
            if (!TextUtils.isEmpty(mEnterPwdDialog.getPasswordChars()))
                checkWifiPassword(mEnterPwdDialog.getPasswordChars());
            else
                setErrorHint(getString(R.string.password_null));
        } else
            checkWifiPassword(NONEPWD);
    }

    private void checkWifiPassword(final String pwd) {
        showLoadingDialog();
        // The password is put on the current AP bean before the request because authApApInfo
        // receives the bean, not the string.
        DeviceManager.getInstance().getCurrentAp().setPassword(pwd);
        // authApApInfo returns its result directly, so it runs on the io scheduler and the result
        // is observed on the main thread, where dialogs and navigation are handled.
        mAuthSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override public void call(Subscriber<? super Boolean> subscriber) {
                boolean bol = DataCenterManager.getInstance().authApApInfo(DeviceManager.getInstance().getCurrentGateway(), DeviceManager.getInstance().getCurrentAp());
                subscriber.onNext(bol);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override public void call(Boolean aLong) {
                hideLoadingDialog();
                // On success the dialog closes, the password is remembered by BSSID for prefill
                // next time, and the final step opens.
                if (aLong) {    //密码验证成功
                    LogUtils.i("密码验证成功");
                    mEnterPwdDialog.dismiss();
                    ElementUtils.saveWifiPwd(DeviceManager.getInstance().getCurrentAp().getBssid(),pwd);
                    ElementActivityFactory.jumpNetworkOver();
                }
                else {  
                    LogUtils.i("密码验证失败");
                    final WifiPasswordWarnDialog dialog = new WifiPasswordWarnDialog(mContext);
                    dialog.setTitle(getString(R.string.connection_failed));
                    dialog.setContent(String.format(getString(R.string.hub_valid_pwd_failed), mCurrentApInfoBean.getSsid()));
                    // Avoids showing a dialog over an activity that is already finishing.
                    if (!((Activity) mContext).isFinishing())
                        dialog.show();
                }
            }
        });
    }

    /**
     * 获取Wi-Fi列表信息
     */
    private void getApList() {
        showLoadingDialog();
        // The callback is set before the scan starts, so it is in place when the scan reports its
        // list; onDestroy clears it again.
        DataCenterManager.getInstance().setApListCallBack(new Runnable() {
            @Override public void run() {
                List<RespNewApInfoBean> list = DataCenterManager.getInstance().getApList();
                onTreatmentApList(list);
            }
        });
        // The scan result does not come back here; it arrives only through the callback registered
        // above.
        onScanApList();
    }

    /**
     * Called from the scan callback, whose thread is not fixed here, so view changes are posted
     * through UIUtils.runInMainThread. A null or empty list shows a toast and the no-Wi-Fi panel
     * and returns; otherwise the list view is shown again and reloaded.
     */
    private void onTreatmentApList(List<RespNewApInfoBean> apInfoBeans) {
        hidePostLoadingDialog();
        LogUtils.e("onTreatmentApList apInfoBeans："+(apInfoBeans == null ? "null" : String.valueOf(apInfoBeans.size())));

        if (apInfoBeans == null || apInfoBeans.size() == 0) {
            ToastUtils.showNormalLongToast(getString(R.string.network_scan_failed));
            UIUtils.runInMainThread(new Runnable() {
                @Override public void run() {
                    llNoWifi.setVisibility(View.VISIBLE);
                    mXRecyclerView.setVisibility(View.GONE);
                }
            });
            return;
        }

        filterData(apInfoBeans);
        
        UIUtils.runInMainThread(new Runnable() {
            @Override public void run() {
                // INVISIBLE, unlike GONE, keeps the panel's space in the layout while the list is
                // shown.
                llNoWifi.setVisibility(View.INVISIBLE);
                mXRecyclerView.setVisibility(View.VISIBLE);
                mXRecyclerView.stopScroll();
                // Clearing the pool keeps views built for the old list from being reused for the
                // new items.
                mXRecyclerView.getRecycledViewPool().clear();
                mWifiAdapter.updateItems(DataCenterManager.getInstance().getApList());
            }
        });
    }

    private void onScanApList() {
        // The scan is handed to the short pool so the UI thread does not wait for the gateway.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override public void run() {
                DataCenterManager.getInstance().scanApList(DeviceManager.getInstance().getCurrentGateway());
            }
        });
    }

    /**
     * Shows toasts only and never changes the list. When LedManager's AP check accepts the phone's
     * current Wi-Fi BSSID, it shows the not-a-router hint and returns early.
     */
    private void filterData(List<RespNewApInfoBean> apInfoBeans) {
        if (LedManager.isGalnetiaAP(WifiConfigManager.getInstance().getBssid())) {
            ToastUtils.showNormalLongToast(getString(R.string.network_not_router_hint));
            return;
        }

        if (apInfoBeans == null || apInfoBeans.size() <= 0)
            ToastUtils.showNormalLongToast(getString(R.string.network_scan_failed));

    }

    private void clearCallBack() {
        DataCenterManager.getInstance().setApListCallBack(null);
    }

    /**
     * Hands the hide to UIUtils.post because this is reached from the scan callback rather than
     * from a UI event.
     */
    private void hidePostLoadingDialog() {
        UIUtils.post(new Runnable() {
            @Override public void run() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Unsubscribing and clearing the scan callback stop both async paths from calling back into
     * this activity after it is destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (mAuthSubscription != null) {
            mAuthSubscription.unsubscribe();
        }
        clearCallBack();
    }
}
