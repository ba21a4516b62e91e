/*
 * Lets the user rename a hub. The hub bean arrives as a serializable intent extra, and its current
 * name pre-fills a length-limited edit field. The save button sends the gateway UUID and the new
 * name to DataCenterManager. A successful reply records the new name on the bean and returns it as
 * the activity result, while a failure shows a toast and keeps the screen open. initData reads
 * mEditText, so it relies on initLayout having bound the views first.
 */
package com.galnetia.zigbee.ui.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.widget.LimitEditText;

import rx.Observable;
import rx.functions.Action1;

public class ElementModifyHubNameActivity extends ElementBaseActivity {

  private Button mBtnSave;
  private LimitEditText mEditText;
  private RespGatewayInfoBean hubBean;

  @Override protected int getLayoutId() {
    return R.layout.element_activity_modify_hub_name;
  }

  @Override protected void initLayout() {
    initView();
  }

  @Override protected void initData() {
    super.initData();
    // The caller must supply the hub under the "hubdetaildata" key, and onSaveSuccess sends the
    // bean back under the same key.
    hubBean = (RespGatewayInfoBean) getIntent().getExtras().getSerializable("hubdetaildata");
    mEditText.setText(hubBean.getName());
    // Places the cursor after the last character, for example at index 5 for a name such as
    // "Lamp1".
    mEditText.setSelection(hubBean.getName().length());
  }

  private void initView() {
    setToolBarTitle(getString(R.string.modify_hubname));
    mBtnSave = (Button) findViewById(R.id.bt_save);
    mEditText = (LimitEditText) findViewById(R.id.et_nick_name);
    RxView.clicks(mBtnSave).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        saveName();
      }
    });
  }

  private void saveName() {
    final String newName = mEditText.getText().toString();
    if (TextUtils.isEmpty(newName)) {
      Toast.makeText(this, R.string.should_input_nickname, Toast.LENGTH_SHORT).show();
    } else if (newName.equals(hubBean.getName())) {
      finish();
    } else {
      JsonObject object = new JsonObject();
      Gson gson = new Gson();
      // Wrapping the UUID in quotes and parsing it produces a JSON string element, so a
      // gatewayUuid of abc becomes the JSON value "abc" in the request body.
      object.add("gatewayUuid", gson.fromJson(new StringBuffer().append("\"")
          .append(hubBean.getGatewayUuid())
          .append("\"")
          .toString(), JsonElement.class));
      object.add("name", new JsonPrimitive(newName));
      Observable<RespBaseBean> observable = DataCenterManager.getInstance().modifyHubName(object);
      showLoadingDialog();
      observable.subscribe(new ElementObserver<RespBaseBean>() {
        @Override public void onNext(RespBaseBean respBaseBean) {
          if (respBaseBean != null && respBaseBean.isRequestSuccess()) {
            onSaveSuccess(newName);
          } else {
            if (respBaseBean != null && respBaseBean.isHubOffline()) {
              Toast.makeText(mContext, R.string.hub_offline, Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(mContext, R.string.modify_name_fail, Toast.LENGTH_SHORT).show();
            }
          }
          // Runs after both branches, so the loading dialog is dismissed whether the reply was
          // accepted or rejected.
          hideLoadingDialog();
        }

        @Override public void onError(Throwable e) {
          hideLoadingDialog();
          Toast.makeText(mContext, R.string.modify_name_fail, Toast.LENGTH_SHORT).show();
          super.onError(e);
        }
      });
    }
  }

  private void onSaveSuccess(String name) {
    // Sets RESULT_OK with the hub bean under "hubdetaildata", then records the new name on that
    // bean and leaves through onBackPressed.
    setResult(RESULT_OK, getIntent().putExtra("hubdetaildata", hubBean));
    hubBean.setName(name);
    onBackPressed();
  }
}
