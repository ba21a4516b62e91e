/*
 * Shows a picker with two items, take a photo or choose an existing picture. It reports the choice
 * to a PhotoOperationListener and then closes.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;

import rx.functions.Action1;

public class SelectHeaderPhotoDialog extends ElementBaseDialog {
	
	/**
	 * 拍照/选择图片的操作回调
	 *
	 */
	public interface PhotoOperationListener{
		/**
		 * Called when the take-photo item is tapped, before the dialog dismisses.
		 */
		void toTakePhoto();	
		/**
		 * Called when the choose-picture item is tapped, before the dialog dismisses.
		 */
		void toSelectPicture();
	}

	private View mItemTakePhoto;
	private View mItemSelectPhoto;
	
	private PhotoOperationListener mListener;
	
	public SelectHeaderPhotoDialog(Context context,PhotoOperationListener listener){
		super(context);
		this.mListener = listener;
	}
	
	@Override
	protected void init() {
		// Back key and outside taps close the dialog without notifying the listener.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.element_dialog_select_head_photo);
		mItemTakePhoto = findViewById(R.id.item_take_photo);
		mItemSelectPhoto = findViewById(R.id.item_select_photo);
		
		RxView.clicks(mItemTakePhoto).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				// With a null listener the item still closes the dialog and does nothing else.
				if(mListener!=null){
					mListener.toTakePhoto();
				}
				dismiss();
			}
		});
		
		
		RxView.clicks(mItemSelectPhoto).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				if(mListener!=null){
					mListener.toSelectPicture();
				}
				dismiss();
			}
		});
	}
	
}
