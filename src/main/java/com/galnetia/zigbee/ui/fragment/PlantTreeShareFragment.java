/*
 * Shows a tree-planting share page in a WebView and lets the user post a snapshot of it to
 * Facebook, Instagram or Twitter through ShareSDK. onResume drives setup: it rebuilds the page
 * addresses, asks for storage permission, loads the page with the session cookie and builds share
 * texts from the host activity's tree counts. Page progress and page-finished callbacks unlock
 * sharing and, two seconds after the first full load, reveal the share icons. A share click
 * deletes the old image, captures the WebView to a JPEG on external storage and hands its path to
 * the chosen platform. That platform's listener then dismisses the progress dialog and re-enables
 * the buttons. The bound views are nulled in onDestroyView, so the callbacks check them for null
 * before use.
 */
package com.galnetia.zigbee.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.twitter.Twitter;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespUserPlantTreeInfoBean;
import com.galnetia.zigbee.manager.HttpConnectionManager;
import com.galnetia.zigbee.service.RetrofitService;
import com.galnetia.zigbee.ui.activity.ElementPlantTreeActivity;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.dialog.IndeterminateProgressDialog;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import rx.functions.Action1;

/**
 * 种树分享界面
 */

public class PlantTreeShareFragment extends BaseFragment {

    /**
     * Created once in initLayout and shown by onClick for the whole share. It is dismissed by each
     * share outcome, by shareButtonEnable(true) and when state is saved.
     */
    private IndeterminateProgressDialog dialog;

    /**
     * Set on every onResume by casting the host, so the fragment must be hosted by
     * ElementPlantTreeActivity or the cast throws.
     */
    private ElementPlantTreeActivity mActivity;

    /**
     * Bundled asset pages, used only when ElementApplication.isNativeJson() is true. The English
     * page is loaded then whatever the language.
     */
    private static String LOCAL_SHARE_EN_URL = "file:///android_asset/webapp_static/html/shareTree_EN.html";
    private static String LOCAL_SHARE_DE_URL = "file:///android_asset/webapp_static/html/shareTree_DE.html";
    /**
     * These initial values assume BASE_URL_PATH ends with a slash. onResume overwrites both fields
     * with a value built for either case.
     */
    private static String SHARE_EN_URL = HttpConnectionManager.BASE_URL_PATH + "html/shareTree_EN.html";
    private static String SHARE_DE_URL = HttpConnectionManager.BASE_URL_PATH + "html/shareTree_DE.html";
    @Bind(R.id.bt_close)
    Button btClose;
    @Bind(R.id.webView_share) WebView mWebView;

    @Bind(R.id.ib_share_facebook) ImageButton ibShareFacebook;
    @Bind(R.id.ib_share_instagram) ImageButton ibShareInstagram;
    @Bind(R.id.ib_share_twitter) ImageButton ibShareTwitter;

    /**
     * Gates onClick. It is set true by onPageFinished or by the first 100% progress, and nothing
     * here sets it back to false.
     */
    private boolean isShareEnable = false;  //是否允许进行分享
    /**
     * Makes the 100% branch in chromeClient run once per view lifetime. onResume and onDestroyView
     * reset it so the next load posts the icon reveal again.
     */
    private boolean isLoadCompleted = false;  //页面是否已加载完成
    //分享的时候临时保存图片的文件 :share_facebook_twitter_instagram.png
    private File imageFile;

    @Bind(R.id.progressBar) ProgressBar mProgressBar;

    @Bind(R.id.rl_share_container) RelativeLayout rlShareContainer;

    @Bind(R.id.iv_transparent_shadow) ImageView ivTransparentShadow;
    @Bind(R.id.tv_network_error) TextView tvNetworkError;

    /**
     * Built in onResume from the activity's counts. Instagram reuses the Facebook text.
     */
    private String shareFacebookTitle, shareTwitterTitle;

