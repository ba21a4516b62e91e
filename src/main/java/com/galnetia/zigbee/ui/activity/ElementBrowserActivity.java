/*
 * Shows a web page given by an intent URL, with an optional toolbar title from the intent. A
 * spinner is visible from page start to page finish. The URL is loaded 300 ms after data setup,
 * and Back steps through the page history before closing the screen.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.widget.CircularProgress;
import com.galnetia.zigbee.utils.StringUtils;

/**
 * The class Browser activity.
 */
public class ElementBrowserActivity extends ElementBaseActivity {

    /**
     * The constant URLPATH.
     */
    public static final String URLPATH = "urlpath";
    /**
     * The constant TITLE.
     */
    public static final String TITLE = "title";
    private String mBarTitle;
    private WebView mWebView;
    private String mUrlPath;
    private CircularProgress mCircularProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.element_activity_browser;
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        // initData reads these extras again.
        mUrlPath = intent.getStringExtra(URLPATH);
        mBarTitle = intent.getStringExtra(TITLE);
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        mUrlPath = intent.getStringExtra(URLPATH);
        mBarTitle = intent.getStringExtra(TITLE);
        // An empty or missing title leaves the toolbar title unchanged.
        if (!StringUtils.isEmpty(mBarTitle)) {
            setToolBarTitle(mBarTitle);
        }

        // Loading is deferred by 300 ms on a Handler for the current thread, so the WebView set up
        // in initLayout is used only after that delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mWebView.loadUrl(mUrlPath);
            }

        }, 300);


    }

    @Override
    protected void initLayout() {
        mWebView = (WebView) findViewById(R.id.rl_webview);
        mCircularProgress = (CircularProgress) findViewById(R.id.rl_loading);


        // 启用支持javascript
        WebSettings settings = mWebView.getSettings();
        // Lets scripts on the loaded page run inside this WebView.
        settings.setJavaScriptEnabled(true);


        // Setting a WebViewClient keeps link navigation inside this WebView, and its callbacks
        // toggle the spinner.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mCircularProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mCircularProgress.setVisibility(View.GONE);
            }

        });

        // The background is set so that it shows behind the page while the page is loading.
        mWebView.setBackgroundColor(getResources().getColor(R.color.forgetbg));

    }





    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView's history first; the activity closes only when there is no
        // page to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
