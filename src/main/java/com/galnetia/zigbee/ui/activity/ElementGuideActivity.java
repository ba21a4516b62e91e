/*
 * Entry screen with two buttons: start opens registration, while sign-in first records that the
 * app has been opened and then opens login. Both buttons finish this activity. When the listeners
 * are attached, checkUpdateToLife reads an int preference and may prompt the user to move to
 * another app. Mode 1 shows an optional prompt with ignore and install buttons, and mode 2 shows a
 * single-button dialog that swallows back and home keys. Choosing ignore writes 3 to the same
 * preference, which matches no case, so later checks show nothing.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;

import rx.functions.Action1;

public class ElementGuideActivity extends ElementBaseActivity {

    private Button mStartBut;
    private Button mSignInBut;


    /**
     * Used for the optional prompt in mode 1, not the forced one.
     */
    private ConfirmYesNoDialog mForceUpdateToLifeAppDialog;
    /**
     * Used for the forced prompt in mode 2.
     */
    private ConfirmDialog mUpdateToLifeAppDialog;



    @Override protected void initLayout() {
        getSupportActionBar().hide();
        mStartBut = (Button) findViewById(R.id.rl_start);
        mSignInBut = (Button) findViewById(R.id.rl_signin);
        // initListener runs from initLayout, so the update check also runs when the layout is set
        // up.
        initListener();
        setBackgroundImage(R.drawable.bg_1);
    }

    @Override protected void initListener() {
        RxView.clicks(mStartBut).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                ElementActivityFactory.jumpActivityRegist();
                finish();
            }
        });
        // Unlike start, sign-in also calls changeFristOpenApp before opening login.
        RxView.clicks(mSignInBut).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                UserCenterManager.getInstance().changeFristOpenApp();
                ElementActivityFactory.jumpActivityLogin();
                finish();
            }
        });
        checkUpdateToLife();
    }


    public void checkUpdateToLife() {
        // 0 is normal, 1 optional, 2 forced; any other value, such as the 3 written by ignore,
        // matches no case and shows nothing.
        int opType = (int) SharedPreferencesUtils.get("customer_update_to_life", 0);
        switch (opType) {
            case 0: //正常模式
                break;
            case 1: //升级模式
                if ((int) SharedPreferencesUtils.get("customer_update_to_life", 0) != 3) {
                    showUpdateToLifeAppDialog(false);
                }
                break;
            case 2: //强制模式
                showUpdateToLifeAppDialog(true);
                break;
        }

    }

    private void showUpdateToLifeAppDialog(boolean isForce) {
        // Both dialogs are created lazily on the first call and reused; the isShowing checks below
        // keep a dialog from being shown twice.
        if (mUpdateToLifeAppDialog == null) {
            mUpdateToLifeAppDialog = new ConfirmDialog(this);
        }
        if (mForceUpdateToLifeAppDialog == null) {
            mForceUpdateToLifeAppDialog = new ConfirmYesNoDialog(this);
        }

        if (isForce) {
            mUpdateToLifeAppDialog.setContent(getString(R.string.force_update_to_life_hint3));
            mUpdateToLifeAppDialog.setConfirmText(getString(R.string.confirm));
            mUpdateToLifeAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes back and home so they can't close the forced dialog;
                    // other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Opens the target app when its package is installed, otherwise the Play Store page;
            // this listener does not dismiss the dialog.
            mUpdateToLifeAppDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (ElementUtils.checkApkExist(mContext, "com.galnetia.life2")) {
                        ElementUtils.gotoLifeApp(mContext);
                    } else {
                        ElementUtils.gotoGooglePlayMarket(mContext);
                    }
                }
            });
            if (!mUpdateToLifeAppDialog.isShowing()) {
                mUpdateToLifeAppDialog.show();
            }
        } else {
            mForceUpdateToLifeAppDialog.setNoteTitle(getString(R.string.force_update_to_life_hint1), true);
            mForceUpdateToLifeAppDialog.setLeftButTitle(getString(R.string.ignore));
            mForceUpdateToLifeAppDialog.setRightButTitle(getString(R.string.install));
            mForceUpdateToLifeAppDialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
                @Override
                public void onLeftButtonClick() {
                    // Storing 3 makes later checkUpdateToLife calls skip the prompt.
                    SharedPreferencesUtils.put("customer_update_to_life", 3);
                    mForceUpdateToLifeAppDialog.dismiss();
                }

                @Override
                public void onRightButtonClick() {
                    if (ElementUtils.checkApkExist(mContext, "com.galnetia.life2")) {
                        ElementUtils.gotoLifeApp(mContext);
                    } else {
                        ElementUtils.gotoGooglePlayMarket(mContext);
                    }
                    // Dismissed after either target is opened.
                    mForceUpdateToLifeAppDialog.dismiss();
                }
            });

            if (!mForceUpdateToLifeAppDialog.isShowing()) {
                mForceUpdateToLifeAppDialog.show();
            }
        }


    }

    @Override protected int getLayoutId() {
        return R.layout.element_guide_layout;
    }
}
