/*
 * Shows an image file inside a clip layout so the user can crop it, then returns the saved crop to
 * the caller. The path arrives in the "bitmap" intent extra during init. initLayout then loads a
 * screen-sized decode of that file into the layout. When the OK view is clicked, the clipped
 * region is scaled, written as a JPEG into the app files directory, and its path is returned under
 * "head_crop_pic" with RESULT_OK before the activity finishes.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.widget.clipImg.ClipImageLayout;
import com.galnetia.zigbee.utils.BitmapHelper;
import com.galnetia.zigbee.utils.FileUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ElementCropperAct extends ElementBaseToolbarActivity {
    private String picFilePath;
    private ClipImageLayout clipLayout;
    private View mOkBut;

    @Override
    protected void init() {
        super.init();
        // Read in init, which runs before initLayout, because initLayout immediately loads from
        // this path.
        picFilePath = getIntent().getStringExtra("bitmap");
        LogUtils.i("---dev--->picFilePath:" + picFilePath);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_activity_cropper;
    }

    @Override
    protected void initLayout() {
        clipLayout = (ClipImageLayout) findViewById(R.id.cropper_layout);

        mOkBut = findViewById(R.id.rl_ok_but);
        RxView.clicks(mOkBut).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSaveImage();
            }
        });

        onLoadImage(picFilePath);

    }

    @Override
    public void onBackPressed() {
        // Frees the layout's bitmap memory before the default back handling finishes the activity
        // without a result.
        clipLayout.recycle();
        super.onBackPressed();
    }

    private void onSaveImage() {
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    //加bitmap进行裁切
                    Bitmap bit = ElementCropperAct.this.clipLayout.clip();
                    // The clipped bitmap is passed to BitmapHelper.imageZoom with 100.0 before
                    // being written. The file gets a fresh UUID name, so repeated saves never
                    // overwrite each other.
                    Bitmap bitmap = BitmapHelper.imageZoom(bit, 100.0);
                    File file = new File(FileUtils.getAppFilesDir(), "element" + (UUID.randomUUID()));
                    FileOutputStream os = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

                    // The bitmap has already been fully compressed into the stream, so recycling
                    // it here loses nothing.
                    if (!bitmap.isRecycled())
                        bitmap.recycle();
                    os.close();
                    subscriber.onNext(file.getPath());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        observable.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Intent data = new Intent();
                data.putExtra("head_crop_pic", s);
                ElementCropperAct.this.setResult(RESULT_OK, data);
                ElementCropperAct.this.finish();
            }
        });
    }

    /**
     * Decodes in two passes. The first reads only the image dimensions. The second decodes with
     * the sample size BitmapHelper computes from the screen width and height, keeping a large
     * photo from being loaded at full resolution.
     */
    private void onLoadImage(final String imagePath) {
        Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                int[] widthAndHeight = UIUtils.getScreenWidthAndHeight(ElementCropperAct.this);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 不加载bitmap  只返回图片的参数
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                //制定图片大小
                BitmapFactory.Options scaledOptions = BitmapHelper.calculateInSampleSize(options, widthAndHeight[0],
                        widthAndHeight[1]);
                subscriber.onNext(BitmapFactory.decodeFile(imagePath, scaledOptions));
                subscriber.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        observable.subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                // The subscriber hands the decoded bitmap to the clip layout, replacing whatever
                // it showed.
                clipLayout.setImageBitmap(bitmap);
            }
        });
    }

}
