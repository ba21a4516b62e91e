/*
 * Shows the privacy agreement and records whether the user accepts or rejects it. Accepting sends
 * status 1 through DataCenterManager under a loading dialog and opens the main screen when the
 * call emits. Rejecting shows a confirmation that names the current account email; confirming it
 * clears the stored login and returns to the login screen. The agreement text is restyled on every
 * resume so that three key phrases become colored links. The back button is swallowed, so the
 * screen is left through the two buttons.
 */
package com.galnetia.zigbee.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.dialog.LoadingProgressDialog;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;

import rx.Observable;
import rx.functions.Action1;

/**
 * 隐私协议guide界面
 */
public class ElementGDPRGuideActivity extends Activity {
    //协议内容
    private TextView mPrivacyText;
    //同意按钮
    private TextView mAgreeBtn;
    //不同意按钮
    private TextView mDisagreeBtn;
    /**
     * Recreated on each disagree click; onStop dismisses whichever one is current.
     */
    private ConfirmDialog confirmDialog;
    private Context mContext;
    /**
     * Created lazily by showLoadingDialog and dismissed in onStop.
     */
    private LoadingProgressDialog mNetworkLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_element_gdpr_guide);
        mContext = this;
        mPrivacyText = (TextView) findViewById(R.id.text);
        mAgreeBtn = (TextView) findViewById(R.id.rl_agree_but);
        mDisagreeBtn = (TextView) findViewById(R.id.rl_disagree_but);
        RxView.clicks(mAgreeBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                LogUtils.i("mAgreeBtn click");
                // Status 1 is sent for agreement. The dialog is shown before subscribing, so a
                // result delivered during subscribe still finds it shown and dismisses it.
                Observable observable = DataCenterManager.getInstance().
                        setAccountPrivacyPolicyStatus(1);
                showLoadingDialog(true);
                observable.subscribe(new ElementObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        showLoadingDialog(false);
                        ElementActivityFactory.jumpActivityMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoadingDialog(false);
                    }
                });
            }
        });
        RxView.clicks(mDisagreeBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                LogUtils.i("mDisagreeBtn click");
                // A new dialog is built on each click, with the account email formatted into the
                // hint text.
                confirmDialog = new ConfirmDialog(mContext);
                String string = String.format(getString( R.string.gdpr_privacy_hint3),
                        UserCenterManager.getInstance().getEmailAccount());
                confirmDialog.setContent(string);
                confirmDialog.setConfirmText(getString(R.string.ok));
                confirmDialog.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //清除本地存储的账户信息
                        SharedPreferencesUtils.put("address_alterable", true);
                        UserCenterManager.getInstance().clearLoginInfo();
                        ElementActivityFactory.jumpActivityLogin();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置协议内容样式
        modifyAgreementStyle();
    }

    /**
     * Builds a new SpannableString from the plain text of the view. For each key phrase that is
     * non-empty and present, it adds a link span and a primary-color span over the first
     * occurrence only. Because toString drops earlier spans, running this on each resume replaces
     * the styling instead of stacking it. For example, a 14-character phrase starting at index 40
     * gets both spans over 40 to 54, exclusive at both ends.
     */
    private void modifyAgreementStyle() {
        int index;
        String fullAgreementString = mPrivacyText.getText().toString();
        //服务条款
        final String termServiceTxt = getString(R.string.gdpr_key1);
        //隐私条款
        final String privacyPolicyTxt = getString(R.string.gdpr_key2);
        //隐私声明
        final String privacyStatementTxt = getString(R.string.gdpr_key3);
        LogUtils.i("modifyAgreementStyle:" + mPrivacyText.getText().toString());
        LogUtils.i("termServiceTxt:" + termServiceTxt);
        LogUtils.i("privacyPolicyTxt:" + privacyPolicyTxt);
        LogUtils.i("privacyStatementTxt:" + privacyStatementTxt);
        SpannableString sp = new SpannableString(mPrivacyText.getText().toString());

        if (!TextUtils.isEmpty(termServiceTxt)) {
            index = fullAgreementString.indexOf(termServiceTxt);
            // A phrase missing from the current text is skipped, and the rest of the text stays
            // plain.
            if (index >= 0) {
                sp.setSpan(new URLSpan("https://portal.vendor.example/app/note/TermsOfService.html"), index, index + termServiceTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), index, index + termServiceTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(privacyPolicyTxt)) {
            index = fullAgreementString.indexOf(privacyPolicyTxt);
            if (index >= 0) {
                sp.setSpan(new URLSpan("https://portal.vendor.example/app/note/privacy-policy.html"), index, index + privacyPolicyTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), index, index + privacyPolicyTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(privacyStatementTxt)) {
            index = fullAgreementString.indexOf(privacyStatementTxt);
            if (index >= 0) {
                sp.setSpan(new URLSpan("https://portal.vendor.example/app/note/privacy-statement.html"), index, index + privacyStatementTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), index, index + privacyStatementTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // LinkMovementMethod makes the URL spans respond to taps; without it the phrases would
        // only be colored.
        mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyText.setText(sp);

    }


    /**
     * Creates the dialog lazily. True shows it only when it is not already showing; false
     * dismisses it whether or not it is showing.
     */
    private void showLoadingDialog(boolean flag) {
        if (mNetworkLoadingDialog == null) {
            mNetworkLoadingDialog = new LoadingProgressDialog(this);
        }
        if (flag) {
            if (!mNetworkLoadingDialog.isShowing()) {
                mNetworkLoadingDialog.show();
            }
        } else {
            mNetworkLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (mNetworkLoadingDialog != null) {
            mNetworkLoadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.d("onBackPressed");
        //不允许返回
    }
}
