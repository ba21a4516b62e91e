/*
 * Shows a help page in a web view with a loading bar. initLayout binds the views, sets the toolbar
 * title and writes the HTTP session id as a cookie for the base URL. It then installs a chrome
 * client that drives the progress bar and a view client that keeps link navigation inside the view
 * and answers certificate errors with a dialog, and finally loads the fixed page. The view fields
 * stay null until ButterKnife.bind runs, so that call must come first.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apptentive.android.sdk.Log;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.HttpConnectionManager;
import com.galnetia.zigbee.service.RetrofitService;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.widget.CustomWebView;
import com.galnetia.zigbee.utils.LogUtils;

public class ElementNetworkHelpActivity extends ElementBaseActivity{

    /**
     * Fixed page, loaded once at the end of initLayout.
     */
    private static final String mUrl = "https://portal.lighting.example/app/ELEMENT/faq/index_EN.html";
    @Bind(R.id.webView)
    CustomWebView                               mWebView;
    @Bind(R.id.progressBar)
    ProgressBar                                 mProgressBar;
    
    /**
     * Shows the bar while a page loads and hides it at 100, and skips any update while the bar
     * field is null.
     */
    protected WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example, 40 makes the bar visible at 40, while 100 fills it and then hides it.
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
    
    @Override
    protected void initLayout() {
        // Fills mWebView and mProgressBar, which every following line relies on.
        ButterKnife.bind(this);
        
        setToolBarTitle(getString(R.string.help));
        // Runs before loadUrl below, so the cookie is already stored when the page is requested.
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
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                LogUtils.e("SslError error " + error.toString());

                int titleId;
                // Maps the primary error to a dialog title, and any code not listed gets the
                // general certificate title.
                switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    titleId = R.string.notification_error_ssl_invalid;
                    break;
                case SslError.SSL_EXPIRED:
                    titleId = R.string.notification_error_ssl_expired;
                    break;
                case SslError.SSL_IDMISMATCH:
                    titleId = R.string.notification_error_ssl_idmismatch;
                    break;
                case SslError.SSL_NOTYETVALID:
                    titleId = R.string.notification_error_ssl_not_yet_valid;
                    break;
                case SslError.SSL_DATE_INVALID:
                    titleId = R.string.notification_error_ssl_date_invalid;
                    break;
                case SslError.SSL_INVALID:
                    titleId = R.string.notification_error_ssl_untrusted;
                    break;
                default:
                    titleId = R.string.notification_error_ssl_cert_invalid;
                    break;
                }

                // reject connections with certificate errors
                if (!TextUtils.isEmpty(getString(titleId))) {
                    handler.cancel();
                }
                
                // The dialog is shown after the cancel check in every case. Its right button calls
                // proceed on the handler, and its left button closes the activity.
                ConfirmYesNoDialog dialog = new ConfirmYesNoDialog(mContext);
                dialog.setDialogTitle(getString(titleId));
                dialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {

                    @Override
                    public void onRightButtonClick() {
                        handler.proceed();
                    }

                    @Override
                    public void onLeftButtonClick() {
                        ElementNetworkHelpActivity.this.finish();
                    }
                });
                dialog.show();
                
            }

        });
        mWebView.loadUrl(mUrl);
        

    }
    
    
    /**
     * Clears the session cookies and then all stored cookies before storing the session id from
     * RetrofitService as the cookie value for domain, then calls sync. Any exception is only
     * logged, and the page then loads without the cookie.
     */
    private void syncCookie(Context context, String domain) {

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
            cookieManager.getCookie(domain); // get cookie

            cookieManager.setAcceptCookie(true);

            cookieManager.removeSessionCookie(); // remove cookie
            cookieManager.removeAllCookie(); // remove cookie
            cookieSyncManager.startSync(); // start sync
            StringBuilder sb = new StringBuilder();
            // The cookie text is the session id formatted with %s, so a null id is stored as the
            // text null.
            sb.append(String.format("%s", RetrofitService.getHttpSessionId()));
            cookieManager.setCookie(domain, sb.toString());// set cookie
            cookieSyncManager.sync();// sync.
            LogUtils.i("cookie synced");
        } catch (Exception e) {
            Log.e("Dev: mWebView.syncCookie failed",e.toString());
        }
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	/**
	 * Layout resource for this screen, which must contain the webView and progressBar ids that the
	 * binder looks up.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.element_activity_help_layout;
	}


    

   
    
}
