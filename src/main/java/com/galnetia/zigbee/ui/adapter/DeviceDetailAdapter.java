/*
 * Lists the LEDs of one gateway as rows showing name, version, activation date, MAC, room, a state
 * icon and a signal icon, each row with edit and delete buttons. Edit opens the rename screen for
 * the row's bean. Delete first asks for confirmation in a reused dialog. It then runs the gateway
 * delete call on an io thread and handles the result code on the main thread: 0 removes the row,
 * rebinds the rows after it and asks a foreground hub detail screen to refresh, while any other
 * code shows a failure toast. A loading dialog covers the request and is hidden on both the result
 * and the error path.
 */
package com.galnetia.zigbee.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementHubDetailActivity;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.dialog.LoadingProgressDialog;
import com.galnetia.zigbee.ui.holder.DeviceDetailHolder;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UIUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceDetailAdapter extends
		BaseHeaderAdapter<RespLedInfoBean, DeviceDetailHolder>{

	/**
	 * Created on the first showLoading with whatever activity is in the foreground at that moment,
	 * then reused for later deletes.
	 */
	private LoadingProgressDialog mLodingDialog;
	/**
	 * Built once by initDialog. Each showDeleteDialog replaces its click listener, so the confirm
	 * button acts on the most recently tapped position.
	 */
	private ConfirmYesNoDialog mDeleteDialog;
	/**
	 * Source of the rows read while binding; it is also passed with each bulb to the delete call.
	 */
	private RespGatewayInfoBean mGatewayInfoBean;
	
	public DeviceDetailAdapter(RespGatewayInfoBean gatewayInfoBean) {
		super(gatewayInfoBean.getLedList());
		this.mGatewayInfoBean=gatewayInfoBean;
	}

	@Override
	public DeviceDetailHolder onElementCreateViewHolder(ViewGroup parent) {
		return new DeviceDetailHolder(LayoutInflater.from(ElementBaseActivity.getForegroundActivity()).inflate(R.layout.element_item_device_detail_layout, parent, false));
	}

	@Override
	public void onElementBindViewHolder(DeviceDetailHolder holder, final int position) {
			RespLedInfoBean bean=mGatewayInfoBean.getLedList().get(position);
			// Rows whose bean has neither a MAC nor a gateway UUID are cleared and return early,
			// so they show nothing from the recycled holder and their buttons do nothing.
			if(null==bean.getDeviceMAC()&&null==bean.getGatewayUuid()){
				holder.getBulbName().setText("");
				holder.getBulbVersion().setText("");
				holder.getBulbDate().setText("");
				holder.getBulbMac().setText("");
				holder.getBulbScenes().setText("");
				holder.getImageBulb().setImageDrawable(null);
				holder.getImageSignalIcon().setImageDrawable(null);
				holder.getDeleteBut().setTag(null);
				holder.getDeleteBut().setOnClickListener(null);
				holder.getEditBut().setTag(null);
				holder.getEditBut().setOnClickListener(null);
				return;
			}
			// The product id selects the row of ProductIcons used below: column 0 means online and
			// on, 1 means online and off, and 2 means offline.
			int modelId=ElementUtils.getProductId(bean.getProductCode());
			holder.getBulbName().setText(bean.getName());
			
			holder.getBulbVersion().setText(UIUtils.getString(R.string.version_name, bean.getDeviceVersion()));
			// Only the part before the first space is shown, so a start time "A B" puts "A" in the
			// date text. The loop also logs every piece.
			String[] dates = bean.getStartTime().split(" ");
			String currentDate = null;
			for (int i = 0; i < dates.length; i++) {
				LogUtils.i("dates[" + i + "]:" + dates[i]);
				currentDate = dates[0];
			}
			holder.getBulbDate().setText(UIUtils.getString(R.string.activationdata_name,currentDate));
			holder.getBulbMac().setText(UIUtils.getString(R.string.bulb_mac_addr, bean.getDeviceMAC()));
			// An empty room name falls back to the literal text "No room".
			if(!StringUtils.isEmpty(bean.getRoomName())){
				holder.getBulbScenes().setText(UIUtils.getString(R.string.scenes_name, bean.getRoomName()));
			}else{
				holder.getBulbScenes().setText(UIUtils.getString(R.string.scenes_name,"No room"));
			}
			// The delete button carries the list index fixed at bind time. After a removal,
			// notifyItemRangeChanged rebinds the later rows so their tags shift down by one.
			holder.getDeleteBut().setTag(position);
			holder.getDeleteBut().setOnClickListener(deleteBut);
			
			// The edit button carries the bean itself, which is handed to the rename screen on
			// click.
			holder.getEditBut().setTag(bean);
			holder.getEditBut().setOnClickListener(editButtonListener);
			
			if(bean.getIsOnline()==1){					
					if(bean.getOnOff()==1){						
						holder.getImageBulb().setImageResource(Constants.ProductIcons[modelId][0]);
					}else{
						holder.getImageBulb().setImageResource(Constants.ProductIcons[modelId][1]);
					}
			}else{
				holder.getImageBulb().setImageResource(Constants.ProductIcons[modelId][2]);
			}
			
			int rssi = bean.getSignalQuality();
			LogUtils.e("alex add: bean.getSignalValue() = " + bean.getSignalQuality());
			// Signal levels 1 to 5 map to SignalIcons[0..4]; for example, level 3 uses
			// SignalIcons[2]. Offline rows and values outside 1 to 5 show SignalIcons[0], the same
			// icon as level 1.
			if (bean.getIsOnline() == 1 && rssi > 0 && rssi <= 5) { 
				holder.getImageSignalIcon().setImageResource(Constants.SignalIcons[rssi-1]);
			} else { 
				holder.getImageSignalIcon().setImageResource(Constants.SignalIcons[0]);
			} 
			
	}
	
	private View.OnClickListener deleteBut=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			showDeleteDialog(position);
			
		}
	};
	
	private void showDeleteDialog(final int position) {
		initDialog();
		// The bean for the analytics event is read after deleteBulb starts. The removal from
		// mDatas happens later, in the main-thread result callback, so the read still gets the row
		// being deleted.
		mDeleteDialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
			
			@Override
			public void onRightButtonClick() {
				deleteBulb(position);
				RespLedInfoBean bean = mDatas.get(position);
				UmengUtils.onEvent(mContext, "Element_Scence_DeviceDetail_BulbDelete", "调用deleteDevicesSuccess.json接口删除 " + bean.getDeviceMAC() + " 灯");
			}
			
			@Override
			public void onLeftButtonClick() {
				
			}
		});
		mDeleteDialog.show();
	}
	
	/** 删除灯泡的网络请求 */
	private void deleteBulb(final int position) {
		
		showLoading();
		
		Observable observable = Observable.create(new Observable.OnSubscribe<Integer>() {
					@Override
					public void call(Subscriber<? super Integer> subscriber) {
						// Runs on an io thread. The returned code reaches onNext on the main
						// thread, where 0 counts as success.
						int code = DataCenterManager.getInstance().deleteBulb(mDatas.get(position),mGatewayInfoBean);
						subscriber.onNext(code);
						subscriber.onCompleted();
					}
				});

		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ElementObserver<Integer>() {
					@Override
					public void onNext(final Integer integer) {
						if (integer == 0) {
							mDatas.remove(position);
							// List index position is notified as adapter position position + 1, so
							// adapter positions here run one ahead of the data index.
							notifyItemRemoved(position + 1);
							notifyItemRangeChanged(position + 1, getItemCount());
							onBackRefresh();
							ToastUtils.showNormalShortToast(UIUtils.getString(R.string.delete_bulb_success_hint));
						}else{
							ToastUtils.showNormalShortToast(UIUtils.getString(R.string.delete_bulb_fail_hint));
						}
						
						hideLoading();
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						hideLoading();
						Toast.makeText(ElementBaseActivity.getForegroundActivity(), UIUtils.getString(R.string.delete_bulb_fail_hint), Toast.LENGTH_SHORT).show();
						// Hides the loading dialog and shows the failure toast before passing the
						// error on to ElementObserver.
						super.onError(e);
					}
				});
		
	}

	private View.OnClickListener editButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			ElementActivityFactory.jumpModifyBulbName((RespLedInfoBean) view.getTag());
		}
		
	};
	
	private void showLoading() {
		initLoading();
		mLodingDialog.show();
	}
	
	
	/**
	 * Does nothing unless the foreground activity is an ElementHubDetailActivity.
	 */
	private void onBackRefresh() {
		if (ElementBaseActivity.getForegroundActivity() instanceof ElementHubDetailActivity) {
			((ElementHubDetailActivity) ElementBaseActivity.getForegroundActivity()).onBackRefresh();
		}
	}
	
	private void hideLoading() {
		// Does nothing when the loading dialog was never created or is already hidden.
		if (mLodingDialog != null && mLodingDialog.isShowing()) {
			mLodingDialog.dismiss();
		}
	}
	
	private void initLoading() {
		if (mLodingDialog == null) {
			mLodingDialog = new LoadingProgressDialog(ElementBaseActivity.getForegroundActivity());
		}
	}
	
	private void initDialog() {
		if (mDeleteDialog == null) {
			mDeleteDialog = new ConfirmYesNoDialog(ElementBaseActivity.getForegroundActivity());
			mDeleteDialog.setDialogTitle(UIUtils.getString(R.string.delete_bulb_hint));
		}
	}
}
