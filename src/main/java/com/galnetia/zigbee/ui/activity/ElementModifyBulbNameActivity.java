/*
 * Renames a bulb: it reads a RespLedInfoBean from the bulbdetaildata extra, shows its name, and on
 * Save sends the bulb's MAC and the new name through DataCenterManager. On success it returns the
 * bean with its name updated as the activity result and closes; on failure it shows a toast and
 * stays open.
 */
package com.galnetia.zigbee.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.widget.LimitEditText;

import rx.Observable;
import rx.functions.Action1;

public class ElementModifyBulbNameActivity extends ElementBaseActivity {
	private Button mBtnSave;
	private LimitEditText mEditText;
	private RespLedInfoBean mBulbBean;

    @Override
    protected void initLayout() {
        initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // The launching intent must carry extras with a RespLedInfoBean under bulbdetaildata whose
        // name is not null, or these lines throw.
        mBulbBean = (RespLedInfoBean) getIntent().getExtras().getSerializable("bulbdetaildata");

        mEditText.setText(mBulbBean.getName());
        // Places the cursor after the last character of the current name.
        mEditText.setSelection(mBulbBean.getName().length());
    }

    private void initView(){
		setToolBarTitle(getString(R.string.modify_bulbname));
		mBtnSave = (Button) findViewById(R.id.bt_save);
		mEditText = (LimitEditText) findViewById(R.id.et_nick_name);

		RxView.clicks(mBtnSave).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				saveBulbName();
			}
		});

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    @Override
    protected int getLayoutId() {
        return R.layout.element_activity_modify_bulb_name;
    }

    private void saveBulbName(){
		final String newBulbname = mEditText.getText().toString();
		// Checks run in order: empty input, unchanged name (closes with no request), then byte
		// length.
		if(TextUtils.isEmpty(newBulbname)){
			Toast.makeText(this, R.string.should_input_nickname, Toast.LENGTH_SHORT).show();
			return;
		}else if(newBulbname.equals(mBulbBean.getName())){
			finish();
			return;
		}else if(newBulbname.getBytes().length>Constants.NAME_LENGTH_MAX) {
		    Toast.makeText(this, R.string.edit_text_length_maximum, Toast.LENGTH_SHORT).show();
            return;
        }

		JsonObject object = new JsonObject();
		// The server key is deviceUuid, but its value is the bulb's MAC address.
		object.addProperty("deviceUuid", mBulbBean.getDeviceMAC());
		// The name is added as a JSON string primitive.
		object.addProperty("name", newBulbname);

		Observable<RespBaseBean> observable = DataCenterManager.getInstance().modifyBulbName(object);
		showLoadingDialog();
		observable.subscribe(new ElementObserver<RespBaseBean>() {
            @Override
            public void onNext(RespBaseBean respBaseBean) {
                // Success returns the name, an offline hub gets its own toast, and any other
                // reply, null included, shows the generic failure; the loading dialog is hidden in
                // every case.
                if (respBaseBean != null && respBaseBean.isRequestSuccess()) {
                    // Change the name.
                    onSaveSuccess(newBulbname);
                }else if (respBaseBean != null && respBaseBean.isHubOffline()){
                    Toast.makeText(mContext, R.string.hub_offline, Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(mContext, R.string.modify_name_fail, Toast.LENGTH_SHORT).show();
                }
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                Toast.makeText(mContext, R.string.modify_name_fail, Toast.LENGTH_SHORT).show();
                super.onError(e);
            }
        });
	}

	private void onSaveSuccess(String newName){
		// The result is the launching intent with the bean under the key the caller used, and its
		// name is set to the new value before onBackPressed closes the screen.
		setResult(Activity.RESULT_OK, getIntent().putExtra("bulbdetaildata", mBulbBean));
		mBulbBean.setName(newName);
		onBackPressed();
	}
}
