/*
 * Shows a web page in a CustomWebView whose URL, toolbar title and optional right-side withdraw
 * text are read from intent extras on every onResume. configWebView then attaches a chrome client
 * that drives the progress bar and a web client that keeps link taps inside the view. On a
 * certificate error that client cancels the load and offers a dialog to leave the screen or stay.
 * Tapping the right text opens a yes/no confirmation; agreeing opens a second dialog whose confirm
 * button sets a preference flag, clears login info and opens the login screen. Both dialogs are
 * built once in initLayout and only shown by listeners set later.
 */
package com.galnetia.zigbee.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.widget.CustomWebView;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;

/**
 * GDPR隐私政策
 */
public class ElementGDPRPolicyActivity extends ElementBaseToolbarActivity {
    /**
     * Set in init so the SSL dialog's leave button can finish this activity from inside its
     * anonymous listener.
     */
    private Activity mActivity;

    /**
     * url
     */
    private static String GLOBAL_URL;

    /**
     * title
     */
    private static String mTitle;

    /**
     * 是否显示右侧 撤销
     */
    private static boolean isShowRightMenu;

    /**
     * Its URL comes from the static GLOBAL_URL, set in onResume just before configWebView loads
     * it.
     */
    private CustomWebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * Last step of withdrawal: its confirm button logs the user out and opens the login screen.
     */
    private ConfirmDialog mConfirmDialog;
    /**
     * First step of withdrawal, shown by the toolbar's right text listener.
     */
    private ConfirmYesNoDialog mConfirmYesNoDialog;

    @Override protected void init() {
        super.init();
        mActivity = this;
    }

    @Override
    protected void initLayout() {
        //toolbar
        setToolBarTitle(getString(R.string.gdpr_privacy_policy));
        mWebView = (CustomWebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView.setBackgroundColor(getResources().getColor(R.color.forgetbg));
        // Builds both withdraw dialogs here; the right text listener set in onResume expects
        // mConfirmYesNoDialog to be non-null.
        initDialog();
    }

    @Override protected void onResume() {
        super.onResume();
        //获取url
        Intent intent = getIntent();
        // Extras are re-read on every resume; a missing key gives null for the strings and false
        // for the flag. With no intent or bundle, the static fields keep earlier values, starting
        // as null and false.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                GLOBAL_URL = bundle.getString("gdpr_intent_url");
                mTitle = bundle.getString("gdpr_intent_title");
                isShowRightMenu = bundle.getBoolean("gdpr_intent_right_menu");
                LogUtils.i("--->GLOBAL_URL:" + GLOBAL_URL);
                LogUtils.i("--->mTitle:" + mTitle);
                LogUtils.i("--->isShowRightMenu:" + isShowRightMenu);
            }
        }
        setToolBarTitle(mTitle);
        //判断撤销
        if (isShowRightMenu) {
            setRightTextView(getString(R.string.gdpr_withdraw));
        }
        // The listener is set even when the withdraw text is not shown.
        setRightTextListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mConfirmYesNoDialog.show();
            }
        });
        // Runs on every resume, so returning to this screen reloads GLOBAL_URL.
        configWebView();
    }

    /**
     * 设置webView
     */
    private void configWebView() {
        //传递全局变量url参数，加载网页
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            // Loads every requested URL in this same WebView and returns true, so link taps stay
            // in the view instead of going to another app.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.LOGE("url: " + url);
                view.loadUrl(url);
                return true;
            }

            //设置证书message
            @Override public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                LogUtils.e("SslError error " + error.toString());
                //根据证书错误类型选择提示信息
                int message;
                // Picks a message string by primary error code; any code not listed falls to the
                // generic certificate message.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_DATE_INVALID:
                        message = R.string.notification_error_ssl_date_invalid;
                        break;
                    case SslError.SSL_EXPIRED:
                        message = R.string.notification_error_ssl_expired;
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = R.string.notification_error_ssl_idmismatch;
                        break;
                    case SslError.SSL_INVALID:
                        message = R.string.notification_error_ssl_untrusted;
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = R.string.notification_error_ssl_not_yet_valid;
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = R.string.notification_error_ssl_invalid;
                        break;
                    default:
                        message = R.string.notification_error_ssl_cert_invalid;
                        break;
                }

                //处理证书无效回调,停止加载并提示dialog
                handler.cancel();
                final int m = message;
                // A new dialog is built for each SSL error callback, after handler.cancel() has
                // already stopped the load.
                final ConfirmYesNoDialog dialog = new ConfirmYesNoDialog(mContext);
                dialog.setDialogTitle(getString(m));
                dialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
                    @Override
                    public void onLeftButtonClick() {//不加载异常页面
                        // Leaves the screen rather than showing the cancelled page; this listener
                        // does not dismiss the dialog.
                        if (mActivity != null) mActivity.finish();
                    }

                    // Only closes the dialog; the load stays cancelled.
                    @Override public void onRightButtonClick() {//关闭提示
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        //网页加载
        mWebView.loadUrl(GLOBAL_URL);
        LogUtils.i("GLOBAL_URL: " + GLOBAL_URL);

        // Returning false passes every touch on to the WebView's own handling.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    //WebChromeClient,处理加载进度
    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar takes its final value and is hidden; any lower value makes it visible
            // again, so a new load shows it again. The null checks guard callbacks that arrive
            // when no bar was found.
            if (newProgress == 100) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(View.GONE);
                }
            } else {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        }
    };

    private void initDialog() {
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(mContext);
        }
        // The account email is read once, when initDialog runs, and put into the hint with
        // String.format.
        String hint3 = String.format(getString(R.string.gdpr_privacy_hint3), UserCenterManager.getInstance().getEmailAccount());
        mConfirmDialog.setContent(hint3);
        mConfirmDialog.setConfirmText(getString(R.string.ok));
        mConfirmDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Order here: set the preference flag, clear the stored login, then open the login
                // screen.
                SharedPreferencesUtils.put("address_alterable", true);
                UserCenterManager.getInstance().clearLoginInfo();
                ElementActivityFactory.jumpActivityLogin();
            }
        });

        if (mConfirmYesNoDialog == null) {
            mConfirmYesNoDialog = new ConfirmYesNoDialog(mContext);
        }

        mConfirmYesNoDialog.setNoteTitle(getString(R.string.gdpr_privacy_hint4), true);
        mConfirmYesNoDialog.setLeftButTitle(getString(R.string.cancel));
        mConfirmYesNoDialog.setRightButTitle(getString(R.string.agree));

        mConfirmYesNoDialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
            @Override public void onLeftButtonClick() {
                mConfirmYesNoDialog.dismiss();
            }

            // Dismisses the first dialog before showing the last one, so only one is on screen.
            @Override public void onRightButtonClick() {
                mConfirmYesNoDialog.dismiss();
                mConfirmDialog.show();
            }
        });
    }

    /**
     * Only delegates to the default back handling.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_element_gdpr_policy;
    }
}
