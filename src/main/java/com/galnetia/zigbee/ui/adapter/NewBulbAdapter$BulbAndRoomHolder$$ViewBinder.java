/*
 * Connects a NewBulbAdapter.BulbAndRoomHolder to its row layout. bind finds eight views by id and
 * casts each into the holder field of the same name, and unbind nulls them again. No click
 * listeners are attached here; NewBulbAdapter sets them while it binds data. Each lookup fails
 * with the quoted field description if the view is missing or has the wrong type.
 */
package com.galnetia.zigbee.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnetia.zigbee.R;

public class NewBulbAdapter$BulbAndRoomHolder$$ViewBinder<T extends NewBulbAdapter.BulbAndRoomHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // target.itemView is the holder's own RelativeLayout field, which hides
    // RecyclerView.ViewHolder.itemView. The rl_item_bg view is stored there, and the row root kept
    // in the superclass stays unchanged.
    view = finder.findRequiredView(source, R.id.rl_item_bg, "field 'itemView'");
    target.itemView = finder.castView(view, R.id.rl_item_bg, "field 'itemView'");
    view = finder.findRequiredView(source, R.id.bulb_icon, "field 'bulbIcon'");
    target.bulbIcon = finder.castView(view, R.id.bulb_icon, "field 'bulbIcon'");
    view = finder.findRequiredView(source, R.id.bulb_name, "field 'bulbName'");
    target.bulbName = finder.castView(view, R.id.bulb_name, "field 'bulbName'");
    view = finder.findRequiredView(source, R.id.edit_bulb_name, "field 'editBulbName'");
    target.editBulbName = finder.castView(view, R.id.edit_bulb_name, "field 'editBulbName'");
    view = finder.findRequiredView(source, R.id.room_name, "field 'roomName'");
    target.roomName = finder.castView(view, R.id.room_name, "field 'roomName'");
    view = finder.findRequiredView(source, R.id.iv_arrowhead, "field 'ivArrowhead'");
    target.ivArrowhead = finder.castView(view, R.id.iv_arrowhead, "field 'ivArrowhead'");
    view = finder.findRequiredView(source, R.id.iv_item_bg, "field 'itemBgImage'");
    target.itemBgImage = finder.castView(view, R.id.iv_item_bg, "field 'itemBgImage'");
    // The nested RecyclerView that NewBulbAdapter fills with a grid of rooms.
    view = finder.findRequiredView(source, R.id.rv_list_room, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_list_room, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.itemView = null;
    target.bulbIcon = null;
    target.bulbName = null;
    target.editBulbName = null;
    target.roomName = null;
    target.ivArrowhead = null;
    target.itemBgImage = null;
    target.mRecyclerView = null;
  }
}
