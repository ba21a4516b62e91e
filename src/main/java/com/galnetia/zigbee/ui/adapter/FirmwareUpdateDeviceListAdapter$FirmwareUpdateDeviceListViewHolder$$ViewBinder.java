/*
 * Wires a FirmwareUpdateDeviceListViewHolder to its row layout. bind looks up four views by id,
 * casts each into the matching holder field, and routes taps on the icon and on the version text
 * to the holder's onClick. unbind nulls the same fields. findRequiredView and castView fail with
 * the quoted field description when a view is missing or has the wrong type.
 */
package com.galnetia.zigbee.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galnetia.zigbee.R;

import pl.droidsonroids.gif.GifImageView;

public class FirmwareUpdateDeviceListAdapter$FirmwareUpdateDeviceListViewHolder$$ViewBinder<T extends FirmwareUpdateDeviceListAdapter.FirmwareUpdateDeviceListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClick'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    // DebouncingOnClickListener drops a tap that comes too close after another, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_versionstate, "field 'tvVersionstate' and method 'onClick'");
    target.tvVersionstate = finder.castView(view, R.id.tv_versionstate, "field 'tvVersionstate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_gifview, "field 'rlGifview'");
    target.rlGifview = finder.castView(view, R.id.rl_gifview, "field 'rlGifview'");
  }

  /**
   * Drops every bound view reference so the holder no longer points into the row layout.
   */
  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvVersionstate = null;
    target.rlGifview = null;
  }
}
