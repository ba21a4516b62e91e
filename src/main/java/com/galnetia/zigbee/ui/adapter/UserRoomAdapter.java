/*
 * Shows the user's rooms as tiles, each with a name, an icon and a mask image that is hidden when
 * the room status is 1 and shown otherwise. Icons of the system type load from a package resource
 * URI built from the stored image key, and other icons load straight from the stored URL. Tapping
 * a tile's cover layout logs an analytics event and opens that room's detail page, with the room
 * bean carried as the view tag.
 */
package com.galnetia.zigbee.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.ui.holder.UserRoomHolder;
import com.galnetia.zigbee.utils.ImageLoaderUtils;
import com.galnetia.zigbee.utils.RoomImgUtils;

import com.galnetia.zigbee.utils.UmengUtils;

import java.util.List;

public class UserRoomAdapter extends BaseAdapter<RoomInfoBean,UserRoomHolder>{

	public UserRoomAdapter(List<RoomInfoBean> mDatas) {
		super(mDatas);
	}

	public UserRoomAdapter(Context context) {
		super(context);
	}

	@Override
	public UserRoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new UserRoomHolder(LayoutInflater.from(ElementBaseActivity.getForegroundActivity()).inflate(R.layout.element_item_user_room_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(UserRoomHolder holder, int position) {
		
		RoomInfoBean bean =  mDatas.get(position);
		
		if (holder.getNameViewTxt() != null) {
			
			holder.getNameViewTxt().setText(bean.getRoomName());
		}
		
		// The mask is set both ways on every bind, so a recycled holder never keeps the state of a
		// previous room.
		if (bean.getRoomStatus() == 1)  {
			
			if (holder.getIconMaskImg() != null) {
				holder.getIconMaskImg().setVisibility(View.INVISIBLE);
			}
		} else {
			if (holder.getIconMaskImg() != null) {
				holder.getIconMaskImg().setVisibility(View.VISIBLE);
			}
		}
		
		if (bean.getRoomImgType() == Constants.ROOM_IMG_TYPE_SYSTEM) {
			Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/" + RoomImgUtils.getImage(bean.getRoomImgUrl()));
	        holder.getIconImg().setImageURI(uri);
		} else {
			holder.getIconImg().setImageURI(Uri.parse(bean.getRoomImgUrl()));
		}
		
		if (holder.getCoverLayout() != null) {
			
			// The whole bean is stored as the tag, so the shared listener needs no position
			// lookup.
			holder.getCoverLayout().setTag(bean);
			holder.getCoverLayout().setOnClickListener(onClickListener);
		}

	}
	
	/**
	 * Makes the same system-or-URL choice as the bind step, but displays the image through
	 * ImageLoaderUtils instead of a URI.
	 */
	private void onLoadIcon(RoomInfoBean room, ImageView imgeView) {
		if (room.getRoomImgType() == Constants.ROOM_IMG_TYPE_SYSTEM) {
			
			ImageLoaderUtils.displayFromDrawable(RoomImgUtils.getImage(room.getRoomImgUrl()), imgeView);
		} else {
			ImageLoaderUtils.displayImage(room.getRoomImgUrl(), imgeView);
		}
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			UmengUtils.onEvent("Element_Scence_Home_Room", "主界面房间按钮被点击");
			ElementActivityFactory.jumpRoomDetail((RoomInfoBean)view.getTag());
			
		}
	};
}
