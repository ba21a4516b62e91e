/*
 * Collects the Wi-Fi password for the access point stored in DeviceManager and checks it through
 * the current gateway before setup can finish. initView fills the SSID labels from that access
 * point, and initListener wires up the Next button and the password field. On Next, checkNextBut
 * either shows an error hint or calls checkWifiPassword. checkWifiPassword validates the password,
 * stores it on the access point and runs the gateway check on an IO thread, then on success jumps
 * to the final step. onDestroy cancels any pending check and clears the AP-list callback held by
 * DataCenterManager.
 */
package com.galnetia.zigbee.ui.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.ui.widget.PasswordView;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ElementNetworkStepThreeActivity extends ElementBaseActivity {
    private Button            mNextBut;
    private TextView          mErrorTxt;
    private TextView          mAPTitle;
    private TextView          mWifiSsid;
    private PasswordView mPasswordView;
    private Subscription      mAuthSubscription;
    /**
     * Passed as the password when the current access point is not in password mode, so open
     * networks still go through the same validation and gateway check as typed passwords.
     */
    private final String      NONEPWD = "0000000000000000000000000000000000000000000000000000000000000000";
    @Override
    protected void initLayout() {
        setToolBarTitle(getString(R.string.network_title_wired_mode));
        initView();
       
    }

	private void initView() {
        mNextBut = (Button) findViewById(R.id.rl_nextbut);
        mErrorTxt = (TextView) findViewById(R.id.iv_errorhint);
        mAPTitle = (TextView) findViewById(R.id.iv_apname);
        mWifiSsid = (TextView) findViewById(R.id.tv_wifi_ssid);
        // With no stored access point the SSID label keeps its layout text, while the title below
        // falls back to the literal "router".
        if (DeviceManager.getInstance().getCurrentAp() != null) {
            mWifiSsid.setText(String.format("%1$s", DeviceManager.getInstance().getCurrentAp().getSsid()));
        }
        mPasswordView = (PasswordView) findViewById(R.id.rl_password);
        mPasswordView.setPasswordEditHint(getString(R.string.input_wifi_pwd_hint));
        mPasswordView.setPasswordTextSize(10);
        if(DeviceManager.getInstance().getCurrentAp() == null){
            mAPTitle.setText(String.format(getResources().getString(
                    R.string.network_hub_wired_ap), "router"));
        }else{
            mAPTitle.setText(String.format(getResources().getString(
                    R.string.network_hub_wired_ap), DeviceManager.getInstance().getCurrentAp().getSsid()));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each click first logs an analytics event and then runs the same check as checkNextBut,
        // so repeated clicks can start repeated gateway checks.
        RxView.clicks(mNextBut).subscribe(new Action1<Void>() {

            @Override
            public void call(Void t) {
                UmengUtils.onEvent("Element_Scence_AddHubWifiPwd_Next", "输入WiFi密码界面，Next按钮被点击");
                checkNextBut();
            }
        });
        mPasswordView.setChangedListener(new PasswordView.PasswordChangedListener() {

            @Override
            public void onTextLimite(int maxSum) {
                ToastUtils.showNormalShortToast(getString(
                        R.string.add_gateway_input_wifi_pwd_text_limit));
            }


            @Override
            public void afterTextChanged(CharSequence s) {
                // Only non-empty text clears the hint, so deleting back to empty leaves any
                // earlier error showing.
                checkNextBut(s);
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                
            }
        });
    }

    private void setErrorHint(String errorStr) {
        mErrorTxt.setText(errorStr);
    }

    private void clearErrorHint() {
        mErrorTxt.setText(null);
    }


    /**
     * An empty field in password mode shows a hint and sends nothing, while a non-password access
     * point uses NONEPWD in place of the field's contents.
     */
    private void checkNextBut() {
        if(DeviceManager.getInstance().getCurrentAp().isPasswordMode()){
            if(TextUtils.isEmpty(mPasswordView.getPasswordText())){
                setErrorHint(getString(R.string.password_null));
            }else{
                checkWifiPassword(mPasswordView.getPasswordText());
            }
        }else{
            checkWifiPassword(NONEPWD);
        }
    }
    
    private void checkWifiPassword(String password){
        // Validation happens before the loading dialog is shown, so a rejected password never
        // leaves a dialog open.
        if(!StringUtils.ifRouterPasswordValid(password)){
            setErrorHint(getString(R.string.network_add_hub_roter_warn_hint));
            return;
        }
        showLoadingDialog();
        // The password is written onto the shared access point object first, because authApApInfo
        // receives that same object from DeviceManager.
        DeviceManager.getInstance().getCurrentAp().setPassword(password);
        // The blocking authApApInfo call runs on the IO scheduler and its result is delivered on
        // the main thread, where the dialog and views can be touched; the Subscription is kept so
        // onDestroy can cancel it.
        mAuthSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(DataCenterManager.getInstance().authApApInfo(
                        DeviceManager.getInstance().getCurrentGateway(),
                        DeviceManager.getInstance().getCurrentAp()));
                subscriber.onCompleted();
           
           }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {

           @Override
           public void call(Boolean success) {
               hideLoadingDialog();
               // On failure the user stays on this screen with a hint and can edit the password
               // and press Next again.
               if (success) {
                   ElementActivityFactory.jumpNetworkOver();
               } else {
                   UmengUtils.onEvent("Element_Information_Hub_WifiPwdFail", "Wifi密码验证失败");
                   setErrorHint(getString(R.string.network_ap_connect_failed));
               }
           }
       });
    }

    /**
     * Overload used by the text-change listener; it only clears the hint and never starts a check.
     */
    private void checkNextBut(CharSequence s) {
        if (s.length() > 0) {
            clearErrorHint();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late check result from hiding dialogs or jumping screens after
        // this activity is gone.
        if (mAuthSubscription != null) {
            mAuthSubscription.unsubscribe();
        }
        clearCallBack();
    }

    private void clearCallBack() {
        // Drops the Runnable that ElementNetworkStepTwoActivity.getApList registers with
        // DataCenterManager, so a later AP-list result no longer calls into that screen.
        DataCenterManager.getInstance().setApListCallBack(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_network_stepthree_layout;
    }
}
