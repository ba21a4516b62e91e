/*
 * Shows a web page and, when the toolbar's right text is tapped, captures the page as a bitmap,
 * writes it as a PNG file in app-private storage, and opens a share dialog with that image.
 * initLayout binds the views, sets the titles, subscribes to clicks and loads the page. The click
 * path runs captureWebView, then saveBitmap, then showShare, and stops early if the capture is
 * empty or saving fails. mContext is a static reference to the current instance that is set in
 * initLayout and cleared in onDestroy.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.utils.IOUtils;
import com.galnetia.zigbee.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.functions.Action1;

/**
 * Description：分享界面
 */
public class ElementSharedActivity extends ElementBaseActivity {
    private static final String URL = "http://share-host.example:8001/zigbee/html/share.html";
    /**
     * Static handle to the live instance, used as the share dialog's context from the click
     * handler.
     */
    static Context mContext;
    @Bind(R.id.webview)
    WebView webview;

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        mContext = this;
        //设置标题
        mRightTextView.setText("Share");
        mTitleView.setText("Preview");
        //点击事件监听
        RxView.clicks(mRightTextView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Bitmap bitmap = captureWebView(webview);
                // A zero-sized capture gives null, and then nothing is saved or shared.
                if (bitmap == null) {
                    return;
                }
                try {
                    File filePath = saveBitmap(bitmap);
                    showShare(mContext, null, true, filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        //加载网页链接
        webview.loadUrl(URL);
    }

    public static void showShare(Context context, String platform, final boolean showContentEdit, final File filePath) {
        OnekeyShare oks = new OnekeyShare();
        // The flag is inverted, so showContentEdit true turns silent mode off.
        oks.setSilent(!showContentEdit);
        // A null platform leaves the platform unset on the share object.
        if (platform != null) {
            oks.setPlatform(platform);
        }

        //使用标准的theme
        oks.setTheme(OnekeyShareTheme.CLASSIC);

        //以对话框的形式弹出
        oks.setDialogMode();

        // 禁用掉SSO方式
        oks.disableSSOWhenAuthorize();

        oks.setTitle("");
        // 设置分享链接
        oks.setUrl("http://www.mob.com");

        try {
            // If resolving the canonical path fails, the error is only printed and the dialog
            // still opens without an image path.
            oks.setImagePath(filePath.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        oks.setVenueName("Lumora");
        oks.setVenueDescription("This is a Lumora productor!");
        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // 启动分享GUI
        oks.show(context);
    }

    public File saveBitmap(Bitmap bitmap) throws IOException {

        // Uses one fixed file name, so each share overwrites the previous image.
        File f = new File(getFilesDir(), "share_facebook_twitter.png".trim());
        if (!f.exists()) {
            LogUtils.LOGE("createNewFile: " + f.createNewFile());
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 70 is ignored. A false return from compress
            // becomes an IOException, and the click handler then skips sharing.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 70, fOut)) {
                fOut.flush();
                fOut.close();
            } else {
                throw new IOException("Bitmap compress failed");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on every path, so the stream is released even when compress fails or throws.
            IOUtils.close(fOut);
        }
        return f;
    }

    /**
     * 截屏操作
     *
     * @param webView webview中的内容才可以截屏
     * @return 返回Bitmap类型图片文件
     */
    private Bitmap captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();
        // A page that has no laid-out size yet reports zero here, and createBitmap rejects a zero
        // width or height, so the method returns null instead.
        if (snapShot.getWidth() <= 0 || snapShot.getHeight() <= 0) {
            return null;
        }

        // ARGB_8888 takes 4 bytes per pixel, so a 1080x5000 page needs about 21.6 MB.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
                snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static is cleared only if it still refers to this instance, so a newer instance that
        // has already set it keeps its reference.
        if (mContext == this) {
            mContext = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_element_shared;
    }
}
