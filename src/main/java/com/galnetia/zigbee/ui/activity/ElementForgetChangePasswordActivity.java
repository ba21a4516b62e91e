/*
 * Drives a two-step password reset for the account email passed in the launch extras. In step one
 * the user enters an emailed verification code, which the server checks; in step two the user
 * types a new password twice and submits it. A one-second Timer counts down from DEFAULTTIME on a
 * background thread and only posts TIMEJS or TIMEJSOVER messages, which elementHandleMessage turns
 * into countdown text or a re-enabled resend button. Text watchers and focus listeners keep the
 * buttons enabled and the error hints current while the user types. All three server calls go
 * through DataCenterManager and send the email held in mEmail.
 */
package com.galnetia.zigbee.ui.activity;

import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.AccountVerifyBean;
import com.galnetia.zigbee.bean.RequestBean.AccountVerifyCodeBean;
import com.galnetia.zigbee.bean.RequestBean.ChangePasswordBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.widget.LimitEditText;
import com.galnetia.zigbee.utils.CustomToast;
import com.galnetia.zigbee.utils.ElementTextWatcher;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import rx.functions.Action1;

/**
 * 验证码和修改密码
 *
 */

public class ElementForgetChangePasswordActivity extends ElementBaseActivity {
    private LimitEditText mEmailCodeEdt;
    private Button mValidateCodeBut, mReloadSendCodeBut;
    private TextView mTitleContentTxt, mErrorHintTxt, mChangePwdErrorHintTxt, mCountdownTxt;
    private LimitEditText mPasswordEdt, mPasswordConfirmEdt;
    private Button mChangePasswordBut;
    private String mEmail;
    private View mStepOneView, mStepTwoView;
    /**
     * Replaced on each startTimer call, and cancelled on back press and in onDestroy; the timer
     * task also cancels it itself when the count reaches zero.
     */
    private Timer mTimer;
    //jishi
    private int mTimeJs;
    /**
     * Countdown length in one-second ticks, and also the value shown again once the countdown
     * ends.
     */
    private static final int DEFAULTTIME = 60;
    /**
     * TIMEJS and TIMEJSOVER are message codes that the timer task posts and elementHandleMessage
     * compares against msg.what.
     */
    private static final int TIMEJS = 1068;
    private static final int TIMEJSOVER = 1088;
    /**
     * Requires at least one uppercase letter, one lowercase letter and one digit or non-word
     * character, with 8 to 50 characters in all; for example "Abcdefg1" matches, "abcdefg1" fails
     * the uppercase lookahead and "Abc1" is too short.
     */
    private static final String pwd_pattern = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9\\W])[0-9A-Za-z\\s\\S]{8,50}$";
    /**
     * Created lazily by initConfirmDialog and then reused for each later success.
     */
    private ConfirmDialog mConfirmDialog;

    @Override
    protected void elementHandleMessage(Message msg) {
        super.elementHandleMessage(msg);
        if (msg.what == TIMEJS) {
            setCountdownContent(mTimeJs);
        } else if (msg.what == TIMEJSOVER) {
            setEnableReloadSend();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_forgetchangepassword_layout;
    }


    @Override
    protected void initLayout() {
        setToolBarTitle(getString(R.string.forget_pwd));
        initView();
    }

    /**
     * Binds the views of both steps and caps both password fields at
     * Constants.ACCOUNT_PWD_LENGTH_MAX. It then wires the listeners and starts the first countdown
     * as soon as the screen is built.
     */
    private void initView() {
        mTitleContentTxt = findViewById(R.id.rl_title_content);
        mValidateCodeBut = findViewById(R.id.bt_submit);
        mReloadSendCodeBut = findViewById(R.id.bt_reloadsend);
        mEmailCodeEdt = findViewById(R.id.et_email_code);
        mCountdownTxt = findViewById(R.id.rl_countdown);
        mErrorHintTxt = findViewById(R.id.iv_errorhint);
        mPasswordEdt = findViewById(R.id.et_password);
        mPasswordEdt.setmLimitCount(Constants.ACCOUNT_PWD_LENGTH_MAX);
        mPasswordConfirmEdt = findViewById(R.id.et_password_confirm);
        mPasswordConfirmEdt.setmLimitCount(Constants.ACCOUNT_PWD_LENGTH_MAX);
        mChangePasswordBut = findViewById(R.id.bt_changepasword);
        mChangePwdErrorHintTxt = findViewById(R.id.iv_errorhint_change);
        mStepOneView = findViewById(R.id.rl_step_one);
        mStepTwoView = findViewById(R.id.rl_step_two);
        initListener();
        startTimer();
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            mEmail = getIntent().getExtras().getString("forgetuseremilmake");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Resend goes to onForgetPassword, the code button to checkInputCodeData and the change
        // button to checkChangePassworldData.
        RxView.clicks(mReloadSendCodeBut).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onForgetPassword();
            }
        });

        RxView.clicks(mValidateCodeBut).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                checkInputCodeData();
            }
        });

        RxView.clicks(mChangePasswordBut).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                checkChangePassworldData();
            }
        });

        // Validates only when focus leaves a non-empty field, so an untouched or cleared field
        // never shows the pattern error.
        RxView.focusChanges(mPasswordEdt).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                LogUtils.i("mPasswordEdt--->aBoolean:" + aBoolean);
                if (!aBoolean && mPasswordEdt.getText().length() > 0) {
                    checkPassworldLength(mPasswordEdt.getText());
                }
            }
        });

        RxView.focusChanges(mPasswordConfirmEdt).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                LogUtils.i("mPasswordConfirmEdt--->aBoolean:" + aBoolean);
                if (!aBoolean && mPasswordConfirmEdt.getText().length() > 0) {
                    checkPassworldLength(mPasswordConfirmEdt.getText());
                }
            }
        });

        // Both watchers compare the fields again on every edit, so the change button follows
        // whether the two fields match at each keystroke.
        mPasswordEdt.addTextChangedListener(new ElementTextWatcher() {
            @Override
            public void afterTextChanged(CharSequence s) {
                ComparePassworldConsistency();
            }
        });
        mPasswordConfirmEdt.addTextChangedListener(new ElementTextWatcher() {
            @Override
            public void afterTextChanged(CharSequence s) {
                ComparePassworldConsistency();
            }
        });

        // Enables the code button only while text is present, and wipes any earlier verification
        // error as soon as the code is edited.
        mEmailCodeEdt.addTextChangedListener(new ElementTextWatcher() {
            @Override
            public void afterTextChanged(CharSequence s) {
                checkEmailData(s);
                clearInputError();
            }
        });
    }

    /**
     * Builds the success dialog only once; its confirm button dismisses it and sends the user to
     * the login screen.
     */
    private void initConfirmDialog() {
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setContent(getString(R.string.forget_password_success_hint));
            mConfirmDialog.setIconRes(R.drawable.dialog_success);
            mConfirmDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmDialog.dismiss();
                    ElementActivityFactory.jumpActivityLogin();
                }
            });
        }
    }

    private void showConfirmDialog() {
        initConfirmDialog();
        mConfirmDialog.show();
    }

    /**
     * Sets the pattern error or clears the step-two hint. It runs per field on focus loss, so the
     * last field checked decides what the hint shows.
     */
    private void checkPassworldLength(CharSequence password) {
        if (!checkPassworldMinLength(password)) {
            setInputChangePwdErrorHint(getString(R.string.pwdnotlength));
        } else {
            clearInputChangePwdError();
        }
    }

    /**
     * 设置密码长度至少8
     */
    private boolean checkPassworldMinLength(CharSequence pwd) {
        if (!Pattern.matches(pwd_pattern, pwd)) {
            return false;
        }

        return true;
    }

    //比较2个密码的一致性
    private void ComparePassworldConsistency() {

        if (mPasswordEdt.getText().length() > 0
                && mPasswordEdt.getText().toString().equals(mPasswordConfirmEdt.getText().toString())) {
            mChangePasswordBut.setEnabled(true);
        } else {
            mChangePasswordBut.setEnabled(false);
        }
    }

    /**
     * Hides step one, shows step two, changes the title and moves focus to the first password
     * field; the countdown is not stopped.
     */
    private void nextStepTwo() {
        RxView.visibility(mStepOneView).call(false);
        RxView.visibility(mStepTwoView).call(true);
        setTitleContent(getString(R.string.forget_password_input_password_validate_hint));
        mPasswordEdt.requestFocus();
        mPasswordEdt.setFocusable(true);
        mPasswordEdt.setFocusableInTouchMode(true);
    }

    /**
     * Both fields must pass pwd_pattern. Only the first one is sent, since the change button is
     * enabled only while the two fields match.
     */
    private void checkChangePassworldData() {
        Editable password = mPasswordEdt.getText();
        Editable confirmPassword = mPasswordConfirmEdt.getText();

        if (!checkPassworldMinLength(password) || !checkPassworldMinLength(confirmPassword)) {
            setInputChangePwdErrorHint(getString(R.string.pwdminlengthhint));
        } else {
            clearInputChangePwdError();
            onChangePassword(password);
        }
    }

    private void checkEmailData(CharSequence s) {

        if (s.length() > 0) {
            mValidateCodeBut.setEnabled(true);
        } else {
            mValidateCodeBut.setEnabled(false);
        }
    }

    /**
     * Sends the code as typed, with no trimming or length check beyond the watcher enabling the
     * button only for non-empty text.
     */
    private void checkInputCodeData() {
        String code = mEmailCodeEdt.getText().toString();
        onValidateEmailCode(code);
    }

    /**
     * Resets mTimeJs to 60 and ticks every 1000 ms starting at once. The first tick shows 59s, and
     * the 60th tick brings the count to zero, cancels the timer and posts TIMEJSOVER.
     */
    private void startTimer() {
        mTimeJs = DEFAULTTIME;
        // Cancelling the old timer first keeps two tasks from decrementing mTimeJs at the same
        // time after a resend.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimeJs--;
                if (mTimeJs == 0) {
                    mTimer.cancel();
                    getHandler().sendEmptyMessage(TIMEJSOVER);
                } else {
                    getHandler().sendEmptyMessage(TIMEJS);
                }
            }
        }, 0, 1000);
    }

    private void setDisableReloadSend() {
        RxView.enabled(mReloadSendCodeBut).call(false);
    }

    /**
     * Called when the countdown ends; the label goes back to the full DEFAULTTIME.
     */
    private void setEnableReloadSend() {
        RxView.enabled(mReloadSendCodeBut).call(true);
        setCountdownContent(DEFAULTTIME);
    }

    /**
     * Sends mEmail with the new password. Success opens the dialog that leads to login, a null or
     * failed response shows a generic error, and an emitted error shows the timeout message.
     */
    private void onChangePassword(CharSequence password) {
        ChangePasswordBean bean = new ChangePasswordBean();
        bean.setAccount(mEmail);
        bean.setPassword(password.toString());
        DataCenterManager.getInstance().changePassword(bean).subscribe(new Action1<RespBaseBean>() {
            @Override
            public void call(RespBaseBean respBaseBean) {
                if (respBaseBean != null && respBaseBean.isRequestSuccess()) {
                    showConfirmDialog();
                } else {
                    CustomToast.getInstance().show(getString(R.string.default_error_hint));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                CustomToast.getInstance().show(getString(R.string.networt_request_timout));
            }
        });
    }

    /**
     * Asks the server to send a new code to mEmail. Only on success is the countdown restarted and
     * resend disabled until TIMEJSOVER enables it again; a failed request leaves the button as it
     * was.
     */
    private void onForgetPassword() {
        AccountVerifyBean bean = new AccountVerifyBean();
        bean.setReceiveObject(mEmail);

        DataCenterManager.getInstance().forgotPassword(bean).subscribe(new ElementObserver<RespBaseBean>() {
            @Override
            public void onNext(RespBaseBean respBaseBean) {
                if (respBaseBean != null && respBaseBean.isRequestSuccess()) {
                    startTimer();
                    setDisableReloadSend();
                } else {
                    CustomToast.getInstance().show(getString(R.string.networt_request_timout));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CustomToast.getInstance().show(getString(R.string.networt_request_timout));
            }
        });
    }

    /**
     * Checks the typed code for mEmail. Success moves to step two; otherwise the reason goes into
     * the step-one hint, which the code watcher clears on the next edit.
     */
    private void onValidateEmailCode(String code) {
        AccountVerifyCodeBean bean = new AccountVerifyCodeBean();
        bean.setReceiveObject(mEmail);
        bean.setRandomActivationCode(code);

        DataCenterManager.getInstance().validateEmailCode(bean).subscribe(new ElementObserver<RespBaseBean>() {
            @Override
            public void onNext(RespBaseBean respBaseBean) {
                if (respBaseBean != null && respBaseBean.isRequestSuccess()) {
                    nextStepTwo();
                } else {
                    setInputErrorHint(getString(R.string.verifyandchangepwd_verify_codefail));

                }
            }

            @Override
            public void onError(Throwable e) {
                setInputErrorHint(getString(R.string.networt_request_timout));
                super.onError(e);
            }
        });
    }

    public void clearInputError() {
        mErrorHintTxt.setText(null);
    }

    public void clearInputChangePwdError() {
        mChangePwdErrorHintTxt.setText(null);
    }

    private void setTitleContent(CharSequence content) {
        mTitleContentTxt.setText(content);
    }

    public void setInputErrorHint(CharSequence errorHint) {
        mErrorHintTxt.setText(errorHint);
    }

    public void setInputChangePwdErrorHint(CharSequence errorHint) {
        mChangePwdErrorHintTxt.setText(errorHint);
    }

    /**
     * Formats whole seconds with an "s" suffix, so 59 becomes "59s".
     */
    private void setCountdownContent(int countdown) {
        mCountdownTxt.setText(countdown + "s");
    }

    @Override
    public void onBackPressed() {
        mTimer.cancel();
        mTimer = null;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because onBackPressed may already have cancelled and cleared
        // the timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
