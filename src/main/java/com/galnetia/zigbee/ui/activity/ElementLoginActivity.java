/*
 * Implements the login screen: it checks an email and password, sends them through
 * DataCenterManager, and on success stores the user and any returned server addresses before
 * opening the network setup screen or the main screen. initLayout looks up the views and reads an
 * optional prefill email, initData fills the email field and runs the update check, and
 * initListener wires the buttons; the latter two use views found in initLayout, so initLayout must
 * run first. A reply with gret 100 saves the returned servers and repeats the same credentials
 * through remoteLogin. Credentials can also arrive as intent extras on resume or from a
 * registration result.
 */
package com.galnetia.zigbee.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.LoginBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLoginBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.service.LogService;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.widget.EmailAutoCompleteTextView;
import com.galnetia.zigbee.ui.widget.LoginPasswordView;
import com.galnetia.zigbee.utils.ElementTextWatcher;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ElementLoginActivity extends ElementBaseActivity {
    protected Context mContext;
    private LoginPasswordView mPasswordView;
    private EmailAutoCompleteTextView mEmailEdt;
    private Button mLoginBut, mForgetPasswordBut, mTakeTour;
    private TextView mRegistTxt, mInputErrorHintTxt;
    private ImageView mLogoImageView;
    private ConfirmYesNoDialog mForceUpdateToLifeAppDialog;
    private ConfirmDialog mUpdateToLifeAppDialog;

    /**
     * Extra key for an email to prefill; it is read in initLayout and, when not empty, wins over
     * the stored account in initData.
     */
    public static final String REGISTEMAIL = "registEmail";
    private String registEmail =null;
    /**
     * Static so that all instances and the static isFastClick share it; it holds the time of the
     * last click that was not counted as fast.
     */
    private static long lastClickTime;

    @Override
    protected void initLayout() {
        mContext = this;

        // Without extras registEmail stays null, and initData falls back to the stored account.
        if(getIntent().getExtras() != null){
            registEmail = getIntent().getExtras().getString(REGISTEMAIL);
        }
        hideToolbar();
        setBackgroundImage(R.drawable.bg_1);

        mEmailEdt = (EmailAutoCompleteTextView)findViewById(R.id.et_email);
        mLoginBut = (Button)findViewById(R.id.bt_login);
        mPasswordView = (LoginPasswordView)findViewById(R.id.rl_password);
        mRegistTxt = (TextView)findViewById(R.id.bt_createaccount);
        mForgetPasswordBut = (Button)findViewById(R.id.bt_forget_password);
        mInputErrorHintTxt = (TextView)findViewById(R.id.iv_errorhint);

        mLogoImageView = (ImageView)findViewById(R.id.iv_logo);
        // Hidden entry to the network configuration screen: only taps within 500 ms of the last
        // uncounted tap raise flag, so taps at 0, 100, 200, 300, 400 and 450 ms give false then
        // five trues, and a sixth fast tap is needed before flag++ sees 5.
        mLogoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFastClick()){
                    if(flag++ == 5) {
                        flag = 0;
                        Intent intent = new Intent();
                        // CLEAR_TOP brings an existing ElementConfigNetworkActivity instance to
                        // the top instead of stacking a new one above others in the task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(mContext, ElementConfigNetworkActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        mTakeTour = (Button) findViewById(R.id.bt_take_tour);
        // The tour button only shows when the native_json string resource reads "true" in any
        // case; otherwise it is invisible but still takes up its layout space.
        if(getString(R.string.native_json).equalsIgnoreCase("true")){
            mTakeTour.setVisibility(View.VISIBLE);
        }else {
            mTakeTour.setVisibility(View.INVISIBLE);
        }
        RxView.clicks(mTakeTour).subscribe(new Action1<Void>(){
            @Override
            public void call(Void aVoid) {
                // The tour runs in native JSON mode, while the login button sets the same flag
                // back to false before validating.
                ElementApplication.setIsNativeJson(true);
                ElementApplication.reset();
                ElementActivityFactory.jumpActivityMain();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Prefill order: the registration email first, then the stored account, and only when both
        // are empty does the empty field take focus.
        if(!TextUtils.isEmpty(registEmail)){
            mEmailEdt.setText(registEmail);
        }else{
            String name = UserCenterManager.getInstance().getEmailAccount();
            if(!TextUtils.isEmpty(name)){
                mEmailEdt.setText(name);

            }else{
                mEmailEdt.setFocusable(true);
                mEmailEdt.requestFocus();
                mEmailEdt.setFocusableInTouchMode(true);
            }
        }

        mEmailEdt.setAdapterString(new String[0]);

        // Runs each time initData runs, so the update prompt can appear whenever the screen is set
        // up.
        checkUpdateToLife();
    }

    @Override
    protected void initListener() {
        // throttleFirst passes the first click and drops any further clicks in the next 1000 ms,
        // so a double tap sends one login.
        RxView.clicks(mLoginBut).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UmengUtils.onEvent(mContext,"Element_Scence_Login_Login");
                // The native JSON flag is cleared and the application reset before validation, so
                // this happens even if the input is then rejected.
                ElementApplication.setIsNativeJson(false);
                ElementApplication.reset();
                checkLoginData(mEmailEdt.getText().toString(),mPasswordView.getPasswordText());

            }
        });

        RxView.clicks(mRegistTxt).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UmengUtils.onEvent(mContext,"Element_Scence_Login_Regist");
                ElementActivityFactory.jumpActivityRegist();
            }
        });

        RxView.clicks(mForgetPasswordBut).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UmengUtils.onEvent(mContext,"Element_Scence_Login_ForgotPwd");
                ElementActivityFactory.jumpActivityForgetPassword(mEmailEdt.getText().toString());

            }
        });

        // Typing only clears an error hint; an empty field does not bring a hint back until the
        // next login attempt.
        mEmailEdt.addTextChangedListener(new ElementTextWatcher() {
            @Override
            public void afterTextChanged(CharSequence s) {
                checkUserData(s);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so as long as the launching intent carries both
        // register_key_username and register_key_pwd, each resume fills the fields and logs in
        // again.
        Intent intent = getIntent();
        String userName = null;
        String pwd = null;

        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                userName = bundle.getString("register_key_username");
                pwd = bundle.getString("register_key_pwd");
                LogUtils.i("--->login userName: "+userName);
                if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
                    ElementApplication.reset();
                    mEmailEdt.setText(userName);
                    mPasswordView.setPasswordText(pwd);
                    checkLoginData(userName,pwd);
                }
            }else{
                LogUtils.i("--->login bundle is null");
            }
        }
    }

    private void checkUserData(CharSequence s){
        // Only non-empty text clears the hint; nothing is set here for empty text.
        if(s.length()>0){
            clearErrorHint();
        }
    }

    private void checkLoginData(String user,String pwd){
        // The network check comes first, so with no connection neither the input hint nor a
        // request is made.
        if(ElementUtils.isNotNetConnectedAndHint()){
            return ;
        }

        // Checks run in order: empty user or password, then email format, so an empty password
        // with a bad email shows the empty-field hint.
        if(TextUtils.isEmpty(user)||TextUtils.isEmpty(pwd)){
            setErrorHint(getString(R.string.useorpwdnoempty));
        }else{
            if(!StringUtils.isEmailValid(user)){
                setErrorHint(getString(R.string.checkmailhint));
            }else{
                clearErrorHint();
                onLogin(user,pwd);
            }
        }
    }

    /**
     * Passing null, as clearErrorHint does, empties the hint text.
     */
    private void setErrorHint(CharSequence  charSequence){
        mInputErrorHintTxt.setText(charSequence);
    }

    private void clearErrorHint(){
        setErrorHint(null);
    }

    private void onLogin(final String user, final String pwd){
        showdelayLoadingDialog();
        // The button stays disabled until onNext, onError or onStop enables it again, which blocks
        // a second request meanwhile.
        mLoginBut.setEnabled(false);
        final LoginBean loginBean = new LoginBean();
        loginBean.setPwd(pwd);
        loginBean.setUser(user);
        // One-element array so the anonymous flatMap function can record the redirect and onNext
        // can read it later.
        final boolean[] redirected = {false};

        final Observable<RespLoginBean> mRespLogin = DataCenterManager.getInstance().login(loginBean);
            mRespLogin.flatMap(new Func1<RespLoginBean, Observable<RespLoginBean>>() {
                @Override
                public Observable<RespLoginBean> call(RespLoginBean respLoginBean) {

                    LogUtils.i("----call----");
                    LogUtils.i("--->respLoginBean:"+respLoginBean);
                    // gret 100 means the account must log in again through remoteLogin; the
                    // returned addresses are saved first so the second request can use them.
                    if(respLoginBean != null && respLoginBean.isRequestSuccess() && respLoginBean.getGret() == 100){
                        LogUtils.LOGD("---异地登陆---");
                        //保存服务器
                        saveUrl(respLoginBean);

                        ElementApplication.reset();
                        ElementApplication.isRomteLogin = true;
                        redirected[0] = true;

                        // The same LoginBean is sent again, and only this second reply reaches
                        // onNext.
                        return DataCenterManager.getInstance().remoteLogin(loginBean);

                    }else{
                        LogUtils.i("---正常登陆---");
                        LogUtils.i("--->mRespLogin:"+mRespLogin);
                        // Any other reply, including a failed one or null, is passed on unchanged
                        // for onNext to sort out.
                        return Observable.just(respLoginBean);
                    }
                }
            }).subscribe(new ElementObserver<RespLoginBean>(){
            @Override
            public void onNext(final RespLoginBean respLoginBean) {
                LogUtils.i("----onNext----");
                hideLoadingDialog();
                mLoginBut.setEnabled(true);
                // On success, addresses and user data are saved before navigation, and
                // isRomteLogin is set from the recorded redirect because reset clears it.
                if(respLoginBean != null && respLoginBean.isRequestSuccess()){
                    saveUrl(respLoginBean);
                    saveUserMessager(loginBean,respLoginBean);
                    ElementApplication.reset();
                    //区分是否是异地登陆
                    ElementApplication.isRomteLogin = redirected[0];
                    // isFirstGuide read as true sends the user to the first network setup step;
                    // otherwise the main screen opens.
                    if((boolean)SharedPreferencesUtils.get("isFirstGuide",false)){
                        ElementActivityFactory.jumpNetworkStepOne();
                    }else {
                        ElementActivityFactory.jumpActivityMain();
                        ElementApplication.reset();
                    }

                    MobclickAgent.onProfileSignIn(respLoginBean.getUserId());
                    // Stores the server's minimum version under minServerVersion for later reads.
                    SharedPreferencesUtils.put("minServerVersion", respLoginBean.getServerVersionMin());

                }else{
                    // Failure mapping: a null reply shows the timeout hint, ret 2 shows the login
                    // failure hint, and any other failed reply shows the default hint.
                    if (respLoginBean == null){
                        UmengUtils.onEvent("Element_Information_Login_LoginFail","登录失败，服务器接口出问题");
                        setErrorHint(getString(R.string.network_request_timeout));
                    }else if(respLoginBean != null &&respLoginBean.getRet() == 2){
                        UmengUtils.onEvent("Element_Information_Login_LoginFail","登录失败，密码或用户名错误");
                        setErrorHint(getString(R.string.login_fail));
                    }else {
                        UmengUtils.onEvent("Element_Information_Login_LoginFail","登录失败，服务器异常或参数错误");
                        setErrorHint(getString(R.string.default_error_hint));
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingDialog();
                mLoginBut.setEnabled(true);
                ToastUtils.showNormalLongToast(getString(R.string.network_request_timeout));
            }
        });
    }


    /**
     * Marks the app as opened and stores the reply together with the entered credentials in
     * UserCenterManager.
     */
    private void saveUserMessager(LoginBean loginBean,RespLoginBean respLoginBean){
        UserCenterManager userCenterManager = UserCenterManager.getInstance();
        userCenterManager.changeFristOpenApp();
        userCenterManager.onSaveUserBean(respLoginBean,loginBean);
    }

    private void saveUrl(RespLoginBean respLoginBean){

        LogUtils.e("--->Login saveUrl AppServerAddr:"+respLoginBean.getAppServerAddr());
        LogUtils.e("ElementApplication.isServerAddrAlterable:"+ElementApplication.isServerAddrAlterable);

        // Each address is saved only when it is non-empty and
        // ElementApplication.isServerAddrAlterable is true; otherwise the stored value is left as
        // it was.
        if(!TextUtils.isEmpty(respLoginBean.getAppServerAddr())&&ElementApplication.isServerAddrAlterable){
            // replace changes every "9000" in the string, so an address ending in ":9000" is
            // stored ending in ":443".
            String serverAddr =respLoginBean.getAppServerAddr().replace("9000","443");
            LogUtils.e("--->Login saveUrl serverAddr:"+serverAddr);
            SharedPreferencesUtils.put("base_redirect_url",serverAddr);
        }

        LogUtils.e("--->Login saveUrl UcenterAddr:"+respLoginBean.getUcenterAddr());

        if(!TextUtils.isEmpty(respLoginBean.getUcenterAddr())&&ElementApplication.isServerAddrAlterable){
            String ucenterAddr =respLoginBean.getUcenterAddr().replace("9000","443");
            LogUtils.e("--->Login saveUrl ucenterAddr:"+ucenterAddr);
            SharedPreferencesUtils.put("base_ucenter_redirect_url",ucenterAddr);

        }
    }

    /**
     * Counts fast logo taps; it only returns to 0 when the hidden screen opens, so fast taps from
     * earlier bursts still count.
     */
    private int flag = 0;
    /**
     * Returns true when less than 500 ms have passed since lastClickTime; only a false result
     * moves lastClickTime forward, so a burst is timed from its first tap.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 显示升级到life dialog
     */
    public void checkUpdateToLife(){

        // Values used: 1 offers an optional update, 2 forces one, and 3 is written when the
        // optional prompt is ignored.
        int upStatus = (Integer) SharedPreferencesUtils.get("customer_update_to_life",0);
        LogUtils.e("Login update to life upStatus--->"+upStatus);
        // Any value other than 1 or 2, including the default 0 and the ignored value 3, shows no
        // dialog.
        switch(upStatus){
            case 1://可选升级
                int status =  (Integer) SharedPreferencesUtils.get("customer_update_to_life",0);
                LogUtils.i("Login update to life status--->"+status);
                if(status==3){
                    //已经点击取消

                }else{
                    showUpdateToLifeAppDialog(false);
                }
                break;
            case 2://强制升级
                showUpdateToLifeAppDialog(true);
                break;
        }
    }

    /**
     *
     * @param isForce 是否强制升级
     */
    private void showUpdateToLifeAppDialog(boolean isForce){
        // Both dialogs are created on first use and reused, so repeated calls only reconfigure and
        // re-show them.
        if(mUpdateToLifeAppDialog==null) {
            mUpdateToLifeAppDialog = new ConfirmDialog(this);
        }
        //可选升级，显示升级dialog
        if (mForceUpdateToLifeAppDialog == null)
            mForceUpdateToLifeAppDialog = new ConfirmYesNoDialog(this);

        // The forced case uses mUpdateToLifeAppDialog, a single-button ConfirmDialog, while the
        // optional case uses the yes/no dialog.
        if(isForce){//强制升级

            mUpdateToLifeAppDialog.setContent(getString(R.string.force_update_to_life_hint3));
            mUpdateToLifeAppDialog.setConfirmText(getString(R.string.confirm));
            mUpdateToLifeAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming BACK and HOME key events keeps them from dismissing the forced
                    // dialog.
                    if(keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME){
                        return true;
                    }
                    return false;
                }
            });

            // Confirm opens the installed app when the package is found, otherwise the Google Play
            // store, and leaves the dialog open.
            mUpdateToLifeAppDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ElementUtils.checkApkExist(mContext,"com.galnetia.life2")){
                        ElementUtils.gotoLifeApp(mContext);
                    }else{
                        ElementUtils.gotoGooglePlayMarket(mContext);
                    }
                }
            });

            // The default here is 1, so with no stored value the dialog is still shown; only a
            // stored 3 blocks it.
            int status =  (Integer) SharedPreferencesUtils.get("customer_update_to_life",1);
            LogUtils.i("Guide showUpdateToLifeAppDialog status:"+status);
            if (!mUpdateToLifeAppDialog.isShowing()&&status!=3)
                mUpdateToLifeAppDialog.show();


        }else {
            // Optional prompt: Install opens the app or the store, and Ignore stores 3 so
            // checkUpdateToLife shows nothing later.
            mForceUpdateToLifeAppDialog.setNoteTitle(getString(
                    R.string.force_update_to_life_hint1), true);

            mForceUpdateToLifeAppDialog.setLeftButTitle(getString(R.string.ignore));
            mForceUpdateToLifeAppDialog.setRightButTitle(getString(R.string.install));
            mForceUpdateToLifeAppDialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {

                @Override
                public void onRightButtonClick() {
                    if(ElementUtils.checkApkExist(mContext,"com.galnetia.life2")){
                        ElementUtils.gotoLifeApp(mContext);
                    }else{
                        ElementUtils.gotoGooglePlayMarket(mContext);
                    }
                    mForceUpdateToLifeAppDialog.dismiss();
                }


                @Override
                public void onLeftButtonClick() {
                    SharedPreferencesUtils.put("customer_update_to_life", 3);
                    mForceUpdateToLifeAppDialog.dismiss();
                }
            });

            if (!mForceUpdateToLifeAppDialog.isShowing()){
                mForceUpdateToLifeAppDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result carrying a register_key bundle with a non-empty username fills the
        // email field; no login is started.
        if (resultCode == Activity.RESULT_OK){
            Bundle bundle = null;
            String userName = null;
            if (data != null) {
                bundle = data.getBundleExtra("register_key");
            }
            if(bundle != null){
                userName = bundle.getString("register_key_username");
                LogUtils.i("---alex userName: "+userName);
                if(!TextUtils.isEmpty(userName)) {
                    mEmailEdt.setText(userName);
                }
            }

        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.element_login_layout;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Force Kill the whole process
        Intent intent = new Intent(this,LogService.class);
        // super.onBackPressed runs first, then LogService is stopped before System.exit ends the
        // process.
        stopService(intent);
        System.exit(0);
    }



    @Override
    protected void onStop() {
        super.onStop();

        // Re-enables login in case the screen was left while a request was still pending.
        mLoginBut.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
