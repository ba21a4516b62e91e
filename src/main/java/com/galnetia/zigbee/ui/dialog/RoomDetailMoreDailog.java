/*
 * Shows a drop-down menu for the room detail screen as a PopupWindow with three entries: manage
 * bulbs, rename the room and change its image. Each click logs an event through UmengUtils and
 * then dismisses the menu. After that it either opens a screen through ElementActivityFactory for
 * the current room or asks the foreground room detail activity to show its photo picker. The room
 * is held in mRoomInfobean and is read only when a click happens.
 */
package com.galnetia.zigbee.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.ui.activity.ElementRoomDetailActivity;
import com.galnetia.zigbee.utils.UmengUtils;

import rx.functions.Action1;

/**
 * 房间详情界面 更多菜单弹窗
 * 
 */
public class RoomDetailMoreDailog extends PopupWindow {

	/** 管理灯项 */
	private View mManagerBulbsBut;
	
	/** 修改名字 */
	private View mEditNameBut;
	
	/** 修改图片 */
	private View mChangeImageBut;
	
	/** 房间数据 */
	private RoomInfoBean mRoomInfobean;

	public RoomDetailMoreDailog(Context context ,RoomInfoBean roomInfoBean) {
		super(context);
		this.mRoomInfobean = roomInfoBean;
		initView(context);
	}

	/**
	 * Inflates the menu layout with no parent, so the popup's own WRAP_CONTENT size applies
	 * instead of a parent's layout params.
	 */
	private void initView(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.element_dialog_room_detail_more, null);
		setContentView(dialogView);
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key events, so the back key closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		// Sets a fully transparent background (alpha 0), so only the layout's own drawing shows.
		// PopupWindow needs a non-null background for outside-touch and back-key dismissal on
		// older platform versions.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		
		initAddRoomMoreDialog(dialogView);
	}

	/**
	 * 初始化界面
	 * @param dialogView
	 */
	private void initAddRoomMoreDialog(View dialogView) {
		mManagerBulbsBut = dialogView.findViewById(R.id.iv_room_manager_bulbs);
		mEditNameBut = dialogView.findViewById(R.id.iv_room_edit_name);
		mChangeImageBut = dialogView.findViewById(R.id.iv_room_change_image);
		
		RxView.clicks(mManagerBulbsBut).subscribe(new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				UmengUtils.onEvent("Element_Scence_Room_ManageBulbs", "房间详情界面，菜单-管理灯项被点击");
				// The menu is dismissed first in each handler, so it is gone before the next
				// screen or dialog appears.
				dismiss();
				ElementActivityFactory.jumpRoomDetailBulbsRemove(mRoomInfobean);
			}
		});
		
		RxView.clicks(mEditNameBut).subscribe(new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				UmengUtils.onEvent("Element_Scence_Room_EditName", "房间详情界面，菜单-编辑房间名被点击");
				dismiss();
				ElementActivityFactory.jumpModifyRoomName(mRoomInfobean);
			}
		});
		
		RxView.clicks(mChangeImageBut).subscribe(new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				UmengUtils.onEvent("Element_Scence_Room_ChangeImage", "房间详情界面，菜单-改房间图片被点击");
				dismiss();
				showPhotoDialog();
			}
		});
		
	}
	
	private void showPhotoDialog(){
		// Opens the photo picker only when the foreground activity is an
		// ElementRoomDetailActivity. If it is any other activity, or null, the click only closes
		// the menu.
		Activity activity = ElementBaseToolbarActivity.getForegroundActivity();
		if(activity instanceof ElementRoomDetailActivity){
			((ElementRoomDetailActivity)activity).showSelectPhotoDialog();
		}
	}

	/**
	 * Replaces the room the menu acts on. The handlers read this field at click time, so the new
	 * room applies to every later click.
	 */
	public void setRoomInfobean(RoomInfoBean mRoomInfobean) {
		this.mRoomInfobean = mRoomInfobean;
	}
	
}
