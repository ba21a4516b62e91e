/*
 * Runs the account sign-up screen: an email field, a password field and a confirmation field with
 * show/hide eye icons, a terms checkbox that gates the register button, and agreement text whose
 * key phrases open policy screens. A register tap goes through checkRegistData, which validates
 * input in a fixed order and then calls onRegist. A successful server reply opens the success
 * dialog, whose confirm button either sends the credentials to the login screen or returns them to
 * the caller as an activity result. onResume re-applies the button state, agreement spans, eye
 * handlers and email icon each time the screen comes back.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.LoginBean;
import com.galnetia.zigbee.bean.RequestBean.RegistBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLoginBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.util.regex.Pattern;

import rx.functions.Action1;

public class ElementRegistActivity extends ElementBaseActivity {

    /**
     * Keys for the result data: the username and password go into a Bundle, and that Bundle is
     * stored in the result intent under BUNDLE_KEY.
     */
    public static final String BUNDLE_KEY_USERNAME = "register_key_username";
    public static final String BUNDLE_KEY_PWD      = "register_key_pwd";
    public static final String BUNDLE_KEY          = "register_key";
    private Button             mLoginBut, mRegistBut;
    /**
     * Counts logo taps that isFastClick reports as fast; it is not reset when a tap is slow, so
     * the count carries across bursts.
     */
    private int                flag                = 0;
    private TextView           mErrorHintTxt;
    private ImageView          mElementIconImg;
    private EditText           mEmailEdt, mPasswordEdt, mPasswordAgainEdt;
    private CheckBox           mCheckBox;
    private TextView           mAgreementText;
    private ConfirmDialog      mConfirmDialog;
    private View               mLoginLayout, mRegistTitleLayout;
    /**
     * Static, so it is shared by every instance; it is only updated when a tap is not fast, so it
     * marks the start of a tap burst.
     */
    private static long        lastClickTime;
    /**
     * Static, but set back to 1 (masked) on every resume by setPasswordEditTextTouchEvent; an even
     * value means the password is shown.
     */
    public static int          pwdCount            = 1;                    // 密码眼睛点击次数
    /**
     * Same parity rule as pwdCount, applied to the confirmation field.
     */
    public static int          pwdAgainCount       = 1;                    // 确认密码眼睛点击次数
    /**
     * Needs at least one uppercase letter, one lowercase letter and one digit or non-word
     * character, with 8 to 50 characters in total. The class [\s\S] accepts any character, so
     * "Abcdefg1" and "Abcdefg!" both pass, while "abcdefg1" fails because it has no uppercase
     * letter.
     */
    private static final String pwd_pattern = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9\\W])[0-9A-Za-z\\s\\S]{8,50}$";


    @Override
    protected int getLayoutId() {
        return R.layout.element_regist_layout;
    }

    @Override
    protected void initLayout() {
        mLoginBut = (Button) findViewById(R.id.bt_login);
        mRegistBut = (Button) findViewById(R.id.bt_registon);
        mEmailEdt = (EditText) findViewById(R.id.et_email);
        mPasswordEdt = (EditText) findViewById(R.id.et_password);
        mErrorHintTxt = (TextView) findViewById(R.id.iv_errorhint);
        mPasswordAgainEdt = (EditText) findViewById(R.id.et_passwordAgain);
        mElementIconImg = (ImageView) findViewById(R.id.rl_element_logo);
        mLoginLayout = findViewById(R.id.rl_login_layout);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mAgreementText = (TextView) findViewById(R.id.tv_agreement);
        // Keeps the register button enabled only while the terms box is ticked; onResume repeats
        // this because the listener does not run for a state restored without a change.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRegistBut.setEnabled(true);
                } else {
                    mRegistBut.setEnabled(false);
                }
            }
        });
        mElementIconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick is true only within 500 ms of the last slow tap. A slow tap starts a
                // burst, and only the taps that follow within that window are counted.
                if (isFastClick()) {
                    // Post-increment compares the old value, so the sixth counted tap (old value
                    // 5) opens the network config screen and resets the count.
                    if (flag++ == 5) {
                        flag = 0;
                        Intent intent = new Intent();
                        intent.setClass(mContext, ElementConfigNetworkActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        hideToolbar();

        mPasswordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String aabbb = mPasswordEdt.getText().toString();
                // Validates only when focus leaves the field and it holds text, so an empty field
                // shows no hint until register is pressed.
                if (!hasFocus && aabbb.length() > 0) {
                    // A passing password clears whatever hint is showing, including an email or
                    // mismatch hint set by checkRegistData.
                    checkPwdData(aabbb);
                }
            }
        });

        mPasswordAgainEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String aabbb = mPasswordAgainEdt.getText().toString();
                if (!hasFocus && aabbb.length() > 0) {
                    checkPwdData(aabbb);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        // RxView.clicks emits on every tap. The checkbox is checked again here even though the
        // button is already disabled while it is unticked.
        RxView.clicks(mRegistBut).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UmengUtils.onEvent(mContext, "Element_Scence_Register_Regist");
                if (mCheckBox.isChecked()) {
                    checkRegistData();
                }
            }
        });

        RxView.clicks(mLoginBut).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UmengUtils.onEvent(mContext, "Element_Scence_Register_Login");
                ElementActivityFactory.jumpActivityLogin();
            }
        });

        setToolbarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElementActivityFactory.jumpActivityLogin();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the button with the checkbox, because a state restored on return may not have
        // fired the change listener.
        if (mCheckBox.isChecked()) {
            mRegistBut.setEnabled(true);
        } else {
            mRegistBut.setEnabled(false);
        }
        modifyAgreementStyle();
        setPasswordEditTextTouchEvent();
        setEmailEditText();
    }

    /**
     * Stops at the first failing check, in this order: network, empty fields, email format,
     * password pattern, confirmation pattern, equality. The hint names only that one failure; all
     * checks must pass before the request is sent.
     */
    private void checkRegistData() {
        if (ElementUtils.isNotNetConnectedAndHint()) {
            return;
        }
        String userName = mEmailEdt.getText().toString();
        String password = mPasswordEdt.getText().toString();
        String passwordAgain = mPasswordAgainEdt.getText().toString();
        // Both matches are computed before the empty check, but their results are only read after
        // the empty and email checks have passed.
        boolean isMatchPassword = Pattern.matches(pwd_pattern, password);
        boolean isMatchPasswordAgain = Pattern.matches(pwd_pattern, passwordAgain);
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
            setInputErrorHint(getString(R.string.useorpwdnoempty));
            return;
        } else if (!StringUtils.isEmailValid(userName)) {
            setInputErrorHint(getString(R.string.checkmailhint));
            return;
        } else if(!isMatchPassword){
            setInputErrorHint(getString(R.string.pwdnotlength));
            return;
        } else if(!isMatchPasswordAgain){
            setInputErrorHint(getString(R.string.pwdnotlength));
            return;
        } else if (!password.equals(passwordAgain)) {
            setInputErrorHint(getString(R.string.twopwd_notsame));
            return;
        } else {
            clearErrorHint();
            onRegist(userName, password);
        }
    }

    private void checkPwdData(String passwordStr) {
        if (ElementUtils.isNotNetConnectedAndHint() && TextUtils.isEmpty(passwordStr)) {
            return;
        }
        // String.matches anchors the whole input, so the same pattern yields the same result as
        // Pattern.matches in checkRegistData.
        boolean isMatchPassword = passwordStr.matches(pwd_pattern);
        LogUtils.i("isPwdMatch:" + isMatchPassword);
        if(!isMatchPassword){
            setInputErrorHint(getString(R.string.pwdnotlength));
        } else {
            clearErrorHint();
        }
    }

    /**
     * Every hint shares this one text view, so each call replaces the previous message.
     */
    private void setInputErrorHint(CharSequence hintTxt) {
        mErrorHintTxt.setText(hintTxt);
    }

    private void clearErrorHint() {
        // Passing null empties the hint view.
        setInputErrorHint(null);
    }

    private void clearUserInput() {
        // Focus moves to the email field before the three fields are emptied, so typing resumes in
        // the email field.
        mEmailEdt.setFocusable(true);
        mEmailEdt.requestFocus();
        mEmailEdt.setFocusableInTouchMode(true);
        mEmailEdt.setText(null);
        mPasswordEdt.setText(null);
        mPasswordAgainEdt.setText(null);
    }

    /**
     * The dialog is reused, but the confirm listener is replaced on each call, so only the latest
     * listener runs.
     */
    private void showConfirmDialog(final RegistBean registBean) {
        initConfirmDialog();
        mConfirmDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                // Reads the stored "isFirstGuide" flag, which defaults to true when it has never
                // been saved.
                boolean isFirstGuide = (boolean) SharedPreferencesUtils.get("isFirstGuide", true);

                Bundle bundle = new Bundle();
                bundle.putString(BUNDLE_KEY_USERNAME, mEmailEdt.getText().toString());
                bundle.putString(BUNDLE_KEY_PWD, mPasswordEdt.getText().toString());
                // When the flag is true, it goes to login with the entered email and password.
                // Otherwise it hides the loading dialog, puts the bundle into the result intent
                // under BUNDLE_KEY with RESULT_OK, and closes this screen.
                if(isFirstGuide){
                    SharedPreferencesUtils.put("isFirstGuide",true);
                    ElementActivityFactory.jumpActivityLogin(mEmailEdt.getText().toString(), mPasswordEdt.getText().toString());
                }else{
                    hideLoadingDialog();
                    setResult(RESULT_OK, getIntent().putExtra(BUNDLE_KEY, bundle));
                    onBackPressed();
                }
            }
        });
        mConfirmDialog.show();
    }

    private void initConfirmDialog() {
        // Created only once per activity, so the padding, icon and success text are set a single
        // time.
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.getContentView().setPadding(120, 0, 120, 0);
            mConfirmDialog.setIconRes(R.drawable.dialog_success);
            mConfirmDialog.setContent(getString(R.string.registration_success));
        }
    }

    private void onRegist(String user, String password) {
        // The loading dialog stays up until onNext or onError hides it.
        showLoadingDialog();
        // ElementApplication is reset and its native-JSON flag set to false before the
        // registration request is built.
        ElementApplication.reset();
        ElementApplication.setIsNativeJson(false);
        final RegistBean registBean = new RegistBean();
        registBean.setUser(user);
        registBean.setPwd(password);
        DataCenterManager.getInstance().regist(registBean).subscribe(new ElementObserver<RespBaseBean>() {
            @Override
            public void onNext(RespBaseBean bean) {
                hideLoadingDialog();
                // Any failure here, including a null reply, shows the account-exists hint;
                // timeouts and other errors go through onError instead.
                if (bean != null && bean.isRequestSuccess()) {
                    showConfirmDialog(registBean);
                } else {
                    UmengUtils.onEvent("Element_Information_Regist_RegistFail","注册失败，邮件地址已经存在");
                    setInputErrorHint(getString(R.string.createaccountexists));
                }
            }

            @Override
            public void onError(Throwable e) {
                UmengUtils.onEvent("Element_Information_Regist_RegistFail","注册失败，网络请求超时");
                hideLoadingDialog();
                ToastUtils.showNormalShortToast(getString(R.string.networt_request_timout));
                // The base observer's error handling runs after the local hint and toast.
                super.onError(e);
            }
        });
    }

    /**
     * Logs in with the credentials just registered. Success saves the user and opens the first
     * network setup step; any failure or error falls back to the login screen.
     */
    private void onLogin(final RegistBean bean) {
        showdelayLoadingDialog();
        final LoginBean mLoginBean = new LoginBean();
        mLoginBean.setUser(bean.getUser());
        mLoginBean.setPwd(bean.getPwd());
        DataCenterManager.getInstance().login(mLoginBean).subscribe(new ElementObserver<RespLoginBean>() {
            @Override
            public void onNext(RespLoginBean response) {
                hideLoadingDialog();
                // The user is saved before navigation, so the next screen can read the stored
                // account.
                if (response != null && response.isRequestSuccess()) {
                    saveUserMessager(mLoginBean, response);
                    ElementActivityFactory.jumpNetworkStepOne();
                } else {
                    ElementActivityFactory.jumpActivityLogin();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                ElementActivityFactory.jumpActivityLogin();
                super.onError(e);
            }
        });
    }

    private void saveUserMessager(LoginBean loginBean, RespLoginBean response) {
        UserCenterManager.getInstance().onSaveUserBean(response, loginBean);// 保存用户信息
    }

    /**
     * Runs on every resume. getText().toString() drops earlier spans, so the spans are rebuilt
     * from plain text each time. Only the first occurrence of each key is styled. A missing key
     * (-1) is left plain.
     */
    private void modifyAgreementStyle() {
        String agreementTxt = mAgreementText.getText().toString();
        String agreementTxt1 = getString(R.string.register_key1);
        String agreementTxt2 = getString(R.string.register_key2);
        String agreementTxt3 = getString(R.string.register_key3);
        SpannableString spanText = new SpannableString(agreementTxt);
        if (!TextUtils.isEmpty(agreementTxt1)) {
            // Only the first match is styled, and the span runs from index to index plus the key
            // length.
            int index = agreementTxt.indexOf(agreementTxt1);
            if (index >= 0) {
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), index, index + agreementTxt1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan blueSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens the terms-of-service page in the policy screen, titled with the
                        // matching string resource.
                        ElementActivityFactory.jumpGDPRPolicyActivity("https://portal.vendor.example/app/note/TermsOfService.html", getString(R.string.gdpr_terms_of_service), false);
                    }
                };
                spanText.setSpan(blueSpan, index, index + agreementTxt1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(agreementTxt2)) {
            int index = agreementTxt.indexOf(agreementTxt2);
            if (index >= 0) {
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), index, index + agreementTxt2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan blueSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ElementActivityFactory.jumpGDPRPolicyActivity("https://portal.vendor.example/app/note/privacy-policy.html", getString(R.string.gdpr_privacy_policy), false);
                    }
                };
                spanText.setSpan(blueSpan, index, index + agreementTxt2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        if (!TextUtils.isEmpty(agreementTxt3)) {
            int index = agreementTxt.indexOf(agreementTxt3);
            if (index >= 0) {
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), index, index + agreementTxt3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan blueSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ElementActivityFactory.jumpGDPRPolicyActivity("https://portal.vendor.example/app/note/privacy-statement.html", getString(R.string.gdpr_privacy_statement), false);
                    }
                };
                spanText.setSpan(blueSpan, index, index + agreementTxt3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // LinkMovementMethod is required for the ClickableSpans to receive taps; the spans would
        // otherwise only change the colour.
        mAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementText.setText(spanText);
    }

    /**
     * Synchronized and static because it guards the shared lastClickTime. It returns true for a
     * tap less than 500 ms after the last slow tap. For example, with slow taps at 1000 and 1300
     * ms, the 1300 tap returns true and the anchor stays at 1000.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void setPasswordEditTextTouchEvent() {
        final Drawable pwdLeftDrawable =mContext.getResources().getDrawable(R.drawable.password);
        final Drawable pwdRightNoDisplayDrawable =mContext.getResources().getDrawable(R.drawable.displaypassword);
        final Drawable pwdRightDisplayDrawable =mContext.getResources().getDrawable(R.drawable.displaypasswordon);
        // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws with the bounds already set on each drawable.
        pwdLeftDrawable.setBounds(0, 0, 80, 80);
        pwdRightNoDisplayDrawable.setBounds(0, 0, 80, 80);
        pwdRightDisplayDrawable.setBounds(0, 0, 80, 80);
        // The left icon is replaced first; the second call then reads the new left icon back and
        // replaces only the right one.
        mPasswordEdt.setCompoundDrawables(pwdLeftDrawable, mPasswordEdt.getCompoundDrawables()[1], mPasswordEdt.getCompoundDrawables()[2], mPasswordEdt.getCompoundDrawables()[3]);
        mPasswordEdt.setCompoundDrawables(mPasswordEdt.getCompoundDrawables()[0], mPasswordEdt.getCompoundDrawables()[1], pwdRightNoDisplayDrawable, mPasswordEdt.getCompoundDrawables()[3]);
        mPasswordAgainEdt.setCompoundDrawables(pwdLeftDrawable, mPasswordAgainEdt.getCompoundDrawables()[1], mPasswordAgainEdt.getCompoundDrawables()[2], mPasswordAgainEdt.getCompoundDrawables()[3]);
        mPasswordAgainEdt.setCompoundDrawables(mPasswordAgainEdt.getCompoundDrawables()[0], mPasswordAgainEdt.getCompoundDrawables()[1], pwdRightNoDisplayDrawable, mPasswordAgainEdt.getCompoundDrawables()[3]);
        // Resets both toggles to masked so the icons, counters and input types agree after every
        // resume.
        pwdCount = 1;
        pwdAgainCount = 1;
        switchPasswrodEdtModel(mPasswordEdt, false);
        switchPasswrodEdtModel(mPasswordAgainEdt, false);
        mPasswordEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = mPasswordEdt.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                // 只处理抬起的事件
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Treats a tap as hitting the eye when it lands right of width minus right padding
                // minus the icon's intrinsic width. For example, a width of 600, padding of 20 and
                // icon width of 48 accept x greater than 532.
                if (event.getX() > mPasswordEdt.getWidth() - mPasswordEdt.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    pwdCount++;
                    // An even count shows the open-eye icon and plain text; an odd count restores
                    // the masked state.
                    if (pwdCount % 2 == 0) {
                        mPasswordEdt.setCompoundDrawables(mPasswordEdt.getCompoundDrawables()[0], mPasswordEdt.getCompoundDrawables()[1], pwdRightDisplayDrawable, mPasswordEdt.getCompoundDrawables()[3]);
                        switchPasswrodEdtModel(mPasswordEdt, true);
                    } else {
                        mPasswordEdt.setCompoundDrawables(mPasswordEdt.getCompoundDrawables()[0], mPasswordEdt.getCompoundDrawables()[1], pwdRightNoDisplayDrawable, mPasswordEdt.getCompoundDrawables()[3]);
                        switchPasswrodEdtModel(mPasswordEdt, false);
                    }
                }
                // Returns false so the EditText still handles the touch for focus and cursor
                // placement.
                return false;
            }
        });
        mPasswordAgainEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = mPasswordAgainEdt.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                // 只处理抬起的事件
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                if (event.getX() > mPasswordAgainEdt.getWidth() - mPasswordAgainEdt.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    pwdAgainCount++;
                    if (pwdAgainCount % 2 == 0) {
                        mPasswordAgainEdt.setCompoundDrawables(mPasswordAgainEdt.getCompoundDrawables()[0], mPasswordAgainEdt.getCompoundDrawables()[1], pwdRightDisplayDrawable, mPasswordAgainEdt.getCompoundDrawables()[3]);
                        switchPasswrodEdtModel(mPasswordAgainEdt, true);
                    } else {
                        mPasswordAgainEdt.setCompoundDrawables(mPasswordAgainEdt.getCompoundDrawables()[0], mPasswordAgainEdt.getCompoundDrawables()[1], pwdRightNoDisplayDrawable, mPasswordAgainEdt.getCompoundDrawables()[3]);
                        switchPasswrodEdtModel(mPasswordAgainEdt, false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The cursor is moved to the end after the input type changes, so toggling does not leave it
     * at the start of the text.
     */
    private void switchPasswrodEdtModel(EditText mEditText, boolean isTextModel) {
        if (isTextModel) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mEditText.setSelection(mEditText.getText().length());
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    private void setEmailEditText() {
        // Reuses the left icon defined in the layout; the field must have one, or setBounds fails
        // on null.
        final Drawable emailLeftDrawable =mEmailEdt.getCompoundDrawables()[0] ;
        emailLeftDrawable.setBounds(0, 0, 70, 70);
        // Clears the top, right and bottom drawables so that only the resized left icon remains.
        mEmailEdt.setCompoundDrawables(emailLeftDrawable, null, null, null);
    }
}
