/*
 * Shows a language-specific learn-more web page in a web view bound through ButterKnife. Each
 * resume stores the host activity, replaces the web view's cookies with the current HTTP session
 * id for the service base URL, installs the chrome and view clients, applies the web settings and
 * then loads the German or English page. Links stay inside the same web view and load progress
 * drives a progress bar. A certificate error cancels the load and offers a dialog whose left
 * button closes the host activity. The binding made in onCreateView is released in onDestroyView.
 */
package com.galnetia.zigbee.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apptentive.android.sdk.Log;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.HttpConnectionManager;
import com.galnetia.zigbee.service.RetrofitService;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.widget.CustomWebView;
import com.galnetia.zigbee.utils.LogUtils;

public class AccountDeletedLearMoreFragment extends BaseFragment {

    /**
     * onResume loads mHtml_DE when ElementApplication.isDeutsch is set and mHtml_EN otherwise.
     */
    private static final String mHtml_EN = "https://learnmore.cloud.example/learnMore_EN.html";
    private static final String mHtml_DE = "https://learnmore.cloud.example/learnMore_DE.html";

    @Bind(R.id.webView)
    CustomWebView mWebView;
    private Activity mActivity;
    private ProgressBar mProgressBar;

    @Override
    protected void initLayout() {
        mWebView.setBackgroundColor(getResources().getColor(R.color.forgetbg));
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The web view is looked up again by id here, after its background colour has been set on
        // the bound field.
        mWebView = (CustomWebView) findViewById(R.id.webView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().invalidateOptionsMenu();
        mActivity = getActivity();
        // Cookies are written before the page load at the end of this method, so the first request
        // already carries the session id.
        syncCookie(mContext, HttpConnectionManager.BASE_URL_PATH);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.LOGE("url: " + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                LogUtils.e("SslError error " + error.toString());
                // The primary error code picks the dialog message; any code not listed gets the
                // general certificate message.
                int primaryError = error.getPrimaryError();
                final int messageId;
                switch (primaryError) {
                    case SslError.SSL_UNTRUSTED:
                        messageId = R.string.notification_error_ssl_invalid;
                        break;
                    case SslError.SSL_EXPIRED:
                        messageId = R.string.notification_error_ssl_expired;
                        break;
                    case SslError.SSL_IDMISMATCH:
                        messageId = R.string.notification_error_ssl_idmismatch;
                        break;
                    case SslError.SSL_NOTYETVALID:
                        messageId = R.string.notification_error_ssl_not_yet_valid;
                        break;
                    case SslError.SSL_INVALID:
                        messageId = R.string.notification_error_ssl_untrusted;
                        break;
                    case SslError.SSL_DATE_INVALID:
                        messageId = R.string.notification_error_ssl_date_invalid;
                        break;
                    default:
                        messageId = R.string.notification_error_ssl_cert_invalid;
                        break;
                }
                // A certificate error stops the load instead of trusting the certificate
                handler.cancel();
                // getString and the dialog need an attached fragment, so no dialog is shown once
                // it has been removed; the load is cancelled either way.
                if (isAdded()) {
                    ConfirmYesNoDialog confirmYesNoDialog = new ConfirmYesNoDialog(mContext);
                    confirmYesNoDialog.setDialogTitle(getString(messageId));
                    confirmYesNoDialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
                        @Override
                        public void onLeftButtonClick() {
                            if (mActivity != null) {
                                mActivity.finish();
                            }
                        }

                        @Override
                        public void onRightButtonClick() {
                        }

                    });
                    confirmYesNoDialog.show();
                }
            }
        });
        initWebViewSettings();
        if (ElementApplication.isDeutsch) {
            mWebView.loadUrl(mHtml_DE);
        } else {
            mWebView.loadUrl(mHtml_EN);
        }
    }

    private void initWebViewSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of cached copies, while
        // JavaScript, DOM storage, database storage and file access stay enabled for the page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_account_delete_learn_more;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after the base class has inflated the view and fills mWebView through
        // AccountDeletedLearMoreFragment$$ViewBinder.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mWebView to null, so nothing may use the web view after the view is
        // destroyed.
        ButterKnife.unbind(this);
    }

    private void syncCookie(Context context, String url) {
        // Any exception in the cookie steps is logged and swallowed; the page then loads without
        // the session cookie being guaranteed.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
            cookieManager.getCookie(url);
            cookieManager.setAcceptCookie(true);
            // All existing cookies are removed before the session cookie is written, so the
            // session id goes into an emptied cookie store.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieSyncManager.startSync();
            new StringBuilder();
            // The cookie string is the session id exactly as RetrofitService returns it, set for
            // the given base URL.
            cookieManager.setCookie(url, String.format("%s", RetrofitService.getHttpSessionId()));
            cookieSyncManager.sync();
            LogUtils.i("cookie synced");
        } catch (Exception e) {
            Log.e("Dev: mWebView.syncCookie failed", e.toString());
        }
    }

    /**
     * Shows and advances the progress bar while a page loads and hides it at 100; the null checks
     * skip the bar if initLayout has not found it.
     */
    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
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
}
