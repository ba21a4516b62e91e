/*
 * Shows one room's detail screen: a square background picture, on and off buttons, links to the
 * room's schedule and bulb list, and two tabbed fragments for white-light and colour control. The
 * fragments report slider changes through mHandler, which updates the shared room state in
 * mRoomInfoBean and turns colour changes into throttled group commands. The on button sends an
 * apply-room request built from the online bulbs and the brightness view, and the off button sends
 * a group on/off command. Both requests go through DataCenterManager, and their success callbacks
 * rewrite the room status and per-bulb state. A picture chain runs from permission request to
 * camera or album, then the cropper, then a multipart upload, with each step returning through
 * onActivityResult, which also forwards every result to both fragments.
 */
package com.galnetia.zigbee.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.DeviceUuidBean;
import com.galnetia.zigbee.bean.HubBulbBean;
import com.galnetia.zigbee.bean.RequestBean.ApplyRoomBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetGroupBean;
import com.galnetia.zigbee.bean.RequestBean.ReqRGBBean;
import com.galnetia.zigbee.bean.ResponseBean.RespApplyRoomBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespDeviceSetGroupBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.global.AppGlobal;
import com.galnetia.zigbee.global.ElementActivityResult;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.dialog.RoomDetailMoreDailog;
import com.galnetia.zigbee.ui.dialog.SelectHeaderPhotoDialog;
import com.galnetia.zigbee.ui.fragment.RoomDetailColorBulbFragment;
import com.galnetia.zigbee.ui.fragment.RoomDetailGeneralFragment;
import com.galnetia.zigbee.ui.view.BrightnessTemperatureView;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.FileUtils;
import com.galnetia.zigbee.utils.GetPathFromUri;
import com.galnetia.zigbee.utils.ImageLoaderUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.RoomImgUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UIUtils;
import com.galnetia.zigbee.utils.UmengUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * init reads the room from the intent and must run before initLayout, because initLayout and
 * everything after it read mRoomInfoBean without a null check.
 */
public class ElementRoomDetailActivity extends ElementBaseToolbarActivity implements TabHost.OnTabChangeListener {

    private ImageView mRoomBgImg;
    private RoomDetailMoreDailog mDetailMoreDailog;
    /**
     * Shared room state for the whole screen. Brightness and temperature messages replace it, an
     * edited-room result replaces it, and changeRoomStatus and the final colour message change it
     * in place. getRoomInfo hands this same object to the fragments.
     */
    private RoomInfoBean mRoomInfoBean;
    private FragmentTabHost mFragmentTabHost;
    /**
     * Found by the tab tag "0" and cached once found. It stays null until a lookup succeeds, and
     * every use checks for that.
     */
    private RoomDetailGeneralFragment mGeneralFragment;
    /**
     * Found by the tab tag "1" and cached once found, the same way as the general fragment.
     */
    private RoomDetailColorBulbFragment mColorBulbFragment;
    private Button mOnBut, mOffBut;
    /**
     * Taken from the general fragment after a 200 ms delay in onResume or onTabChanged.
     * onApplyRoom, changeRoomStatus, the BRIGHTNESTYPE path of onDeviceSetGroup and message 1004
     * all read it without a null check, so it must have been fetched before those run.
     */
    private BrightnessTemperatureView mBrightnessTemperatureView;
    private View mAdvanceView, mBulbsView;
    private TextView mBulbCountTxt;
    private View viewTab1;
    private View viewTab2;
    private FrameLayout mFrameLayout;
    private SelectHeaderPhotoDialog mSelectHeaderPhotoDialog;
    /**
     * Permission request codes, matched only in onRequestPermissionsResult. They share values with
     * the handler message codes, but the two are dispatched separately (requestCode against
     * msg.what), so they do not clash.
     */
    private static final int REQUEST_CODE_ASK_TAKE_PHOTO = 1001;
    private static final int REQUEST_CODE_ASK_READ_ALBUM = 1002;
    /**
     * Created lazily by getCameraSaveFile. It is both the target passed to the camera and the file
     * read back in dealGetPhotoResult.
     */
    private File cameraSaveFile;
    /**
     * Online bulbs as MAC and gateway pairs, rebuilt by checkApplyRoomBulbs before each turn-on
     * request.
     */
    private List<HubBulbBean> mApplyRoomBulbs;
    /**
     * Online bulbs for group commands. The list object is reused and only cleared and refilled.
     */
    private List<DeviceUuidBean> mDeviceSetGroupBulbs = new ArrayList<>();
    /**
     * Bulbs whose attributes include RGB, online or not. RGBTYPE commands use this list.
     */
    private List<DeviceUuidBean> mDeviceSetGroupRgbBulbs = new ArrayList<>();
    /**
     * Timestamp of the last throttled colour send. It is static, so every instance of this
     * activity shares it.
     */
    private static long startTime;
    /**
     * Minimum gap in milliseconds between colour commands sent while the colour is still changing.
     */
    private static final int INTERVAL_TIME = 1500;
    /**
     * Intent extra key for the room bean, used both on entry and in an edited-room result.
     */
    public static final String ROOMDETAILDATA = "roomdetaildata";
    
