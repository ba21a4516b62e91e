/*
 * Changes the account password. Three length-limited fields collect the old, new and confirmation
 * passwords. validatePassword checks them in a fixed order and stops at the first problem with a
 * toast; only if every check passes does commitNewPwd send a ModifyPwdBean through
 * DataCenterManager. On success the new password replaces the stored one in UserCenterManager and
 * the app jumps to the login screen. Server rejections and request errors show toasts and leave
 * the user on this screen.
 */
package com.galnetia.zigbee.ui.activity;

import android.widget.Button;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.ModifyPwdBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.widget.LimitEditText;
import com.galnetia.zigbee.utils.StringUtils;

import java.util.regex.Pattern;

import rx.functions.Action1;

public class ElementModifyPwdActivity extends ElementBaseActivity {
	private LimitEditText mOldPwd, mNewPwd, mConfirmPwd;
    private Button mBtnSave;

    @Override protected int getLayoutId() {
        return R.layout.element_activity_modify_pwd;
    }

    @Override protected void initLayout() {
        setToolBarTitle(getString(R.string.modify_password));
        mOldPwd = (LimitEditText) findViewById(R.id.old_pwd);
        mNewPwd = (LimitEditText) findViewById(R.id.new_pwd);
        mConfirmPwd = (LimitEditText) findViewById(R.id.new_pwd_confirm);
        // Caps typing at the account password maximum; pwd_pattern separately enforces 8 to 50
        // characters for the new and confirmation passwords.
        mOldPwd.setmLimitCount(Constants.ACCOUNT_PWD_LENGTH_MAX);
        mNewPwd.setmLimitCount(Constants.ACCOUNT_PWD_LENGTH_MAX);
        mConfirmPwd.setmLimitCount(Constants.ACCOUNT_PWD_LENGTH_MAX);
        mBtnSave = (Button) findViewById(R.id.bt_save);
        RxView.clicks(mBtnSave).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                commitNewPwd();
            }
        });
    }

    private void commitNewPwd() {
        // A failed validation has already shown its own toast, so the method simply stops.
        if (!validatePassword()) return;
        final String oldPwd = mOldPwd.getText().toString();
        final String newPwd = mNewPwd.getText().toString();
        ModifyPwdBean bean = new ModifyPwdBean();
        bean.setOldPwd(oldPwd);
        bean.setNewPwd(newPwd);
        showLoadingDialog();
        DataCenterManager.getInstance().modifyPwd(bean)
            .subscribe(new ElementObserver<RespBaseBean>() {
                @Override public void onNext(RespBaseBean respBaseBean) {
                    if (respBaseBean != null && respBaseBean.isRequestSuccess()) {
                        // The stored password is replaced before the jump to login, so the app
                        // holds the new credentials from then on.
                        UserCenterManager.getInstance().setPassword(newPwd);
                        Toast.makeText(mContext, R.string.pwd_success, Toast.LENGTH_SHORT).show();
                        ElementActivityFactory.jumpActivityLogin();
                    } else {
                        // A return code of 2 selects the pwd_fail message. Any other failure,
                        // including a null reply, shows password_not_changed.
                        if (respBaseBean != null && respBaseBean.getRet() == 2) {
                            Toast.makeText(mContext, R.string.pwd_fail, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, R.string.password_not_changed, Toast.LENGTH_SHORT).show();
                        }
                    }
                    hideLoadingDialog();
                }

                @Override public void onError(Throwable e) {
                    hideLoadingDialog();
                    // Every request error is reported with the long timeout toast, whatever its
                    // cause.
                    Toast.makeText(mContext, R.string.networt_request_timout, Toast.LENGTH_LONG).show();
                    super.onError(e);
                }
            });
    }

	/**
	 * Requires at least one uppercase letter, one lowercase letter, and one digit or non-word
	 * character, in 8 to 50 characters of any kind. "Abcdefg1" matches, "abcdefg1" fails for
	 * lacking an uppercase letter, and "Ab1" fails on length.
	 */
	private static final String pwd_pattern = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9\\W])[0-9A-Za-z\\s\\S]{8,50}$";

	/**
	 * Checks run in order: the old field, then the new field, then the confirmation field, then
	 * the cross-field rules. The first failure shows a toast and returns false. Every emptiness
	 * and pattern result is computed up front, but only the first failing branch is reported. The
	 * old password goes through StringUtils.isPasswordValid, whereas the new and confirmation
	 * passwords must match pwd_pattern. Example: if the old password passes its check, new
	 * "Newpass1" with confirm "Newpass2" clears every field check and fails at the equality test
	 * with new_pwd_is_not_equal.
	 */
	private boolean validatePassword() {
		String oldPwd = mOldPwd.getText().toString();
		boolean b_oldpwd_isEmpty = StringUtils.isEmpty(oldPwd);
		boolean isOldPwd   = StringUtils.isPasswordValid(oldPwd);
		String newPwd = mNewPwd.getText().toString();
		boolean isNewPwdMatch = Pattern.matches(pwd_pattern, newPwd);
		boolean b_newpwd_isEmpty = StringUtils.isEmpty(newPwd);
		String confirmPwd = mConfirmPwd.getText().toString();
		boolean isconfirmPwdMatch = Pattern.matches(pwd_pattern, confirmPwd);
		boolean b_confirmpwd_isEmpty = StringUtils.isEmpty(confirmPwd);
		if(b_oldpwd_isEmpty){
			Toast.makeText(this, R.string.et_old_pwd, Toast.LENGTH_SHORT).show();
			return false;
		}else if(!isOldPwd){
			Toast.makeText(this, R.string.et_pwd_length, Toast.LENGTH_SHORT).show();
			return false;
		}else if(b_newpwd_isEmpty){
			Toast.makeText(this, R.string.et_new_pwd, Toast.LENGTH_SHORT).show();
			return false;
		}else if(!isNewPwdMatch){
			Toast.makeText(this, R.string.pwdnotlength, Toast.LENGTH_SHORT).show();
			return false;
		}else if(b_confirmpwd_isEmpty){
			Toast.makeText(this, R.string.et_confirm_pwd, Toast.LENGTH_SHORT).show();
			return false;
		}else if(!isconfirmPwdMatch){
			Toast.makeText(this, R.string.pwdnotlength, Toast.LENGTH_SHORT).show();
			return false;
		}else if (!newPwd.equals(confirmPwd)) {
			Toast.makeText(this, R.string.new_pwd_is_not_equal, Toast.LENGTH_SHORT).show();
			return false;
		}else if(newPwd.equals(oldPwd)){
		  Toast.makeText(this,getString(R.string.new_pwd_same_old_pwd),Toast.LENGTH_SHORT).show();
      return false;
    }
		return true;
	}


}
