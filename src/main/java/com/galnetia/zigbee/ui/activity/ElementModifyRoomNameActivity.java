/*
 * Renames a room. The RoomInfoBean arrives as the "roomdetaildata" extra, its name pre-fills the
 * edit field, and seven preset labels copy their text into the field when tapped. Saving sends an
 * UpdateRoomInfoBean that carries the new name together with the room's id, brightness and colour
 * temperature. A success renames the bean and returns it. A duplicate-name code opens a warning
 * dialog, and other failures show a toast. Leaving by back also returns RESULT_OK with the bean,
 * so the caller always receives the current room data.
 */
package com.galnetia.zigbee.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.UpdateRoomInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.global.HttpRequestCode;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.dialog.WarnDialog;
import com.galnetia.zigbee.ui.widget.LimitEditText;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.ViewUtils;

import rx.functions.Action1;

public class ElementModifyRoomNameActivity extends ElementBaseToolbarActivity {

    private Button mBtnSave;
	private LimitEditText mEditText;
	private String mOldName;
	private RoomInfoBean mRoomInfoBean;
	private TextView mBedroom;
	private TextView mLivingroom;
	private TextView mDen;
	private TextView mGarage;
	private TextView mPorch;
	private TextView mKitchen;
	/**
	 * These labels serve only as click sources; their displayed text, whatever the layout sets, is
	 * what gets copied into mEditText.
	 */
	private TextView mDinning;

	@Override protected int getLayoutId() {
		return R.layout.element_activity_modify_room_name;
	}

