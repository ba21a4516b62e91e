/*
 * Hosts a WebView whose page is chosen each time the fragment resumes: a bundled asset page when
 * ElementApplication.isNativeJson() is true, otherwise a German or English page under
 * HttpConnectionManager.BASE_URL_PATH. Before loading, it replaces the stored cookies with the
 * value from RetrofitService.getHttpSessionId() for the base path. It also installs a progress-bar
 * WebChromeClient and a WebViewClient that keeps links inside the view and answers certificate
 * errors with a dialog. The page can call back through the sharedInterface object, which opens
 * ElementSharedActivity. mWebView must be set before onResume runs, because onResume uses it
 * without a null check.
 */
package com.galnetia.zigbee.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.apptentive.android.sdk.Log;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.HttpConnectionManager;
import com.galnetia.zigbee.service.RetrofitService;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.activity.ElementSharedActivity;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.Locale;

/**
 * 
 * Performance ui
 *
 */
public class PerformanceFragment extends BaseFragment {

    private ProgressBar mProgressBar;

    @Bind(R.id.webView)
    WebView mWebView;
    /**
     * Asset URL loaded instead of the remote pages when native JSON mode is on.
     */
    private static final String mLocalHtml = "file:///android_asset/webapp_static/html/elestatic.html";
    private Activity mActivity;
    /**
     * Bound to the looper of the thread that creates the fragment; JavaScriptCallback uses it to
     * move work off the JavaScript bridge thread.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_performance_layout;
    }

    @Override
    protected void initLayout() {
        mWebView = (WebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Pages reach JavaScriptCallback as window.sharedInterface, and only its methods marked
        // @JavascriptInterface are visible to them.
        mWebView.addJavascriptInterface(new JavaScriptCallback(), "sharedInterface");
        mWebView.setBackgroundColor(getResources().getColor(R.color.forgetbg));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast throws ClassCastException unless the host is an ElementMainActivity; the field
        // is kept for the certificate dialog's left button.
        mActivity = (ElementMainActivity) getActivity();
        LogUtils.LOGE("--->BASE_URL_PATH:" + HttpConnectionManager.BASE_URL_PATH);
    	// BASE_URL_PATH is joined without a separator, so it must end with a slash for these URLs
    	// to point into its html folder.
    	String URL_EN = HttpConnectionManager.BASE_URL_PATH+"html/element_EN.html";
        String URL_DE = HttpConnectionManager.BASE_URL_PATH+"html/element_DE.html";
        // The cookie is reset before loadUrl below, so the first request already carries the
        // session value.
        syncCookie(mContext, HttpConnectionManager.BASE_URL_PATH);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            // Every link loads in this same WebView and true is returned, so no link is handed to
            // another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.LOGE("url: " + url);
                view.loadUrl(url);
                return true;
            }

            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                
                LogUtils.e("SslError error " + error.toString());
                
                int primaryError = error.getPrimaryError();
                // Any error code not listed in the switch keeps this generic invalid-certificate
                // message.
                int resId = R.string.notification_error_ssl_cert_invalid;
                switch (primaryError) {

                case SslError.SSL_NOTYETVALID:
                    resId = R.string.notification_error_ssl_not_yet_valid;
                    break;
                case SslError.SSL_EXPIRED:
                    resId = R.string.notification_error_ssl_expired;
                    break;
                case SslError.SSL_IDMISMATCH:
                    resId = R.string.notification_error_ssl_idmismatch;
                    break;
                case SslError.SSL_INVALID:
                    resId = R.string.notification_error_ssl_untrusted;
                    break;
                case SslError.SSL_DATE_INVALID:
                    resId = R.string.notification_error_ssl_date_invalid;
                    break;
                case SslError.SSL_UNTRUSTED:
                    resId = R.string.notification_error_ssl_invalid;
                    break;
                }
                
                // The request is cancelled as soon as the chosen message has text, before the
                // dialog appears, so the dialog only reports the error.
                if (!TextUtils.isEmpty(getString(resId))) {
                    handler.cancel();// 拒绝证书
                }
                
                // The dialog is built only while the fragment is attached to an activity.
                if (isAdded()) {
                    ConfirmYesNoDialog dialog = new ConfirmYesNoDialog(mContext);
                    dialog.setDialogTitle(getString(resId));
                    dialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
                        @Override
                        public void onLeftButtonClick() {
                            // The left button closes the host activity; the null check covers
                            // getActivity() having returned null in onResume.
                            if (mActivity != null)
                                mActivity.finish();
                        }

                        @Override
                        public void onRightButtonClick() {
                            // The right button cancels the request as well, so the page stays
                            // unloaded.
                            handler.cancel();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Example: with isNativeJson() false and isDeutsch true, element_DE.html under the base
        // path loads; with both false, element_EN.html loads.
        if (ElementApplication.isNativeJson()) {
            mWebView.loadUrl(mLocalHtml);
        } else {
            if (ElementApplication.isDeutsch) {
                mWebView.loadUrl(URL_DE); // DE
                LogUtils.LOGE("URL_DE: " + URL_DE);
            } else {
                mWebView.loadUrl(URL_EN); // EN
                LogUtils.LOGE("URL_EN: " + URL_EN);
            }
        }
        // Returning false leaves each touch to the WebView's own handling, so scrolling and taps
        // still work.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });
    }

    /**
     * Clears every stored cookie, including those for other hosts, then stores one cookie for url
     * whose text is the session id string, and syncs it. A null session id becomes the text "null"
     * through String.format. Any exception is logged and swallowed, so the page still loads,
     * possibly without the cookie.
     */
    private void syncCookie(Context context, String url) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // CookieSyncManager must be created through createInstance before startSync and sync
            // can be called on it.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getActivity());
            String oldCookie = cookieManager.getCookie(url);
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieSyncMngr.startSync();
            StringBuilder sbCookie = new StringBuilder();
            String cookieValue = String.format("%s", RetrofitService.getHttpSessionId());
            cookieManager.setCookie(url, cookieValue);
            cookieSyncMngr.sync();
            String newCookie = cookieManager.getCookie(url);
            LogUtils.i("cookie:" + newCookie);
        } catch (Exception ex) {
            Log.e("Nat: mWebView.syncCookie failed", ex.toString());
        }
    }

    /**
     * 打印界面加载进度
     */
    protected WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100. Below 100 the bar is shown with the current value; at
            // 100 it is filled and then hidden. The null checks cover callbacks that arrive before
            // the bar has been found.
            if (newProgress != 100) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            } else {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Bridge methods run on a WebView background thread, so each call posts to handler before
     * starting an activity. The message is only logged, and each call opens ElementSharedActivity
     * once.
     */
    final class JavaScriptCallback {

        @JavascriptInterface
        public void runOnAndroidJavaScript(final String message) {
            handler.post(new Runnable() {
                public void run() {
                    LogUtils.LOGE("str:" + message);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ElementSharedActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    final class JavaScriptLocaleLanguage {
        @JavascriptInterface
        public String getLocaleLanguage() {
            Locale locale = Locale.getDefault();
            // Builds a language-country tag, for example "en-US" for an English United States
            // locale, or "de-" when the locale has no country.
            return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
        }
    }

}