    // LED beads light updated, need to modify the state of the Event
    public static final int MSG_BRIGHTNESS_STATUS = 1001;
    /**
     * Handled by mHandler. The brightness and temperature messages carry a RoomInfoBean in obj.
     */
    public static final int MSG_TEMPERATURE_STATUS = 1002;
    /**
     * Carries a ReqRGBBean in obj, with the drag phase in arg1.
     */
    public static final int MSG_RGBCOLOR_STATUS = 1003;

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity, and
     * its callbacks may touch views. The fragments receive it through setHandler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_BRIGHTNESS_STATUS:
                case MSG_TEMPERATURE_STATUS:
                    // The bean from the message replaces the whole room state, so later commands
                    // read the fragment's brightness, temperature and colour from it.
                    mRoomInfoBean = (RoomInfoBean) msg.obj;
                    LogUtils.i("yujin", "--->房间亮度:" + mRoomInfoBean.getBrightness() + " 色温:" + mRoomInfoBean.getColortemperature());
                    break;
                case MSG_RGBCOLOR_STATUS:
                    ReqRGBBean bean = (ReqRGBBean) msg.obj;
                    LogUtils.i("yujin", "bean:" + bean);
                    // Worked example of the throttle: a drag starts at t=0, and change events
                    // arrive at 1000, 1600, 2000 and 3200 ms. The event at 1000 is skipped, 1600
                    // sends and resets the timer, 2000 is skipped, and 3200 sends. The final
                    // colour (arg1 1) always sends, whatever the timer says.
                    switch (msg.arg1) {
                        case 0: // color selection started
                            startTime = System.currentTimeMillis();
                            break;
                        case 1: // final color: store it and send it
                            // Only the final colour is written into the room bean. Throttled
                            // intermediate sends pass their colour directly and leave the bean's
                            // colour unchanged.
                            mRoomInfoBean.setRgbColorR(bean.getRgbColorR());
                            mRoomInfoBean.setRgbColorG(bean.getRgbColorG());
                            mRoomInfoBean.setRgbColorB(bean.getRgbColorB());
                            // The room status (0 or 1) goes in as the value. A status of 1 leaves
                            // the status unchanged, while 0 makes onDeviceSetGroup mark the room
                            // and every bulb off again before sending.
                            onDeviceSetGroup(Constants.RGBTYPE, mRoomInfoBean.getRoomStatus(), bean.getRgbColorR(), bean.getRgbColorG(), bean.getRgbColorB());
                            break;
                        case 2: // color changing: send at most once per interval
                            if ((System.currentTimeMillis() - startTime) > INTERVAL_TIME) {
                                startTime = System.currentTimeMillis();
                                onDeviceSetGroup(Constants.RGBTYPE, mRoomInfoBean.getRoomStatus(), bean.getRgbColorR(), bean.getRgbColorG(), bean.getRgbColorB());
                            }
                            break;
                    }
                    break;
                // Sent by onDeviceSetGroupResult after a successful off, so the slider shows zero
                // brightness.
                case 1004:
                    mBrightnessTemperatureView.setBrightnessValue(0);
                    break;
            }
        }
    };

    @Override
    protected void init() {
        super.init();
        // Requires the starting intent to carry a RoomInfoBean under ROOMDETAILDATA. Missing
        // extras throw here.
        mRoomInfoBean = (RoomInfoBean) getIntent().getExtras().getSerializable(ROOMDETAILDATA);
        LogUtils.i("yujin", "1-RoomId:" + mRoomInfoBean.getRoomId() + " 1-Brightness:" + mRoomInfoBean.getBrightness());

    }

    @Override
    protected void initLayout() {
        setToolBarTitle(mRoomInfoBean.getRoomName());

        mRoomBgImg = (ImageView) findViewById(R.id.rl_room_bg);
        mOffBut = (Button) findViewById(R.id.rl_but_off);
        mOnBut = (Button) findViewById(R.id.rl_but_on);
        mAdvanceView = findViewById(R.id.ll_advanced);
        mBulbsView = findViewById(R.id.ll_bulbs);
        mBulbCountTxt = (TextView) findViewById(R.id.tv_bulb_count);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_parent_container);
        // Sizes the background to the screen width in both directions before the picture loads.
        setupRoomBgLayout(mRoomBgImg);

        // The tabs must exist before the fragment lookups and before the listener is set.
        initTabHost();
        onLoadRoomBg();

        // These lookups may find nothing yet. onResume and onTabChanged repeat them after a delay.
        checkGeneralFragment();
        checkColorBulbFragment();

        // Registered after the tabs are added, so the initial selection of tab "0" does not reach
        // onTabChanged. onResume handles that first lookup instead.
        mFragmentTabHost.setOnTabChangedListener(this);

        // schedule
        RxView.clicks(mAdvanceView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Clicks on the advanced area open the schedule screen for this room.
                ElementActivityFactory.jumpSchedule(mRoomInfoBean);
            }
        });

        // bulbs list
        RxView.clicks(mBulbsView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // jump room bulbs activity
                ElementActivityFactory.jumpRoomBulbListActivity(mRoomInfoBean);
            }
        });

        // Off sends BRIGHTNESONOFFTYPE with value 0 and the room's stored colour.
        RxView.clicks(mOffBut).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UmengUtils.onEvent("Element_Scence_Room_off", "房间详情页，关灯按钮被点击");
                // on/off command with value off
                onDeviceSetGroup(Constants.BRIGHTNESONOFFTYPE, 0);
            }
        });

        RxView.clicks(mOnBut).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UmengUtils.onEvent("Element_Scence_Room_On", "房间详情页，开灯按钮被点击");
                // Turning on uses the apply-room request rather than a group command, so the
                // brightness, temperature and colour are sent along with the on state.
                onApplyRoom();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts every device in the room, online or not.
        mBulbCountTxt.setText(String.valueOf(mRoomInfoBean.getDeviceList().size()));
        // Deferred 200 ms so the tab host can attach its fragment first. It then hands the
        // fragment the handler and takes its brightness view.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkGeneralFragment();
                if (mGeneralFragment != null) {
                    mGeneralFragment.setHandler(mHandler);
                    mBrightnessTemperatureView = mGeneralFragment.getBrightnessTemperatureView();
                }
            }
        }, 200);

        // Rooms without RGB and without both brightness and temperature get the shorter control
        // area. setupHeight repeats the second check itself.
        if (!ElementUtils.hasRgbFeature(ElementUtils.getAttributeIds(mRoomInfoBean))) {
            if (!(ElementUtils.hasBrightnessFeature(mRoomInfoBean) && ElementUtils.hasTemperatureFeature(mRoomInfoBean))) {
                setupHeight();
            }
        }

    }

    private void initTabHost() {
        // FragmentTabHost needs the framework ids tabhost and tabcontent in the layout for setup
        // to find them.
        mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mFragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        LayoutInflater inflater = LayoutInflater.from(ElementRoomDetailActivity.this);

        // The tags "0" and "1" are the tags checkGeneralFragment and checkColorBulbFragment search
        // for, and the ids onTabChanged receives.
        TabHost.TabSpec tab1 = mFragmentTabHost.newTabSpec("0");
        viewTab1 = inflater.inflate(R.layout.element_tab_indicator_view, null);
        ((TextView) viewTab1.findViewById(R.id.iv_title)).setText(getString(R.string.tab_white));
        // Tab 0 starts selected, so its indicator background is transparent and tab 2's is opaque.
        // The selected tab always shows the transparent indicator.
        viewTab1.getBackground().setAlpha(0);
        tab1.setIndicator(viewTab1);

        TabHost.TabSpec tab2 = mFragmentTabHost.newTabSpec("1");
        viewTab2 = inflater.inflate(R.layout.element_tab_indicator_view, null);
        ((TextView) viewTab2.findViewById(R.id.iv_title)).setText(getString(R.string.tab_color));
        viewTab2.getBackground().setAlpha(255);
        tab2.setIndicator(viewTab2);

        // Fragments are created by class with no arguments. They read room data through
        // getRoomInfo instead.
        mFragmentTabHost.addTab(tab1, RoomDetailGeneralFragment.class, null);
        mFragmentTabHost.addTab(tab2, RoomDetailColorBulbFragment.class, null);
        mFragmentTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        
        LogUtils.i("yujin", "tab:" + ElementUtils.hasRgbFeature(ElementUtils.getAttributeIds(mRoomInfoBean)));
        // Without RGB the tab bar is hidden, leaving only the white-light tab reachable.
        if (!ElementUtils.hasRgbFeature(ElementUtils.getAttributeIds(mRoomInfoBean))) {
            mFragmentTabHost.getTabWidget().setVisibility(View.GONE);
        }
    }

    /**
     * Tab change monitor
     */
    @Override
    public void onTabChanged(String tabId) {
        // The branch for tab "0" swaps the indicator alphas and re-runs the delayed lookup. This
        // also refreshes mBrightnessTemperatureView.
        if (tabId == "0") {
            viewTab1.getBackground().setAlpha(0);
            viewTab2.getBackground().setAlpha(255);
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkGeneralFragment();
                    if (mGeneralFragment != null) {
                        mGeneralFragment.setHandler(mHandler);
                        mBrightnessTemperatureView = mGeneralFragment.getBrightnessTemperatureView();
                    }
                }
            }, 200);
        } else {
            // The colour tab only gets the handler. The brightness view reference from the general
            // tab is kept.
            viewTab1.getBackground().setAlpha(255);
            viewTab2.getBackground().setAlpha(0);
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkColorBulbFragment();
                    if (mColorBulbFragment != null) {
                        mColorBulbFragment.setHandler(mHandler);
                    }
                }
            }, 200);
        }
    }

    /**
     * setup height
     */
    private void setupHeight() {
        // 430 is a raw pixel height, not scaled by screen density.
        if (!(ElementUtils.hasBrightnessFeature(mRoomInfoBean) && ElementUtils.hasTemperatureFeature(mRoomInfoBean))) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFrameLayout.getLayoutParams();
            params.height = 430;
            mFrameLayout.setLayoutParams(params);
        }
    }

    private void checkGeneralFragment() {
        // Once found, the fragment reference is kept and not looked up again.
        if (mGeneralFragment == null) {
            mGeneralFragment = (RoomDetailGeneralFragment) getSupportFragmentManager().findFragmentByTag("0");
        }
    }

    private void checkColorBulbFragment() {
        if (mColorBulbFragment == null) {
            mColorBulbFragment = (RoomDetailColorBulbFragment) getSupportFragmentManager().findFragmentByTag("1");
        }
    }

    /**
     * Dynamic set the height of the room background link
     * 
     * @param view Room background ImageView
     */
    private void setupRoomBgLayout(ImageView view) {
        // For a screen 1080 pixels wide the background becomes 1080 by 1080.
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = deviceWidth;
        layoutParams.height = deviceWidth;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Preview the background image room, if the room has not set the background picture, it will display a picture by
     * default
     */
    private void onLoadRoomBg() {
        // ROOM_IMG_TYPE_SYSTEM resolves a bundled drawable from the URL value as a string. Any
        // other type is loaded as a remote URL.
        if (mRoomInfoBean.getRoomImgType() == Constants.ROOM_IMG_TYPE_SYSTEM) { // local pic
            ImageLoaderUtils.displayFromDrawable(RoomImgUtils.getImage(String.valueOf(mRoomInfoBean.getRoomImgUrl())), mRoomBgImg);
            // Alpha 150 of 255 partly fades the view's background drawable, in both branches.
            mRoomBgImg.getBackground().setAlpha(150);
        } else { // network pic
            ImageLoaderUtils.displayImage(mRoomInfoBean.getRoomImgUrl(), mRoomBgImg);
            mRoomBgImg.getBackground().setAlpha(150);
        }

    }

    /**
     * send room info to child fragments
     * 
     * @return room info
     */
    public RoomInfoBean getRoomInfo() {
        // Returns the live object rather than a copy, so fragment changes to it are seen here.
        return mRoomInfoBean;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item has an empty title because its action view, the inflated more button, is what
        // shows in the toolbar.
        MenuItem item = menu.add(Menu.FIRST, Menu.FIRST, 0, "");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        View mMoreButton = getLayoutInflater().inflate(R.layout.element_toolbar_more_button_view, null);
        mMoreButton.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        MenuItemCompat.setActionView(item, mMoreButton);
        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The click toggles the drop-down anchored to the button itself.
                switchDetailMoreDailog(view);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void switchDetailMoreDailog(final View view) {
        initDetailMoreDailog();
        // A second click while the dialog shows closes it. Otherwise showing is delayed 200 ms.
        if (mDetailMoreDailog.isShowing()) {
            mDetailMoreDailog.dismiss();
        } else {

            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDetailMoreDailog.showAsDropDown(view);
                }
            }, 200);

        }
    }

    private void initDetailMoreDailog() {
        if (mDetailMoreDailog == null) {
            // Created once with the current room. onActivityResult pushes a replaced room bean
            // into it with setRoomInfobean.
            mDetailMoreDailog = new RoomDetailMoreDailog(this, mRoomInfoBean);
        }
    }

    private void initSelectHeaderPhotoDialog() {
        if (mSelectHeaderPhotoDialog == null) {
            // Both choices route back into this activity so permission handling stays here.
            mSelectHeaderPhotoDialog = new SelectHeaderPhotoDialog(this, new SelectHeaderPhotoDialog.PhotoOperationListener() {

                @Override
                public void toTakePhoto() {
                    onTakePhoto();
                }

                @Override
                public void toSelectPicture() {
                    onSelectAlbumPic();

                }
            });
        }
    }

    /**
     * Select pictures
     */
    public void showSelectPhotoDialog() {
        initSelectHeaderPhotoDialog();
        mSelectHeaderPhotoDialog.show();
    }

    /**
     * click Select local pictures.
     */
    public void onSelectAlbumPic() {
        // From API 23 storage access needs a runtime grant. Older versions grant it at install and
        // go straight to the picker.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asks for read and write, but onRequestPermissionsResult checks only the first
                // entry, the read grant.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE_ASK_READ_ALBUM);
            } else {
                ElementActivityFactory.jumpSelectSystemPicture(ElementRoomDetailActivity.this);
            }

        } else {
            ElementActivityFactory.jumpSelectSystemPicture(ElementRoomDetailActivity.this);
        }
    }

    /**
     * click take photos
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void onTakePhoto() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Asks for three permissions. The result handler checks only the camera grant and
                // then calls onTakePhoto again, which re-checks it before launching.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE_ASK_TAKE_PHOTO);
            } else {
                ElementActivityFactory.jumpTakePhoto(ElementRoomDetailActivity.this, getCameraSaveFile());
            }

        } else {
            ElementActivityFactory.jumpTakePhoto(ElementRoomDetailActivity.this, getCameraSaveFile());
        }
    }

    /**
     * The file the camera writes to, also named again when the screen was re-created meanwhile.
     */
    private File getCameraSaveFile() {
        if (cameraSaveFile == null) {
            // The same path in the app files directory is used for every photo, so it is stable
            // across re-creation of the activity.
            cameraSaveFile = new File(FileUtils.getAppFilesDir(), "room_image");
        }
        return cameraSaveFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_TAKE_PHOTO:
                // A grant re-runs onTakePhoto rather than launching the camera directly, so the
                // permission check runs again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 用户授权拍照
                    onTakePhoto();
                } else {
                    ToastUtils.showNormalLongToast(getString(R.string.permission_take_photo_denied));
                }
                break;
            case REQUEST_CODE_ASK_READ_ALBUM:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 用户授权访问相册
                    // A read grant opens the picker directly.
                    ElementActivityFactory.jumpSelectSystemPicture(ElementRoomDetailActivity.this);
                } else {
                    ToastUtils.showNormalLongToast(getString(R.string.permission_select_pic_denied));
                }
                break;
            default:
                // Request codes not handled here go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Processing the photo results
     */
    private void dealGetPhotoResult() {
        // Reads back the file handed to the camera. Because getCameraSaveFile always builds the
        // same path, this still works if the field was lost.
        String picPath = getCameraSaveFile().getPath();
        startToCropperAct(picPath);
    }

    /**
     * Processing Picture Library results
     */
    private void dealGetPicResult(Intent data) {
        // Converts the picked content Uri into a file path for the cropper.
        String picPath = GetPathFromUri.getPathFromUri(this, data.getData());
        startToCropperAct(picPath);
    }

    /**
     * Open the cropper for the picture
     */
    private void startToCropperAct(String picPath) {
        LogUtils.i("---yujin--->picPath:" + picPath);
        ElementActivityFactory.jumpCropperAct(ElementRoomDetailActivity.this, picPath);
    }

    /**
     * Cut the photos picture into the library to the picture album the result
     */
    private void dealCropperSuccess(Intent data) {
        // The cropper returns the cropped picture's path under this extra.
        String bitmapPath = data.getStringExtra("head_crop_pic");
        LogUtils.i("---yujin--->bitmapPath:" + bitmapPath);
        uploadRoomImage(bitmapPath);
    }

    /**
     * upload room image
     * 
     * @param imagePath imagePath
     */
    private void uploadRoomImage(final String imagePath) {
        // The loading dialog is hidden in both onNext and onError.
        showLoadingDialog();
        // Sends five parts: the file, the room id, the file name, a fixed local-image flag and the
        // current image URL.
        RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), new File(imagePath));
        RequestBody roomId = RequestBody.create(MediaType.parse("text/plain"), mRoomInfoBean.getRoomId() + "");
        // The name keeps the leading slash, for example "/sdcard/crop/a.jpg" gives "/a.jpg". A
        // path with no slash makes substring(-1) throw.
        RequestBody fileName = RequestBody.create(MediaType.parse("text/plain"), imagePath.substring(imagePath.lastIndexOf("/")));
        RequestBody localImg = RequestBody.create(MediaType.parse("text/plain"), "1");
        RequestBody previewUrl = RequestBody.create(MediaType.parse("text/plain"), mRoomInfoBean.getRoomImgUrl());

        DataCenterManager.getInstance().updateRoomImg(roomId, localImg, previewUrl, fileName, file).subscribe(new ElementObserver<RespBaseBean>() {
            @Override
            public void onNext(RespBaseBean respBaseBean) {
                hideLoadingDialog();
                if (respBaseBean != null && respBaseBean.isRequestSuccess()) {
                    // On success the local cropped file is shown at once, without reloading from
                    // the server.
                    Picasso.with(ElementRoomDetailActivity.this).load(imagePath).into(mRoomBgImg);
                    mRoomBgImg.setImageURI(Uri.parse("file://" + imagePath));
                } else {
                    ToastUtils.showNormalShortToast(getString(R.string.upload_photo_failed));
                }

            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                ToastUtils.showNormalShortToast(getString(R.string.upload_photo_failed));
                // The base observer still runs after the local dialog and toast handling.
                super.onError(e);
            }
        });
    }


    /**
     * open bulb
     */
    private void onApplyRoom() {
        // Rebuilt from the current device list. With no online bulb the user gets a toast and
        // nothing is sent.
        checkApplyRoomBulbs();
        
        if(mApplyRoomBulbs == null || mApplyRoomBulbs.size() == 0){
        	ToastUtils.showNormalShortToast(getString(R.string.no_bulb_online));
        	return;
        }
        
        // Disabled until a response or error arrives, so taps in between send nothing.
        mOnBut.setEnabled(false);
        LogUtils.i("yujin", "--->房间开关亮度：" + mBrightnessTemperatureView.getBrightnessValue() + " 之前亮度:" + mBrightnessTemperatureView.getPreBrightnessValue());
        final ApplyRoomBean applyRoomBean = new ApplyRoomBean();
        // A zero slider means the room was turned off, so the remembered brightness is sent
        // instead. For example, slider 0 with pre-brightness 60 sends 60, while slider 40 sends
        // 40.
        applyRoomBean.setBrightness(mBrightnessTemperatureView.getBrightnessValue() > 0 ? mBrightnessTemperatureView.getBrightnessValue() : mBrightnessTemperatureView.getPreBrightnessValue());
        applyRoomBean.setColortemperature(mBrightnessTemperatureView.getColorTemperatureValue());
        applyRoomBean.setDeviceList(mApplyRoomBulbs);
        applyRoomBean.setOnoff(1);
        applyRoomBean.setRoomId(mRoomInfoBean.getRoomId());

        // The colour comes from the room bean, which holds the last final colour from the colour
        // fragment.
        applyRoomBean.setRgbColorR(mRoomInfoBean.getRgbColorR());
        applyRoomBean.setRgbColorG(mRoomInfoBean.getRgbColorG());
        applyRoomBean.setRgbColorB(mRoomInfoBean.getRgbColorB());

        DataCenterManager.getInstance().applyRoom(applyRoomBean).subscribe(new ElementObserver<RespApplyRoomBean>() {

            @Override
            public void onNext(RespApplyRoomBean respApplyRoomBean) {
                mOnBut.setEnabled(true);
                // On failure the response code and request are only logged. The room state is not
                // changed.
                if (respApplyRoomBean.isRequestSuccess()) {
                    onApplyRoomResult();
                } else {
                    LogUtils.e(respApplyRoomBean.getRespCode() + " " + applyRoomBean.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                mOnBut.setEnabled(true);
                super.onError(e);
            }
        });

    }

    /**
     * Send a group command to the room's bulbs, using the room's current color
     * 
     * @param cmdId
     * @param value
     */
    private void onDeviceSetGroup(int cmdId, int value) {
    	// Fills in the room's stored colour, so non-colour commands still carry an RGB triple.
    	onDeviceSetGroup(cmdId, value, mRoomInfoBean.getRgbColorR(), mRoomInfoBean.getRgbColorG(), mRoomInfoBean.getRgbColorB());
    }

    /**
     * Send a group command to the room's bulbs
     * 
     * @param cmdId
     * @param value
     */
    private void onDeviceSetGroup(final int cmdId, int value, int r, int g, int b) {
    	LogUtils.i("---yujin---onDeviceSetGroup--->type:" + cmdId + " value:" + value);
        // Both lists are refilled from the current device list on each call.
        checkDeviceSetGroupBulbs();
        
        // Only the online list is checked, even for RGBTYPE. A room whose RGB bulbs are all
        // offline sends no colour command.
        if(mDeviceSetGroupBulbs == null || mDeviceSetGroupBulbs.size() == 0){
        	ToastUtils.showNormalShortToast(getString(R.string.no_bulb_online));
        	return;
        }
        
        // BRIGHTNESTYPE keeps its value as the pre-brightness before the status change. That way
        // changeRoomStatus and a later turn-on can restore it.
        if (cmdId == Constants.BRIGHTNESTYPE) {
            mBrightnessTemperatureView.setPreBrightnessValue(value);
        }

        // The value decides the room status: above 1 marks the room on, below 1 marks it off, and
        // exactly 1 leaves the status as it is. For example, BRIGHTNESONOFFTYPE with value 0 marks
        // every bulb off.
        if (value > 1) {// Open the light
            // The room status changes before the request is sent. If the request fails, the bean
            // keeps the new status.
            changeRoomStatus(cmdId, 1);
        } else if (value < 1) {// Close the light
            changeRoomStatus(cmdId, 0);
        }

        // Every group command disables the off button until its response arrives, including colour
        // and brightness commands.
        mOffBut.setEnabled(false);

        final DeviceSetGroupBean deviceSetGroupBean = new DeviceSetGroupBean();
        deviceSetGroupBean.setCmdId(cmdId);
        deviceSetGroupBean.setRoomId(mRoomInfoBean.getRoomId());
        // RGBTYPE goes to the RGB list, which holds every RGB-capable bulb whether online or
        // not. All other commands go only to the online list.
        if (cmdId == Constants.RGBTYPE) {
            deviceSetGroupBean.setDeviceUuidList(mDeviceSetGroupRgbBulbs);
        } else {
            deviceSetGroupBean.setDeviceUuidList(mDeviceSetGroupBulbs);
        }
        deviceSetGroupBean.setValue(value);
        deviceSetGroupBean.setRgbColorR(r);
        deviceSetGroupBean.setRgbColorG(g);
        deviceSetGroupBean.setRgbColorB(b);

        DataCenterManager.getInstance().deviceSetGroup(deviceSetGroupBean).subscribe(new ElementObserver<RespDeviceSetGroupBean>() {
            @Override
            public void onNext(RespDeviceSetGroupBean respDeviceSetGroupBean) {
                // The button is re-enabled on success and on failure alike. Only success reaches
                // onDeviceSetGroupResult.
                mOffBut.setEnabled(true);
                if (respDeviceSetGroupBean.isRequestSuccess()) {
                    onDeviceSetGroupResult(cmdId);
                } else {
                    LogUtils.e(respDeviceSetGroupBean.getRespCode() + " " + deviceSetGroupBean.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                mOffBut.setEnabled(true);
                super.onError(e);
            }
        });

    }

    private void checkApplyRoomBulbs() {
        // Rebuilt on every call, like the group lists, so a replaced mRoomInfoBean is picked up.
        mApplyRoomBulbs = new ArrayList<>(mRoomInfoBean.getDeviceList().size());
        int mDeviceListSize = mRoomInfoBean.getDeviceList().size();
        for (int i = 0; i < mDeviceListSize; i++) {
            RespLedInfoBean respLedInfoBean = mRoomInfoBean.getDeviceList().get(i);
            // Only bulbs reporting isOnline 1 are included, each paired with its gateway uuid.
            if (respLedInfoBean.getIsOnline() == 1) {
                HubBulbBean hubBulbBean = new HubBulbBean(respLedInfoBean.getDeviceMAC(), respLedInfoBean.getGatewayUuid());
                mApplyRoomBulbs.add(hubBulbBean);
            }
        }
    }

    private void checkDeviceSetGroupBulbs() {
        // Cleared and refilled in place, so the list objects stay the same between calls.
        mDeviceSetGroupBulbs.clear();
        mDeviceSetGroupRgbBulbs.clear();
        int mDeviceListSize = mRoomInfoBean.getDeviceList().size();
        for (int i = 0; i < mDeviceListSize; i++) {
            RespLedInfoBean respLedInfoBean = mRoomInfoBean.getDeviceList().get(i);
            if (respLedInfoBean.getIsOnline() == 1) {
                mDeviceSetGroupBulbs.add(new DeviceUuidBean(respLedInfoBean.getDeviceMAC()));
            }

            // The RGB check is separate from the online check, so an online RGB bulb appears in
            // both lists.
            if (ElementUtils.hasRgbFeature(respLedInfoBean.getAttributeIds())) {// has RGB attr
                mDeviceSetGroupRgbBulbs.add(new DeviceUuidBean(respLedInfoBean.getDeviceMAC()));
            }
        }
    }

    /**
     * 修改房间所有灯亮灭和之前的亮度
     * 
     * @param cmdId
     * @param status
     */
    private void changeRoomStatus(int cmdId, int status) {
        // Uses the slider's current brightness as the brightness to store.
        changeRoomStatus(cmdId, status, mBrightnessTemperatureView.getBrightnessValue());
    }

    /**
     * 修改房间所有灯亮灭和之前的亮度
     * 
     * @param cmdId
     * @param status
     */
    private void changeRoomStatus(int cmdId, int status, int beforeBrightness) {
        // Sets the room status and then every bulb's on/off, whether the bulb is online or not.
        mRoomInfoBean.setRoomStatus(status);

        List<RespLedInfoBean> deviceList = mRoomInfoBean.getDeviceList();

        for (int i = 0; i < deviceList.size(); i++) {
            RespLedInfoBean respLedInfoBean = deviceList.get(i);
            respLedInfoBean.setOnoff(status);

            // With BRIGHTNESTYPE each bulb gets the brightness passed in. With BRIGHTNESONOFFTYPE
            // each bulb gets the view's pre-brightness, for both on and off.
            if (cmdId == Constants.BRIGHTNESTYPE) {
                // 创建一个原来的亮度
                respLedInfoBean.setBrightness(beforeBrightness);
            }

            // Commands of any other type change only the status and on/off, not the brightness.
            if (cmdId == Constants.BRIGHTNESONOFFTYPE) {
                // 创建一个原来的亮度
                respLedInfoBean.setBrightness(mBrightnessTemperatureView.getPreBrightnessValue());
            }
        }
    }

    /**
     * After the lights were switched off, update the page and the room state
     */
    private void onDeviceSetGroupResult(int type) {

        // Only the on/off command (BRIGHTNESONOFFTYPE) updates the page after success. Other
        // commands only re-enable the off button.
        if (type == Constants.BRIGHTNESONOFFTYPE) {// room on/off status
            // The slider is set to zero directly, and again through message 1004 on the handler.
            mBrightnessTemperatureView.setBrightnessValue(0);
            mHandler.sendEmptyMessage(1004);
            // This repeats the off marking done before sending. Because the type is
            // BRIGHTNESONOFFTYPE, each bulb also gets the pre-brightness.
            changeRoomStatus(type, 0);// off
        }

    }

    /**
     * After the lights were switched on, update the room state
     */
    private void onApplyRoomResult() {
        // 改变房间和房间下的所有灯的状态为开
        changeRoomStatus(Constants.BRIGHTNESONOFFTYPE, 1, mBrightnessTemperatureView.getPreBrightnessValue());

        // 如果上次亮度大于0，S show previous brightness
        if (mBrightnessTemperatureView.getPreBrightnessValue() > 0) {
            mBrightnessTemperatureView.setPreBrightnessValue(mBrightnessTemperatureView.getPreBrightnessValue());
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the ids used in initLayout and initTabHost.
        return R.layout.element_activity_room_detail_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lookups run first so results can be forwarded even if no delayed lookup has run yet.
        checkColorBulbFragment();
        checkGeneralFragment();

        // 修改房间信息
        if (resultCode == RESULT_OK) {
            // Photo and album results feed the cropper, the crop result feeds the upload, and
            // DEFAULTREQUESTCODE brings back edited room info.
            if (requestCode == AppGlobal.DEFAULTREQUESTCODE) {
                // ROOMDETAILDATA is read first. A non-null "bundle_roominfo_key" extra then takes
                // precedence over it.
                mRoomInfoBean = (RoomInfoBean) data.getSerializableExtra(ROOMDETAILDATA);
                if (data != null) {
                    RoomInfoBean bean = (RoomInfoBean) data.getSerializableExtra("bundle_roominfo_key");
                    if (bean != null) {
                        mRoomInfoBean = bean;
                    }
                }

                if (data != null) {
                    RoomInfoBean bean = (RoomInfoBean) data.getSerializableExtra("bundle_roominfo_key");
                    if (bean != null) {
                        mRoomInfoBean = bean;
                    }
                }

                // The dialog keeps its own reference, so it is given the replaced bean.
                if (mDetailMoreDailog != null) {
                    mDetailMoreDailog.setRoomInfobean(mRoomInfoBean);
                }
            } else if (requestCode == ElementActivityResult.TO_TAKE_PHOTO) {
                // The photo result carries no data. The picture is read from cameraSaveFile.
                dealGetPhotoResult();
            } else if (requestCode == ElementActivityResult.TO_SELECT_PICTURE) {
                // The album result's data carries the picked Uri.
                dealGetPicResult(data);
            } else if (requestCode == ElementActivityResult.TO_CROPPER_ACT) {
                // 裁剪成功
                dealCropperSuccess(data);
            }
        }
        // Every result is forwarded to both fragments, whatever the request or result code,
        // including results already handled above.
        if (mGeneralFragment != null) {
            mGeneralFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (mColorBulbFragment != null) {
            mColorBulbFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void switchFragment(Fragment targetFragment, String className) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces the tab content under the given tag and adds the change to the back stack.
        // commitAllowingStateLoss lets the commit run even after the state has been saved.
        transaction.replace(android.R.id.tabcontent, targetFragment, className);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly without calling super, so no fragment back-stack entry
        // is popped first.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }

}
