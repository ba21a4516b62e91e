/*
 * Runs the signed-in user's account screen: display name, avatar, and entries for nickname,
 * password, account deletion and sign-out. BaseFragment calls initLayout once the layout is
 * inflated; it wires the click streams, shows the cached avatar and then refreshes it from the
 * server. Changing the avatar is a chain. The photo dialog calls toTakePhoto or toSelectPicture,
 * which may first request runtime permissions and then launch the camera or a picker.
 * onActivityResult sends the resulting path to the cropper and uploads the cropped file. Sign-out
 * goes through a confirm dialog whose right button calls logout.
 */
package com.galnetia.zigbee.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.twitter.Twitter;

import com.jakewharton.rxbinding.view.RxView;
import com.makeramen.RoundedImageView;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserInfoBean;
import com.galnetia.zigbee.global.ElementActivityResult;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementModifyNickNameActivity;
import com.galnetia.zigbee.ui.activity.ElementModifyPwdActivity;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.dialog.LogoutConfirmDialog;
import com.galnetia.zigbee.ui.dialog.SelectHeaderPhotoDialog;
import com.galnetia.zigbee.utils.FileUtils;
import com.galnetia.zigbee.utils.GetPathFromUri;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UuidUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * Passes itself as the listener to both dialogs it creates, so their photo-choice and button
 * callbacks land in the overridden methods below.
 */
