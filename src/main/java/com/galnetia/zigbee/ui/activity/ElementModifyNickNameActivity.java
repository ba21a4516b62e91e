/*
 * Lets the signed-in user change their nickname. The current nickname pre-fills the edit field, or
 * the email account when no nickname is stored. Saving posts a "nick_name" JSON body through
 * DataCenterManager. On success the new value is stored in UserCenterManager and the screen
 * closes; otherwise a toast reports the failure.
 */
package com.galnetia.zigbee.ui.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.widget.LimitEditText;

import rx.Observable;
import rx.functions.Action1;

public class ElementModifyNickNameActivity extends ElementBaseActivity {

  private Button mBtnSave;
  private LimitEditText mEditText;
  /**
   * Holds the value shown at start and is used to detect an unchanged entry; it may be the email
   * account rather than a stored nickname.
   */
  private String mOldNickname;

  @Override protected int getLayoutId() {
    return R.layout.element_activity_modify_nick_name;
  }

  @Override protected void initLayout() {
    initView();
  }

  @Override protected void initData() {
    super.initData();
    mOldNickname = UserCenterManager.getInstance().getNickname();
    if (TextUtils.isEmpty(mOldNickname)) {
      // Fallback for users with no nickname, so the field shows the email account instead of an
      // empty string.
      mOldNickname = UserCenterManager.getInstance().getEmailAccount();
    }
    mEditText.setText(mOldNickname);
  }

  private void initView() {
    setToolBarTitle(getString(R.string.modify_nickname));
    mBtnSave = (Button) findViewById(R.id.bt_save);
    mEditText = ((LimitEditText) findViewById(R.id.et_nick_name));
    RxView.clicks(mBtnSave).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        saveNickName();
      }
    });
  }

  private void saveNickName() {
    final String newNickname = mEditText.getText().toString();
    if (TextUtils.isEmpty(newNickname)) {
      Toast.makeText(this, R.string.should_input_nickname, Toast.LENGTH_SHORT).show();
    } else if (newNickname.equals(mOldNickname)) {
      finish();
    } else {
      JsonObject object = new JsonObject();
      object.add("nick_name", new JsonPrimitive(newNickname));
      Observable<RespBaseBean> observable = DataCenterManager.getInstance().modifyNickname(object);
      showLoadingDialog();
      observable.subscribe(new ElementObserver<RespBaseBean>() {
        @Override public void onNext(RespBaseBean respBaseBean) {
          if (respBaseBean != null && respBaseBean.isRequestSuccess()) {
            // The locally cached nickname is replaced only after the server confirms the change.
            UserCenterManager.getInstance().setNickname(newNickname);
            finish();
          } else {
            Toast.makeText(mContext, R.string.modify_nickname_failed, Toast.LENGTH_SHORT).show();
          }
          hideLoadingDialog();
        }

        // A request error ends the same way as a rejected reply and then passes to
        // ElementObserver's own error handling.
        @Override public void onError(Throwable e) {
          hideLoadingDialog();
          Toast.makeText(mContext, R.string.modify_nickname_failed, Toast.LENGTH_SHORT).show();
          super.onError(e);
        }
      });
    }
  }
}