    /**
     * Both storage permissions are requested together under the write code. The read code is
     * handled in onRequestPermissionsResult but is not passed to any request made here.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1001;  //申请写SD卡权限的requestCode
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 1002;  //申请读SD卡权限的requestCode

    @Override protected int getLayoutId() {
        return R.layout.element_fragment_plant_tree_share_performance_layout;
    }

    /**
     * Initialises ShareSDK before any getPlatform call in onClick.
     */
    @Override protected void initLayout() {
        ShareSDK.initSDK(mContext);
        dialog = new IndeterminateProgressDialog(mContext);
    }

    @Override public void onResume() {
        super.onResume();
        // This must come first, because requestPermission, initListener and the share-title code
        // below all go through mActivity.
        mActivity = (ElementPlantTreeActivity) getActivity();
        //支持多种语言
        SHARE_EN_URL = (HttpConnectionManager.BASE_URL_PATH.endsWith("/")) ? (HttpConnectionManager.BASE_URL_PATH + "html/shareTree_EN.html") : (HttpConnectionManager.BASE_URL_PATH + "/html/shareTree_EN.html");
        SHARE_DE_URL = (HttpConnectionManager.BASE_URL_PATH.endsWith("/")) ? (HttpConnectionManager.BASE_URL_PATH + "html/shareTree_DE.html") : (HttpConnectionManager.BASE_URL_PATH + "/html/shareTree_DE.html");
        requestPermission();  //申请SD卡写权限
        // Runs on every resume, so returning to the fragment reloads the page and re-applies the
        // cookie and clients.
        configWebView();  //初始化webView内容
        initListener();

        RespUserPlantTreeInfoBean respUserPlantTreeInfoBean = mActivity.getmUserPlantTreeInfoBean();
        // The Facebook format string takes the user's total and the global count in that order.
        // The Twitter one takes only the user's total.
        shareFacebookTitle = String.format(getString(R.string.plant_tree_share_facebook_title), respUserPlantTreeInfoBean.getTotalTreeCount(), respUserPlantTreeInfoBean.getGlobalCount());
        shareTwitterTitle = String.format(getString(R.string.plant_tree_share_twitter_title), respUserPlantTreeInfoBean.getTotalTreeCount());

        // The icons stay hidden until chromeClient sees the first 100% progress and mDelayRunnable
        // runs two seconds later.
        isLoadCompleted = false;
        showShareIconBottom(false);  //默认隐藏,等页面加载完成延迟2s之后,再显示出来
    }


