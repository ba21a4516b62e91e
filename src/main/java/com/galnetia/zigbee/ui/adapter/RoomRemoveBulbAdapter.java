/*
 * Lists the bulbs of one room, each row showing its name, its active time as days and hours, a
 * signal icon, its brightness as a percentage and an online or offline product icon, with a delete
 * button. Tapping delete opens a yes/no dialog titled with the room name. Confirming sends a
 * room-delete-devices request for that bulb's MAC and, on success, removes the row and asks the
 * activity to refresh. The activity reference mActivity comes from setActivity or, when null, from
 * the foreground activity if that is the remove-bulb page. When the last bulb is gone, the
 * activity's result is set to OK and the app jumps to the main screen.
 */
package com.galnetia.zigbee.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.RoomDelDevicesBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementRoomDetailRemoveBulbActivity;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.holder.RoomRemoveBulbHolder;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomRemoveBulbAdapter extends BaseAdapter<RespLedInfoBean,RoomRemoveBulbHolder>{

	private ElementRoomDetailRemoveBulbActivity mActivity;

	public void setActivity(ElementRoomDetailRemoveBulbActivity activity) {
		this.mActivity = activity;
	}

	public RoomRemoveBulbAdapter(List<RespLedInfoBean> mDatas) {
		super(mDatas);
	}
	
	public RoomRemoveBulbAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public RoomRemoveBulbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RoomRemoveBulbHolder holder = new RoomRemoveBulbHolder(LayoutInflater.from(ElementBaseToolbarActivity.getForegroundActivity()).inflate(R.layout.element_item_room_remove_bulb_layout, parent, false));

		return holder;
	}

	@Override
	public void onBindViewHolder(RoomRemoveBulbHolder holder, int position) {

		RespLedInfoBean bean = mDatas.get(position);
		int productId = ElementUtils.getProductId(bean.getProductCode());
		
		holder.getBulbNameTxt().setText(bean.getName());
		
		holder.getBulbActivehoursTxt().setText(calculateActiveHours(bean.getActiveHours()));
		
		holder.getBulbSignalqualityTxt().setCompoundDrawablesWithIntrinsicBounds(
				getSignalQuality(bean.getSignalQuality()), null, null, null);
		
		holder.getBulbBrightnessTxt().setText(UIUtils.getString(R.string.percentage_value, ElementUtils.get255Convet100(bean.getBrightness())));
		
		// The row position is kept as the button's tag so the shared click listener knows which
		// bulb to remove, and it is rewritten on every bind.
		holder.getDeleteBut().setTag(position);
		holder.getDeleteBut().setOnClickListener(onClickListener);
		
		// Only an isOnline of exactly 1 counts as online and uses column 0 of the product's icon
		// row; every other value uses column 2.
		if (bean.getIsOnline() == 1) {
			
			holder.getBulbImage().setImageResource(Constants.ProductIcons[productId][0]);
		} else {
			
			holder.getBulbImage().setImageResource(Constants.ProductIcons[productId][2]);
		}
		
		
	}
	
	/**
	 * 计算小时数量...
	 * @param hours
	 * @return
	 */
	private String calculateActiveHours(int hours) {
		
		// Splits the hours into whole days and a remainder: for 50 hours, day is 2 and last is 2,
		// giving 2, the day string, 2, then the hours string, with no spaces added here.
		int day = hours/24;
		int last = hours%24;
		
		StringBuffer buffer = new StringBuffer();

		buffer.append(day)
			  .append(mContext.getString(R.string.day))
			  .append(last)
			  .append(mContext.getString(R.string.hours));
		
		return buffer.toString();
	}
	
	/**
	 * Maps signal levels 1 to 5 onto SignalIcons[0] to [4], with resources taken from the
	 * foreground activity; any other value leaves dra null, so the row's left drawable is cleared
	 * and no signal icon shows.
	 */
	private Drawable getSignalQuality(int signalStrength) {
		Drawable dra = null;
		Activity activity = ElementBaseToolbarActivity.getForegroundActivity();
		
		switch (signalStrength) {
			case 1:
				dra = activity.getResources().getDrawable(Constants.SignalIcons[0]);
				
				break;
			case 2:
				dra = activity.getResources().getDrawable(Constants.SignalIcons[1]);
				
				break;
			case 3:
				dra = activity.getResources().getDrawable(Constants.SignalIcons[2]);
				
				break;
			case 4:
				dra = activity.getResources().getDrawable(Constants.SignalIcons[3]);
				
				break;
			case 5:
				dra = activity.getResources().getDrawable(Constants.SignalIcons[4]);
				
				break;
		}
		
		return dra;
	}

	/**
	 * One listener serves every row's delete button and reads the position from the button tag;
	 * only the right (OK) button starts the removal, while both buttons dismiss the dialog.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(final View view) {
			
			final ConfirmYesNoDialog dialog = new ConfirmYesNoDialog(mContext);
			
			dialog.setLeftButTitle(mContext.getString(R.string.default_dialog_cancel));
			dialog.setRightButTitle(mContext.getString(R.string.default_dialog_ok));
			// The title is built from mActivity's room name, so mActivity must already be set when
			// a delete button is clicked.
			dialog.setDialogTitle(String.format(mContext.getString(R.string.remove_bulb_hint), mActivity.getRoomInfoBean().getRoomName()));
			dialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
				
				@Override
				public void onRightButtonClick() {
					
					onRemoveBulb((Integer)view.getTag());

					dialog.dismiss();
				}
				
				@Override
				public void onLeftButtonClick() {
					dialog.dismiss();
					
				}
			});
			
			dialog.show();
			
		}
	};
	
	/**
	 * 移除灯泡...
	 */
	private void onRemoveBulb(final int position) {
		
		// When this is the only bulb, a long toast with delete_bulb_and_room is shown first, and
		// the request still goes ahead.
		if(mDatas != null && mDatas.size() == 1){
			Toast.makeText(ElementBaseToolbarActivity.getForegroundActivity(), mActivity.getString(R.string.delete_bulb_and_room), Toast.LENGTH_LONG).show();
		}
		// Fills mActivity from the foreground page if needed, before the loading dialog is shown
		// on it.
		checkActivityEmpty();
		mActivity.showdelayLoadingDialog();
		
		final RespLedInfoBean bean = mDatas.get(position);

		// The bulb is named to the server by its device MAC, sent as a one-element device UUID
		// list together with the room id.
		RoomDelDevicesBean requestBean = new RoomDelDevicesBean();
		
		requestBean.setRoomId(mActivity.getRoomInfoBean().getRoomId());
		
		List<String> uuids = new ArrayList<String>(1);
		
		uuids.add(bean.getDeviceMAC());
		
		requestBean.setDeviceUuidList(uuids);

		DataCenterManager.getInstance().roomDelDevices(requestBean)
			      .subscribe(new ElementObserver<RespBaseBean>() {
							@Override
							public void onNext(RespBaseBean resp) {
								mActivity.hideLoadingDialog();
								if (resp.isRequestSuccess()) {
									// 删除项目
									mDatas.remove(position);
									notifyItemRemoved(position);
									notifyItemRangeChanged(position, getItemCount());
									// 设置刷新
									onBackRefreshData();
									// 判断当前数据是否为空
									checkDatasEmpty();

								} else {
									Toast.makeText(ElementBaseToolbarActivity.getForegroundActivity(),
											mActivity.getString(R.string.delete_bulb_from_room_fail), Toast.LENGTH_LONG).show();
								}

							}

							@Override
							public void onError(Throwable e) {
								// An error shows the same failure toast as an unsuccessful
								// response and leaves the list unchanged.
								mActivity.hideLoadingDialog();
								Toast.makeText(ElementBaseToolbarActivity.getForegroundActivity(), 
										mActivity.getString(R.string.delete_bulb_from_room_fail), Toast.LENGTH_LONG).show();
								super.onError(e);
							}
						});

	}
	
	/**
	 * 返回刷新数据
	 */
	private void onBackRefreshData() {
		// Lets the activity reload its data after each successful removal.
		checkActivityEmpty();
		mActivity.onBackRefreshData();
	}
	
	/**
	 * 判断是否为空
	 */
	private void checkDatasEmpty() {
		// This runs after every successful removal, but only an empty list sets RESULT_OK and
		// jumps to the main screen.
		if (mDatas.isEmpty()) {
			checkActivityEmpty();
			mActivity.setResult(Activity.RESULT_OK);
			ElementActivityFactory.jumpActivityMain();
		} 
	}
	
	/**
	 * 
	 * if the activity is null, use the foreground activity when it is the remove-bulb page
	 */
	private void checkActivityEmpty() {
		// If mActivity is already set, or the foreground page is another activity, mActivity is
		// left unchanged, so it can still be null afterwards.
		if (mActivity == null && ElementBaseToolbarActivity.getForegroundActivity() instanceof ElementRoomDetailRemoveBulbActivity) {
			mActivity = (ElementRoomDetailRemoveBulbActivity)ElementBaseToolbarActivity.getForegroundActivity();
		}
	}

}