public class AccountFragment extends BaseFragment implements SelectHeaderPhotoDialog.PhotoOperationListener, ElementBaseDialog.DialogButtonClickListener {
    private View mSignOutBtn;
    private View mDeleteBtn;
    private TextView mInfo;
    /**
     * Pixel size of the default avatar drawable as decoded; setLayoutParams applies it so every
     * loaded avatar shows at the placeholder's size.
     */
    private int headIconWidth;
    private int headIconHeight;
    private RoundedImageView mIcon;
    private View mNick;
    private View mPwd;
    private SelectHeaderPhotoDialog mSelectHeaderPhotoDialog;
    private LogoutConfirmDialog mLogoutDialog;
    /**
     * Output file handed to the camera through EXTRA_OUTPUT and read back in dealGetPhotoResult;
     * it is held only in this field and not saved with instance state.
     */
    private File cameraSaveFile;
    /**
     * Permission request codes, matched in onRequestPermissionsResult; the ElementActivityResult
     * codes handle activity results separately.
     */
    private final static int REQUEST_CODE_ASK_TAKE_PHOTO = 1001;
    private final static int REQUEST_CODE_ASK_READ_ALBUM = 1002;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    protected void initLayout() {
        // Sizes must be set before setHeadImage or the upload callback call setLayoutParams,
        // otherwise the icon would be given width and height 0.
        getHeadIconSize();
        // Built once per layout and reused on every avatar tap.
        mSelectHeaderPhotoDialog = new SelectHeaderPhotoDialog(getActivity(), AccountFragment.this);
        mInfo = (TextView) findViewById(R.id.info_text);
        mIcon = (RoundedImageView) findViewById(R.id.info_icon);
        initHeadImageSize();
        mSignOutBtn = findViewById(R.id.signout_button);
        mDeleteBtn = findViewById(R.id.delete_button);
        mNick = findViewById(R.id.nick_name);
        mPwd = findViewById(R.id.password);
        ((TextView) mNick.findViewById(R.id.item_text)).setText(R.string.nick_name);
        ((TextView) mPwd.findViewById(R.id.item_text)).setText(R.string.password);

        RxView.clicks(mSignOutBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // These two steps run on the tap itself, before the confirm dialog, so they take
                // effect even if the user then presses the left button.
                SharedPreferencesUtils.put("address_alterable", true);
                UserCenterManager.getInstance().removeNickName();
                showLogoutDialog();
            }
        });

        RxView.clicks(mDeleteBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ElementActivityFactory.jumpDeleteGalnetiaAccount();
            }
        });

        RxView.clicks(mNick).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(getActivity(), ElementModifyNickNameActivity.class);
                getActivity().startActivity(intent);
            }
        });

        RxView.clicks(mPwd).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(getActivity(), ElementModifyPwdActivity.class);
                getActivity().startActivity(intent);
            }
        });

        RxView.clicks(mIcon).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mSelectHeaderPhotoDialog.show();
            }
        });

        // The cached profile URL is shown first; getUserProfile then fetches the server value and
        // calls setHeadImage again, so the image may load twice.
        setHeadImage();
        getUserProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume so a nickname changed in ElementModifyNickNameActivity
        // appears on return; an empty or null nickname falls back to the email account, for
        // example "" shows the email.
        String nickname = UserCenterManager.getInstance().getNickname();
        String displayName = StringUtils.isEmpty(nickname) ? UserCenterManager.getInstance().getEmailAccount() :
                nickname;
        mInfo.setText(displayName);
    }


    /**
     * initialized  Size of headImage
     */
    private void initHeadImageSize() {
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.account_head_default);
        headIconWidth = decodeResource.getWidth();
        headIconHeight = decodeResource.getHeight();
    }

    /**
     * With an empty cached profile nothing is loaded and the icon keeps whatever the layout
     * already shows.
     */
    private void setHeadImage() {
        String profile = UserCenterManager.getInstance().getProfile();
        if (!StringUtils.isEmpty(profile)) {
            Picasso.with(getActivity())
                    .load(profile)
                    .config(Bitmap.Config.ARGB_8888)
                    .placeholder(R.drawable.account_head_default)
                    .into(mIcon);

            setLayoutParams();
        }
    }

    private void setLayoutParams() {
        // The cast requires the icon's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIcon.getLayoutParams();
        layoutParams.width = headIconWidth;
        layoutParams.height = headIconHeight;
        mIcon.setLayoutParams(layoutParams);
    }

    private void getHeadIconSize() {
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.account_head_default);
        headIconWidth = decodeResource.getWidth();
        headIconHeight = decodeResource.getHeight();
    }

    @Override
    public void toTakePhoto() {
        // From API 23 permissions are granted at run time; below that the install-time grant is
        // enough, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            // Only CAMERA is checked, but both CAMERA and READ_EXTERNAL_STORAGE are requested; the
            // result handler looks only at the first grant, which is CAMERA.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission
                        .READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_TAKE_PHOTO);
            } else {
                jumpPhotoCamera();
            }
        } else {
            jumpPhotoCamera();
        }
    }

    private void jumpPhotoCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is fixed before launch and kept in the field because the camera writes the full
        // image to it and the result handler reads it from there.
        cameraSaveFile = FileUtils.getHeadPicTmpFile();
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraSaveFile));
        try {
            // The result routes to dealGetPhotoResult. If no camera app exists, nothing happens.
            startActivityForResult(captureIntent, ElementActivityResult.TO_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void toSelectPicture() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Only the read permission is checked, while read and write are both requested under
            // one code.
            int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_READ_ALBUM);
            } else {
                jumpAlbulm();
            }
        } else {
            jumpAlbulm();
        }
    }

    private void jumpAlbulm() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        try {
            // The result routes to dealGetPicResult. If no picker app exists, nothing happens.
            startActivityForResult(pickIntent, ElementActivityResult.TO_SELECT_PICTURE);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_TAKE_PHOTO:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    jumpPhotoCamera();
                } else {
                    ToastUtils.showNormalLongToast(getString(R.string.permission_take_photo_denied));
                }
                break;
            case REQUEST_CODE_ASK_READ_ALBUM:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    jumpAlbulm();
                } else {
                    ToastUtils.showNormalLongToast(getString(R.string.permission_select_pic_denied));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here silently, so the resultCode checks in the deal
        // methods below only ever see RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Camera or album yields a file path for the cropper. The cropper's result carries the
        // cropped path, which is uploaded.
        if (requestCode == ElementActivityResult.TO_TAKE_PHOTO) { //相机回调
            dealGetPhotoResult(resultCode, data);
        } else if (requestCode == ElementActivityResult.TO_SELECT_PICTURE) { //相册回调
            dealGetPicResult(resultCode, data);
        } else if (requestCode == ElementActivityResult.TO_CROPPER_ACT) {//剪裁头像回调
            dealCropperSuccess(data);
        } else {
            // Any other request code that still returns RESULT_OK falls through to this
            // upload-failed toast.
            Toast.makeText(getActivity(), R.string.upload_profile_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void dealGetPhotoResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // When the field is empty, FileUtils.getHeadPicTmpFile is asked for the path again
            // instead of using the one given to the camera.
            if (cameraSaveFile == null) {
                cameraSaveFile = FileUtils.getHeadPicTmpFile();
            }
            String pictureFilePath = cameraSaveFile.getAbsolutePath();
            startToCropperAct(pictureFilePath);
        }
    }

    private void dealGetPicResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The picker returns a content URI; GetPathFromUri converts it to a filesystem path,
            // and that result is passed on unchecked.
            Uri fileuri = data.getData();
            startToCropperAct(selectPic(fileuri));
        }
    }

    private void startToCropperAct(String filePath) {
        // The cropper's outcome comes back through onActivityResult under TO_CROPPER_ACT.
        ElementActivityFactory.jumpCropperAct(getActivity(), filePath);
    }


    public String selectPic(Uri uri) {
        return GetPathFromUri.getPathFromUri(getActivity(), uri);
    }

    private void dealCropperSuccess(Intent intent) {
        // The "head_crop_pic" extra holds the cropped file path and is passed to the upload as is.
        String crop_pic = intent.getStringExtra("head_crop_pic");
        uploadUserProfile(crop_pic);
    }

    private void getUserProfile() {
        // A successful response replaces the cached profile URL; setHeadImage runs either way and
        // redraws from whatever URL is cached.
        DataCenterManager.getInstance().getUserInfo().subscribe(new ElementObserver<RespUserInfoBean>() {
            @Override
            public void onNext(RespUserInfoBean respUserInfoBean) {
                if (respUserInfoBean != null && respUserInfoBean.isRequestSuccess()) {
                    String profile = respUserInfoBean.getProfile();
                    UserCenterManager.getInstance().setProfile(profile);
                }
                setHeadImage();
            }
        });
    }

    /**
     * Sends three parts: the user id, a file name made from a new UUID plus ".jpg" on each call,
     * and the file bytes.
     */
    private void uploadUserProfile(final String imagePath) {
        // Both onNext and onError hide this dialog, so every completed request closes it.
        showLoadingDialog();
        File file = new File(imagePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse
                        ("multipart/form-data"), file);
        RequestBody requestUserIdBody = RequestBody.create(MediaType.parse
                        ("text/plain"), UserCenterManager
                        .getInstance().getUserId());

        RequestBody requestFileNameBody = RequestBody.create(MediaType.parse
                        ("text/plain"), UuidUtils.genUUID() +
                        ".jpg");

        DataCenterManager.getInstance().uploadUserProfile(requestUserIdBody,
                requestFileNameBody, requestBody)
                .subscribe(new ElementObserver<RespBaseBean>() {

                    @Override
                    public void onNext(RespBaseBean respBaseBean) {
                        hideLoadingDialog();
                        if (respBaseBean == null || !respBaseBean.isRequestSuccess()) {
                            Toast.makeText(getActivity(), R.string
                                    .upload_profile_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            // On success the avatar is shown from the local cropped file instead
                            // of being downloaded again; a file that fails to decode leaves the
                            // icon unchanged.
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            if (bitmap != null) {
                                mIcon.setImageBitmap(bitmap);
                                setLayoutParams();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        Toast.makeText(getActivity(), R.string
                                .upload_profile_failed, Toast.LENGTH_SHORT).show();
                        super.onError(e);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_account_layout;
    }

    private void showLogoutDialog() {
        // Created lazily on the first sign-out tap and reused afterwards.
        if (mLogoutDialog == null) {
            mLogoutDialog = new LogoutConfirmDialog(getActivity(), AccountFragment.this);
        }
        mLogoutDialog.show();
    }

    @Override
    public void onLeftButtonClick() {
        mLogoutDialog.dismiss();
    }

    @Override
    public void onRightButtonClick() {
        logout();
    }

    private void logout() {
        showLoadingDialog();
        // Both callbacks end in logoutSuccess, so local sign-out happens whether the server
        // answers or the request fails; the response body is not inspected.
        DataCenterManager.getInstance().logout().subscribe(new ElementObserver<RespBaseBean>() {
            @Override
            public void onNext(RespBaseBean respBaseBean) {
                hideLoadingDialog();
                logoutSuccess();
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                logoutSuccess();
                super.onError(e);
            }
        });
        // This runs as soon as the request is subscribed, not after the server responds.
        cancelShareAuth();
    }

    private void logoutSuccess() {
        ToastUtils.showNormalShortToast(ElementApplication.mContext.getString(R.string.logout_success));
        // Login data is cleared before the login screen opens, and the analytics profile is signed
        // off last.
        UserCenterManager.getInstance().clearLoginInfo();
        ElementActivityFactory.jumpActivityLogin(getActivity());
        MobclickAgent.onProfileSignOff();
    }

    private void cancelShareAuth() {
        // The SDK is initialised before any getPlatform call; each of the three platforms is
        // skipped when it is null or has no valid authorization, and otherwise removeAccount(true)
        // drops its stored authorization.
        ShareSDK.initSDK(mContext);
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        Platform instagram = ShareSDK.getPlatform(Instagram.NAME);
        Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
        if (facebook != null && facebook.isAuthValid()) {
            facebook.removeAccount(true);
        }
        if (instagram != null && instagram.isAuthValid()) {
            instagram.removeAccount(true);
        }
        if (twitter != null && twitter.isAuthValid()) {
            twitter.removeAccount(true);
        }
    }
}