    /**
     * The close button and the network-error text both just go back through the activity, so
     * tapping the error text is how the user leaves a failed load.
     */
    private void initListener() {
        RxView.clicks(btClose).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                mActivity.onBackPressed();
            }
        });
        RxView.clicks(tvNetworkError).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                mActivity.onBackPressed();
            }
        });
    }

    private void configWebView() {
        // The cookie is set before loadUrl below so the first page request already carries it. The
        // value is the session id turned to text, and the boolean result is not used here.
        syncCookie(HttpConnectionManager.BASE_URL_PATH, String.valueOf(RetrofitService.getHttpSessionId()));
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL in this same view keeps link navigation inside
            // the WebView instead of handing it to another app.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.LOGD("url: " + url);
                view.loadUrl(url);
                return true;
            }

            @Override public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                int dialogTitle;
                LogUtils.e("SslError error " + error.toString());
                // Maps the primary SSL error code to a dialog title. Any code not listed falls
                // back to the generic invalid-certificate text.
                switch (error.getPrimaryError()) {
                    case 0:
                        dialogTitle = R.string.notification_error_ssl_not_yet_valid;
                        break;
                    case 1:
                        dialogTitle = R.string.notification_error_ssl_expired;
                        break;
                    case 2:
                        dialogTitle = R.string.notification_error_ssl_idmismatch;
                        break;
                    case 3:
                        dialogTitle = R.string.notification_error_ssl_invalid;
                        break;
                    case 4:
                        dialogTitle = R.string.notification_error_ssl_date_invalid;
                        break;
                    case 5:
                        dialogTitle = R.string.notification_error_ssl_untrusted;
                        break;
                    default:
                        dialogTitle = R.string.notification_error_ssl_cert_invalid;
                        break;
                }
                ConfirmYesNoDialog dialog = new ConfirmYesNoDialog(mContext);
                dialog.setDialogTitle(getString(dialogTitle));
                // Neither button calls handler.proceed(), so a page with a certificate error is
                // never shown. The left button leaves the activity and the right one cancels the
                // load, which can then end in onReceivedError.
                dialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
                    @Override public void onLeftButtonClick() {
                        if (mActivity != null) {
                            mActivity.finish();
                        }
                    }

                    @Override public void onRightButtonClick() {
                        handler.cancel();
                    }
                });
                dialog.show();
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This is a second path that unlocks sharing. It does not reveal the icons, which
                // only mDelayRunnable does.
                isShareEnable = true;
            }

            // This overload is only called on API 23 and later. The null check covers a callback
            // arriving after unbind.
            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (tvNetworkError != null) {
                    tvNetworkError.setVisibility(View.VISIBLE);
                }
            }
        });

        // The bundled page takes precedence over the language choice. Otherwise a German setting
        // picks the DE page and everything else picks EN.
        if (ElementApplication.isNativeJson()) {
            mWebView.loadUrl(LOCAL_SHARE_EN_URL);
            LogUtils.LOGE("LOCAL_SHARE_EN_URL: " + LOCAL_SHARE_EN_URL);
        } else if (ElementApplication.isDeutsch) {
            mWebView.loadUrl(SHARE_DE_URL);
            LogUtils.LOGE("SHARE_DE_URL: " + SHARE_DE_URL);
        } else {
            mWebView.loadUrl(SHARE_EN_URL);
            LogUtils.LOGE("SHARE_EN_URL: " + SHARE_EN_URL);
        }

        // Exposes JavaScriptCallback to page scripts under the name "android".
        mWebView.addJavascriptInterface((new JavaScriptCallback()), "android");
        mWebView.setBackgroundColor(getResources().getColor(R.color.forgetbg));
        // Returning false leaves each touch unconsumed, so the WebView still scrolls and handles
        // taps itself.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    //申请 读SD卡权限/写SD卡权限
    private void requestPermission() {
        // Only a missing write permission triggers a request. When it is already granted, nothing
        // is requested and the share buttons keep whatever enabled state they already have.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {  //没有写权限,则申请获取
            ActivityCompat.requestPermissions(mActivity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // grantResults[0] is the write permission because it is first in the array
            // requestPermission sends.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.i("分享页面, 申请写SD卡权限成功");
                shareButtonEnable(true);
            } else {
                LogUtils.i("分享页面, 申请写SD卡权限失败");
                shareButtonEnable(false);
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            LogUtils.i("分享页面, 申请读SD卡权限成功");
            shareButtonEnable(true);
        } else {
            LogUtils.i("分享页面, 申请读SD卡权限失败");
            shareButtonEnable(false);
        }
    }

    /**
     * Stores value as the cookie for urlString and returns whether the manager then holds any
     * cookie for that URL.
     */
    public boolean syncCookie(String urlString, String value) {
        // Below API 21 the CookieSyncManager singleton has to be created before CookieManager is
        // used.
        if (Build.VERSION.SDK_INT < 21) {  //5.0以下需要单独实例化CookieSyncManager
            CookieSyncManager.createInstance(mContext);
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setCookie(urlString, value);
        String cookieValue = manager.getCookie(urlString);
        if (TextUtils.isEmpty(cookieValue)) {
            return false;
        } else {
            return true;
        }
    }

    @OnClick({ R.id.ib_share_facebook, R.id.ib_share_instagram, R.id.ib_share_twitter }) public void onClick(View v) {
        // Taps before the page has loaded are ignored silently, with no dialog or message.
        if (!isShareEnable) {  //如果还不允许进行分享操作,直接返回
            return;
        }
        dialog.show();
        // Removes the previous share image before a new one is written to the same path.
        deleteSharePicture();
        switch (v.getId()) {
            case R.id.ib_share_facebook:
                Facebook.ShareParams facebookParams = new Facebook.ShareParams();
                facebookParams.setText(shareFacebookTitle);
                try {
                    // currentThreadTimeMillis counts CPU time of this thread, so the logged figure
                    // leaves out time spent sleeping or waiting.
                    long startTime = SystemClock.currentThreadTimeMillis();
                    // Facebook and Instagram get the square capture. Twitter gets the full-size
                    // one below.
                    imageFile = saveBitmap(true);
                    LogUtils.i("保存图片用的时间:" + (SystemClock.currentThreadTimeMillis() - startTime));
                    facebookParams.setImagePath(imageFile.getCanonicalPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                // The listener is attached before share() so every outcome of this share reaches
                // it.
                shareCallback(facebook);
                // 执行分享
                facebook.share(facebookParams);
                break;
            case R.id.ib_share_instagram:
                Instagram.ShareParams instagramParams = new Instagram.ShareParams();
                instagramParams.setText(shareFacebookTitle);
                try {
                    long startTime = SystemClock.currentThreadTimeMillis();
                    imageFile = saveBitmap(true);
                    LogUtils.i("保存图片用的时间:" + (SystemClock.currentThreadTimeMillis() - startTime));
                    LogUtils.i("imageFile:" + imageFile.getCanonicalPath());
                    instagramParams.setImagePath(imageFile.getCanonicalPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Platform instagram = ShareSDK.getPlatform(Instagram.NAME);
                // When the Instagram app is not usable, the dialog shown above is closed here,
                // because no share callback will arrive to close it.
                if (instagram.isClientValid()) {
                    shareCallback(instagram);
                    instagram.share(instagramParams);
                } else {
                    dialog.dismiss();
                    ToastUtils.showNormalShortToast(getString(R.string.plant_share_install_instagram));
                }
                break;
            case R.id.ib_share_twitter:
                Twitter.ShareParams twitterParams = new Twitter.ShareParams();
                twitterParams.setText(shareTwitterTitle);
                try {
                    long startTime = SystemClock.currentThreadTimeMillis();
                    imageFile = saveBitmap(false);
                    LogUtils.i("保存图片用的时间:" + (SystemClock.currentThreadTimeMillis() - startTime));
                    LogUtils.i("imageFile:" + imageFile.getCanonicalPath());
                    twitterParams.setImagePath(imageFile.getCanonicalPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
                shareCallback(twitter);
                twitter.share(twitterParams);
                break;
        }
    }

    /**
     * Every outcome closes the progress dialog, re-enables the buttons and logs an analytics
     * event. Any platform name other than Facebook or Twitter, including an empty one, is recorded
     * as Instagram.
     */
    private void shareCallback(Platform platform) {
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                LogUtils.d(platform.getName() + "---onComplete---");
                dialog.dismiss();

                final String NORMAL = "instagram";
                // Success toasts are shown for Facebook and Twitter only, matched by
                // case-insensitive name.
                if(!platform.getName().equalsIgnoreCase(NORMAL)){  //instagram分享成功时不弹成功提示
                    ToastUtils.showNormalShortToast(getString(R.string.plant_tree_share_success_hint));
                }
                shareButtonEnable(true);

                String facebook = platform.getName();
                if (!TextUtils.isEmpty(facebook) && facebook.equalsIgnoreCase("Facebook")) {
                    UmengUtils.onEvent("Element_Information_Share_Facebook", "Share to facebook success");
                } else if (!TextUtils.isEmpty(facebook) && facebook.equalsIgnoreCase("Twitter")) {
                    UmengUtils.onEvent("Element_Information_Share_Twitter", "Share to Twitter success");
                } else {
                    UmengUtils.onEvent("Element_Information_Share_Instagram", "Share to Instagram success");
                }
            }

            @Override public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                LogUtils.d(platform.getName() + "---onError---");
                dialog.dismiss();
                // A failure shows a toast for every platform, unlike success, which skips
                // Instagram.
                ToastUtils.showNormalShortToast(getString(R.string.plant_tree_share_failed_hint));
                shareButtonEnable(true);

                String facebook = platform.getName();
                if (!TextUtils.isEmpty(facebook) && facebook.equalsIgnoreCase("Facebook")) {
                    UmengUtils.onEvent("Element_Information_Share_Facebook", "Share to facebook failed");
                } else if (!TextUtils.isEmpty(facebook) && facebook.equalsIgnoreCase("Twitter")) {
                    UmengUtils.onEvent("Element_Information_Share_Twitter", "Share to Twitter failed");
                } else {
                    UmengUtils.onEvent("Element_Information_Share_Instagram", "Share to Instagram failed");
                }
            }

            // A cancel shows no toast at all, only the cleanup and the analytics event.
            @Override public void onCancel(Platform platform, int i) {
                LogUtils.d(platform.getName() + "---onCancel---");

                dialog.dismiss();
                shareButtonEnable(true);

                String facebook = platform.getName();
                if (!TextUtils.isEmpty(facebook) && facebook.equalsIgnoreCase("Facebook")) {
                    UmengUtils.onEvent("Element_Information_Share_Facebook", "Share to facebook cancel");
                } else if (!TextUtils.isEmpty(facebook) && facebook.equalsIgnoreCase("Twitter")) {
                    UmengUtils.onEvent("Element_Information_Share_Twitter", "Share to Twitter cancel");
                } else {
                    UmengUtils.onEvent("Element_Information_Share_Instagram", "Share to Instagram cancel");
                }
            }
        });
    }

    /**
     * Enabling also dismisses the progress dialog, and disabling leaves it as it is. The null
     * checks cover calls arriving after unbind.
     */
    private void shareButtonEnable(boolean enable) {
        if (enable) {
            dialog.dismiss();
        }
        if (ibShareFacebook != null) {
            ibShareFacebook.setEnabled(enable);
        }
        if (ibShareInstagram != null) {
            ibShareInstagram.setEnabled(enable);
        }
        if (ibShareTwitter != null) {
            ibShareTwitter.setEnabled(enable);
        }
    }

    /**
     * Returns null if the WebView is already unbound. A failed write is thrown to the caller, so
     * no empty or partial image is shared.
     */
    public File saveBitmap(boolean isSquare) throws IOException {
        if (mWebView == null) {
            return null;
        }
        Bitmap bitmap = captureWebView(mWebView, isSquare);
        // Copies the capture at its full size into a second bitmap, and the JPEG is written from
        // that copy.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (null == createBitmap) {
            return null;
        }
        // Uses one fixed name in the external storage root, so each share overwrites the last
        // image. deleteSharePicture uses the same path.
        File file = new File(Environment.getExternalStorageDirectory(), "share_facebook_twitter_instagram.png".trim());
        try {
            // The old file is deleted and a new empty file is created before the stream opens. The
            // createNewFile result is only logged.
            if (!file.exists()) {
                LogUtils.LOGE("新创建 createNewFile: " + file.createNewFile());
            } else {
                file.delete();
                LogUtils.LOGE("删除再创建 createNewFile: " + file.createNewFile());
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The file is JPEG at quality 30 despite the .png name. compress returning false
                // becomes an IOException, so the caller never gets a path to an unwritten image.
                if (createBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos)) {
                    fos.flush();
                } else {
                    throw new IOException("Bitmap compress failed");
                }
            } finally {
                // Closing in finally releases the stream even when compress fails and the
                // exception is thrown.
                fos.close();
            }
            try {
                // This blocks the calling thread, which is the UI thread when called from onClick,
                // for 300 ms after the write.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return file;
    }

    /**
     * Draws the WebView's current picture into a bitmap of its own size. For the square version it
     * also centres that bitmap horizontally on a canvas whose side equals the picture's height.
     */
    private Bitmap captureWebView(WebView mWebView, boolean isSquare) {
        if (null == mWebView) {
            return null;
        }
        // This loop retries capturePicture without any delay until it returns a picture.
        Picture snapShot = mWebView.capturePicture();
        // 轮询直到截图不为空
        while (null == snapShot) {
            snapShot = mWebView.capturePicture();
        }
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        // Both bitmaps are always built, even when only one is returned. The square side is the
        // capture height.
        Bitmap squareBmp = Bitmap.createBitmap(snapShot.getHeight(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        Paint paint = new Paint();
        Canvas canvasSquare = new Canvas(squareBmp);
        // The x offset is (height - width) / 2 with integer division. For a 1080x1600 capture it
        // is 260, leaving 260 px of empty margin on each side. For a 1080x900 capture it is -90,
        // so 90 px is cut from each side.
        canvasSquare.drawBitmap(bmp, (bmp.getHeight() - bmp.getWidth()) / 2, 0, paint);
        return isSquare ? squareBmp : bmp;
    }

    /**
     * 删除分享图片
     */
    private void deleteSharePicture() {
        // Same path as saveBitmap. A file that is not there is simply skipped.
        File file = new File(Environment.getExternalStorageDirectory(), "share_facebook_twitter_instagram.png".trim());
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.i("---->种树分享页加载进度:" + newProgress);
            // Only the first 100% after a reset enters this branch, so a repeated 100 does not
            // post the delayed reveal again. Later updates only move the bar.
            if (newProgress == 100 && !isLoadCompleted) {
                isLoadCompleted = true;
                isShareEnable = true;
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                // mHandler only delays mDelayRunnable, and onDestroyView removes it if it is still
                // pending.
                mHandler.postDelayed(mDelayRunnable, 2000);  //加载完成后,延迟2s再显示分享图标
            } else if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
            }
        }

        // Forwards page console output, with source and line, to logcat and keeps the default
        // handling.
        @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("galnetia",
                "WebView---> message:" + consoleMessage.message() + " sourceId:" + consoleMessage.sourceId() + " lineNumber:" + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }
    };
    /**
     * Its handleMessage adds nothing. The handler is only used to post and remove mDelayRunnable.
     */
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Reveals the share icons. showShareIconBottom checks for null, so this is harmless if it runs
     * after unbind.
     */
    private Runnable mDelayRunnable = new Runnable() {
        @Override public void run() {
            showShareIconBottom(true);
        }
    };

    /**
     * 显示/隐藏分享图标的容器
     */
    private void showShareIconBottom(boolean isShow) {
        // INVISIBLE rather than GONE keeps the container's space in the layout, so the page does
        // not shift when the icons appear.
        if (isShow) {
            if (rlShareContainer != null) {
                rlShareContainer.setVisibility(View.VISIBLE);
            }
            if (ivTransparentShadow != null) {
                ivTransparentShadow.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlShareContainer != null) {
                rlShareContainer.setVisibility(View.INVISIBLE);
            }
            if (ivTransparentShadow != null) {
                ivTransparentShadow.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveState(outState);
        // Closes the progress dialog when state is saved, for example when the app is sent to the
        // background during a share.
        dialog.dismiss();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.unbind nulls every bound view, which is why the callbacks above check views
        // for null.
        ButterKnife.unbind(this);
        isLoadCompleted = false;
        // Drops a pending icon reveal so it cannot run against a view that is gone.
        mHandler.removeCallbacks(mDelayRunnable);
    }

    /**
     * Methods page scripts can call as window.android.*. Both only log the value they get.
     */
    final class JavaScriptCallback {
        /**
         * 提供给页面的回调函数:状态变化回调
         */
        @JavascriptInterface public void onStatusChange(boolean isShow) {
            // WebView calls these methods on its own background thread, not the UI thread, so any
            // view change added here would need to be posted to the UI thread.
            LogUtils.i("---demo---onStatusChange:" + isShow);
        }

        /**
         * 提供给页面的回调函数:加载状态回调
         */
        @JavascriptInterface public void loadStatus(boolean isLoadSuccess) {
            LogUtils.i("---demo---loadStatus:" + isLoadSuccess);
        }
    }

}
