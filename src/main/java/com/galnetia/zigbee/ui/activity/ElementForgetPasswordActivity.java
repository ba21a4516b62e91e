/*
 * Collects the account email for a password reset, checks it locally and asks the server to send a
 * verification code to it. A non-empty, well-formed address triggers forgotPassword under a
 * loading dialog. Success opens the change-password screen with that email; an unknown account or
 * a network error shows a hint under the field, and any edit to the field clears the hint.
 */
package com.galnetia.zigbee.ui.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.AccountVerifyBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.widget.LimitEditText;
import com.galnetia.zigbee.utils.ElementTextWatcher;
import com.galnetia.zigbee.utils.StringUtils;

import rx.functions.Action1;

/**
 * 忘记密码
 *
 */

public class ElementForgetPasswordActivity extends ElementBaseActivity {
    /**
     * Extra key for a prefilled email; the change-password screen reads its email under the same
     * string.
     */
    public static final String FORGETUSEREMILMAKE = "forgetuseremilmake";
    private LimitEditText mEmailEdt;
    private Button mSendBut;
    private TextView mErrorHintTxt;

    @Override
    protected int getLayoutId() {
        return R.layout.element_forgetpassword_layout;
    }

    @Override
    protected void initLayout() {
        setToolBarTitle(getString(R.string.forget_pwd));
        initView();
    }

    private void initView() {
        mEmailEdt = findViewById(R.id.et_emil);
        mSendBut = findViewById(R.id.bt_send);
        mErrorHintTxt = findViewById(R.id.iv_errorhint);
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(mSendBut).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                checkInputData();
            }
        });

        mEmailEdt.addTextChangedListener(new ElementTextWatcher() {
            @Override
            public void afterTextChanged(CharSequence s) {
                clearErrorHint();
            }
        });
    }

    private void setErrorHint(CharSequence charSequence) {
        mErrorHintTxt.setText(charSequence);
    }

    private void clearErrorHint() {
        mErrorHintTxt.setText(null);
    }

    private void clearUserInput() {
        mEmailEdt.setText(null);
    }


    /**
     * The empty check comes before the format check, so an empty field always gets the empty-email
     * hint rather than the invalid-format one.
     */
    private void checkInputData() {
        String strEmil = mEmailEdt.getText().toString();
        if (TextUtils.isEmpty(strEmil)) {
            setErrorHint(getString(R.string.forget_email_null));
        } else if (!StringUtils.isEmailValid(strEmil)) {
            setErrorHint(getString(R.string.checkmailhint));
        } else {

            onForgetPassword();
        }

    }

    private void onForgetPassword() {
        showLoadingDialog();
        // Captured as final so the callback passes on to the next screen exactly the address that
        // was sent.
        final String email = mEmailEdt.getText().toString();
        AccountVerifyBean bean = new AccountVerifyBean();
        bean.setReceiveObject(email);
        DataCenterManager.getInstance().forgotPassword(bean).subscribe(new ElementObserver<RespBaseBean>() {
            @Override
            public void onNext(RespBaseBean respBaseBean) {
                hideLoadingDialog();
                if (respBaseBean != null && respBaseBean.isRequestSuccess()) {
                    ElementActivityFactory.jumpActivityForgetChangePassword(email);
                } else {
                    // A null or failed response is treated as an unknown account. Emptying the
                    // field fires the watcher, which clears the hint, so the hint must be set
                    // after this line, as it is.
                    clearUserInput();
                    setErrorHint(getString(R.string.usernotexists));
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                setErrorHint(getString(R.string.networt_request_timout));
                super.onError(e);
            }
        });
    }

    @Override
    protected void initData() {
        // Expects launch extras to be present, and uses mEmailEdt, so initView must already have
        // run. A non-empty email is put into the field with the cursor at its end.
        String email = getIntent().getExtras().getString(FORGETUSEREMILMAKE);
        if (!TextUtils.isEmpty(email)) {
            mEmailEdt.setText(email);
            mEmailEdt.setSelection(email.length());
        }

    }
}
