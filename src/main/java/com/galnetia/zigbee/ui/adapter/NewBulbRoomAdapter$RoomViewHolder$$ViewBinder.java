/*
 * Connects a NewBulbRoomAdapter.RoomViewHolder to its grid cell. bind finds the icon, the overlay
 * image and the room name and casts them into holder fields, and unbind nulls them.
 */
package com.galnetia.zigbee.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnetia.zigbee.R;

public class NewBulbRoomAdapter$RoomViewHolder$$ViewBinder<T extends NewBulbRoomAdapter.RoomViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.room_icon, "field 'roomIcon'");
    target.roomIcon = finder.castView(view, R.id.room_icon, "field 'roomIcon'");
    view = finder.findRequiredView(source, R.id.room_icon_mack, "field 'roomIconMack'");
    target.roomIconMack = finder.castView(view, R.id.room_icon_mack, "field 'roomIconMack'");
    view = finder.findRequiredView(source, R.id.tv_room_name, "field 'tvRoomName'");
    target.tvRoomName = finder.castView(view, R.id.tv_room_name, "field 'tvRoomName'");
    // itemView is the holder's own View field, which hides the superclass field, so it needs no
    // cast. It replaces the row root that the constructor stored.
    view = finder.findRequiredView(source, R.id.ll_gridview_item, "field 'itemView'");
    target.itemView = view;
  }

  @Override public void unbind(T target) {
    target.roomIcon = null;
    target.roomIconMack = null;
    target.tvRoomName = null;
    target.itemView = null;
  }
}