	@Override protected void initLayout() {
		setToolBarTitle(getString(R.string.room_edit_name));
		mBtnSave = (Button) findViewById(R.id.bt_save);
		mBedroom = (TextView) findViewById(R.id.defultname1);
		mLivingroom = (TextView) findViewById(R.id.defultname2);
		mDinning = (TextView) findViewById(R.id.defultname3);
		mGarage = (TextView) findViewById(R.id.defultname4);
		mPorch = (TextView) findViewById(R.id.defultname5);
		mKitchen = (TextView) findViewById(R.id.defultname6);
		mDen = (TextView) findViewById(R.id.defultname7);

		mEditText = (LimitEditText) findViewById(R.id.et_room_name);
		RxView.clicks(mBtnSave).subscribe(new Action1<Void>() {
			@Override public void call(Void aVoid) {
				final String newName = mEditText.getText().toString();
				if(TextUtils.isEmpty(newName)){
					ToastUtils.showNormalLongToast(getString(R.string.room_name_empty));
					return;
				}
				// The comparison ignores case, so changing "kitchen" to "Kitchen" counts as no
				// change and is rejected with a toast rather than sent.
				if(newName.equalsIgnoreCase(mOldName)){
					ToastUtils.showNormalLongToast(getString(R.string.room_name_same));
					return;
				}
				// The dialog appears only after the local checks pass, and both observer callbacks
				// hide it.
				showLoadingDialog();
				final UpdateRoomInfoBean updateRoomInfoBean = new UpdateRoomInfoBean();
				updateRoomInfoBean.setRoomName(newName);
				updateRoomInfoBean.setRoomId(mRoomInfoBean.getRoomId());
				// Brightness and colour temperature are copied from the current bean, so the
				// update request carries the room's existing values alongside the new name.
				updateRoomInfoBean.setBrightness(mRoomInfoBean.getBrightness());
				updateRoomInfoBean.setColortemperature(mRoomInfoBean.getColortemperature());
				DataCenterManager.getInstance().updateRoomInfo(updateRoomInfoBean).subscribe
					(new ElementObserver<RespBaseBean>() {
					@Override
					public void onNext(RespBaseBean respBaseBean) {
						hideLoadingDialog();
						// Only an accepted update renames the local bean before returning it under
						// "roomdetaildata" and closing.
						if(respBaseBean.isRequestSuccess()) {
							mRoomInfoBean.setRoomName(newName);
							setResult(RESULT_OK,getIntent().putExtra("roomdetaildata",mRoomInfoBean));
							finish();
						}else{
							// A reply code equal to HttpRequestCode.ROOM_NAME_REPEAT gets a
							// warning dialog instead of a toast. Other codes are logged together
							// with the request and then shown as a generic failure toast.
							if(respBaseBean.getRespCode()==HttpRequestCode.ROOM_NAME_REPEAT) {
								isExistRoomName();
							}else{
								LogUtils.e(respBaseBean.getRespCode()+" "+updateRoomInfoBean
									.toString());
								ToastUtils.showNormalShortToast(getString(R.string
									.modify_name_fail));
							}
						}
					}

					@Override public void onError(Throwable e) {
						hideLoadingDialog();
						ToastUtils.showNormalShortToast(getString(R.string.modify_name_fail));
						super.onError(e);
					}
				});
			}
		});
		// Preset labels only fill the field; the user still has to press save, which applies the
		// same empty and same-name checks.
		RxView.clicks(mBedroom).subscribe(new Action1<Void>() {
			@Override public void call(Void aVoid) {
				String defaultname = mBedroom.getText().toString();
				mEditText.setText(defaultname);
			}
		});
		RxView.clicks(mLivingroom).subscribe(new Action1<Void>() {
			@Override public void call(Void aVoid) {
				String defaultname = mLivingroom.getText().toString();
				mEditText.setText(defaultname);
			}
		});
		RxView.clicks(mDen).subscribe(new Action1<Void>() {
			@Override public void call(Void aVoid) {
				String defaultname = mDen.getText().toString();
				mEditText.setText(defaultname);
			}
		});
		RxView.clicks(mGarage).subscribe(new Action1<Void>() {
			@Override public void call(Void aVoid) {
				String defaultname = mGarage.getText().toString();
				mEditText.setText(defaultname);
			}
		});
		RxView.clicks(mPorch).subscribe(new Action1<Void>() {
			@Override public void call(Void aVoid) {
				String defaultname = mPorch.getText().toString();
				mEditText.setText(defaultname);
			}
		});
		RxView.clicks(mKitchen).subscribe(new Action1<Void>() {
			@Override public void call(Void aVoid) {
				String defaultname = mKitchen.getText().toString();
				mEditText.setText(defaultname);
			}
		});
		RxView.clicks(mDinning).subscribe(new Action1<Void>() {
			@Override public void call(Void aVoid) {
				String defaultname = mDinning.getText().toString();
				mEditText.setText(defaultname);
			}
		});
	}

	/**
	 * Shows the duplicate-name warning with centred text. The OK button only dismisses the dialog,
	 * leaving the typed name in place for further editing.
	 */
	private void isExistRoomName(){
		WarnDialog warnDialog = new WarnDialog(this);
		warnDialog.setListener(new WarnDialog.OnClickListener() {
			@Override public void onOKButtonClick(Dialog d) {
				d.dismiss();
			}
		});
		warnDialog.setWarnContent(getString(R.string.modify_roomname_warn));
		warnDialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
		warnDialog.show();
	}

	@Override protected void initData() {
		// The caller must pass the room under "roomdetaildata". mEditText must already be bound by
		// initLayout, and mOldName keeps the starting name for the same-name check on save.
		mRoomInfoBean = (RoomInfoBean) getIntent().getExtras().getSerializable("roomdetaildata");
		mOldName = mRoomInfoBean.getRoomName();
		mEditText.setText(mOldName);
		// Places the cursor after the last character of the prefilled name.
		mEditText.setSelection(mOldName.length());
	}
	@Override
	public void onBackPressed() {
		ViewUtils.hideEditTextAutoFocus(this);
		// Back always reports RESULT_OK with the bean, whether or not a rename happened. After a
		// failed or skipped save, the bean still holds the original name.
		setResult(RESULT_OK,getIntent().putExtra("roomdetaildata",mRoomInfoBean));
		super.onBackPressed();
	}
}
