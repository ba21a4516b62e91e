/*
 * Shows a splash screen with sliding logos and, three seconds after creation, routes the user to
 * the main, guide or login screen. onCreate posts the delayed Runnable. Each onResume replays the
 * animation, checks connectivity and, when connected, asks the data center whether the session is
 * still valid, while also syncing the stored update-to-life status. Only a successful session
 * reply clears isSessionExpired, so a failed reply, a missing network or a reply that arrives
 * after the delay leaves the user routed as expired. The session subscription is cancelled when
 * the delay fires and in onStop, and the pending Runnable is removed in onDestroy.
 */
package com.galnetia.zigbee.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespSessionOverdueBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUpToLifeStatusBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.NetManager;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UIUtils;

import rx.Subscription;

public class ElementSplashActivity extends Activity {
    private ImageView bulbLogo;
    private ImageView galnetiaLogo;
    private ImageView elementLogo;
    /**
     * Delay in milliseconds between creation and routing (3000 ms); the session reply must arrive
     * within it to count.
     */
    private static final int SPLASH_DURATION_TIME = 3 * 1000;
    /**
     * Holds only the session-check request. The update-to-life request is not kept, so nothing
     * here cancels it.
     */
    private Subscription mSubscription;
    /**
     * Starts true so that no network, an error or no reply all lead to the guide or login screen
     * instead of main.
     */
    private boolean isSessionExpired = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.element_splash_layout);
        initView();
        // Posted once per creation, unlike the animation and network checks, which repeat on every
        // resume.
        executeTiming();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so coming back to this screen restarts the logos from their
        // off-screen positions.
        setAnimatorSet();
        checkNetworkReachable();
        // 检查更送至户完成状态
        checkUpdateToLife();
    }

    private void initView() {
        bulbLogo = (ImageView) findViewById(R.id.iv_logo_bulb);
        galnetiaLogo = (ImageView) findViewById(R.id.iv_logo_galnetia);
        elementLogo = (ImageView) findViewById(R.id.iv_logo_element);
    }

    /**
     * Both logos slide in together over 600 ms, because starting the galnetia slide also starts the
     * element set. The bulb then fades in over 1000 ms once the slide ends, about 1600 ms in all.
     */
    private void setAnimatorSet() {
        // 灯泡慢慢显示
        final ObjectAnimator bulbFadeInOut = ObjectAnimator.ofFloat(bulbLogo, "alpha", 0.0f, 1.0f);
        bulbFadeInOut.setDuration(1000);

        // galnetia logo滑入
        ObjectAnimator galnetiaTranslate = ObjectAnimator.ofFloat(galnetiaLogo, "translationX", -700.0f, 0.0f);
        ObjectAnimator galnetiaFade = ObjectAnimator.ofFloat(galnetiaLogo, "alpha", 0.0f, 1.0f);

        // element logo滑入
        ObjectAnimator elementTranslate = ObjectAnimator.ofFloat(elementLogo, "translationX", 700.0f, 0.0f);
        ObjectAnimator elementFade = ObjectAnimator.ofFloat(elementLogo, "alpha", 0.0f, 1.0f);

        final AnimatorSet elementAnimSet = new AnimatorSet();
        elementAnimSet.play(elementTranslate).with(elementFade);
        elementAnimSet.setDuration(600);

        galnetiaTranslate.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Starting the element set from the galnetia slide's start keeps both logos moving
                // in step.
                elementAnimSet.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The bulb is shown just before its fade begins at alpha 0, so it appears only
                // after the slide ends.
                bulbLogo.setVisibility(View.VISIBLE);
                bulbFadeInOut.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        AnimatorSet galnetiaAnimSet = new AnimatorSet();
        galnetiaAnimSet.play(galnetiaTranslate).with(galnetiaFade);
        // The set's 600 ms duration applies to both of its animators.
        galnetiaAnimSet.setDuration(600);
        galnetiaAnimSet.start();
    }

    private void executeTiming() {

        UIUtils.postDelayed(mExecuteTiming, SPLASH_DURATION_TIME);
    }

    private Runnable mExecuteTiming = new Runnable() {
        @Override
        public void run() {
            // Routes first, then drops the callback and cancels the pending session request, so a
            // late reply can no longer change isSessionExpired or save addresses.
            jumpOtherActivity();
            UIUtils.removeCallbacks(mExecuteTiming);
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
        }
    };

    private void checkNetworkReachable() {
        boolean isConnected = NetManager.getInstance().isNetConnected();
        // When offline only a toast is shown; the session stays marked expired and routing later
        // goes to guide or login.
        if (!isConnected) {
            ToastUtils.showNormalLongToast(getString(R.string.network_check));
        } else {
            checkSessionExpired();
        }
    }

    /**
     * check session overdue
     */
    private void checkSessionExpired() {
        mSubscription = DataCenterManager.getInstance().isHttpExpiredSessionOverdue()
            .subscribe(new ElementObserver<RespSessionOverdueBean>() {

                @Override
                public void onNext(RespSessionOverdueBean respBean) {
                    // A reply counts as valid only when it is non-null and reports success; the
                    // addresses are saved before ElementApplication.reset is called, so any reload
                    // can use them.
                    if (null != respBean && respBean.isRequestSuccess()) {
                        isSessionExpired = false;
                        saveUrl(respBean.getAppServerAddr(), respBean.getUcenterAddr());
                        switchServerAddr();
                    } else {
                        isSessionExpired = true;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any request error is treated as an expired session before the observer's
                    // default error handling runs.
                    isSessionExpired = true;
                    super.onError(e);
                }
            });
    }

    /**
     * switch server addr
     */
    private void switchServerAddr() {
        ElementApplication.reset();
    }

    private void jumpOtherActivity() {
        LogUtils.i("---tester--->isSessionExpired:" + isSessionExpired);
        // Valid session: clear the first-open flag and open main. Expired: first launch opens the
        // guide, otherwise login.
        if (!isSessionExpired) {
            UserCenterManager.getInstance().changeFristOpenApp();
            ElementActivityFactory.jumpActivityMain(ElementSplashActivity.this);
        } else {
            if (UserCenterManager.getInstance().isFristOpenApp()) {
                ElementActivityFactory.jumpActivityGuide(ElementSplashActivity.this);
            } else {
                ElementActivityFactory.jumpActivityLogin(ElementSplashActivity.this);
            }
        }
    }

    private void saveUrl(String appServerAddr, String ucenterAddr) {
        LogUtils.e("--->Splash saveUrl AppServerAddr:" + appServerAddr);
        LogUtils.e("ElementApplication.isServerAddrAlterable:" + ElementApplication.isServerAddrAlterable);
        // Each address is stored only when non-empty and ElementApplication.isServerAddrAlterable
        // is set. Every occurrence of the text 9000 anywhere in the string becomes 443, e.g.
        // "host:9000" is stored as "host:443".
        if (!TextUtils.isEmpty(appServerAddr) && ElementApplication.isServerAddrAlterable) {
            appServerAddr = appServerAddr.replace("9000", "443");
            SharedPreferencesUtils.put("base_redirect_url", appServerAddr);
        }

        LogUtils.e("--->Splash saveUrl UcenterAddr:" + ucenterAddr);
        if (!TextUtils.isEmpty(ucenterAddr) && ElementApplication.isServerAddrAlterable) {
            ucenterAddr = ucenterAddr.replace("9000", "443");
            SharedPreferencesUtils.put("base_ucenter_redirect_url", ucenterAddr);
        }
    }

    /**
     * 客户更送至户检测
     */
    public void checkUpdateToLife() {
        // Stored status is read before the request, defaulting to 0 when nothing has been saved.
        final int status = (int) SharedPreferencesUtils.get("customer_update_to_life", 0);

        DataCenterManager.getInstance().getGlobalUpToLifeStatus()
            .subscribe(new ElementObserver<RespUpToLifeStatusBean>() {
                @Override
                public void onNext(RespUpToLifeStatusBean upToLifeBean) {
                    LogUtils.e("tester Splash update to life upStatus--->" + upToLifeBean.upStatus);
                    // A stored value of 3 survives server states 0 and 1 but is overwritten when
                    // the server reports 2. Any other upStatus leaves the stored value unchanged.
                    switch (upToLifeBean.upStatus) {
                        case 0: // 未开始
                            if (status != 3) {
                                SharedPreferencesUtils.put("customer_update_to_life", 0);
                            }
                            break;
                        case 1: // 进行
                            LogUtils.e("Splash update to life status--->" + status);
                            if (status != 3) {
                                SharedPreferencesUtils.put("customer_update_to_life", 1);
                            }
                            break;
                        case 2: // 完成
                            SharedPreferencesUtils.put("customer_update_to_life", 2);
                            break;
                    }
                }
            });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the session request while the screen is not visible; the delayed routing still
        // fires.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending routing Runnable so no navigation starts from a destroyed activity.
        UIUtils.removeCallbacks(mExecuteTiming);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the whole process after the default back handling instead of only leaving this
        // screen.
        System.exit(0);
    }
}
