/*
 * Binds the eight views of a plant-tree share row to the matching fields of the holder and
 * releases them again. ButterKnife's bind, called from the holder's constructor, runs bind here.
 * It looks up each resource id in the source view as a required view, then casts it to the field's
 * type. The quoted field name travels with each call so that a failed lookup or cast can be
 * reported against that field. unbind sets the same eight fields back to null.
 */
package com.galnetia.zigbee.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class PlantTreeShareAdapter$PlantTreeViewHolder$$ViewBinder<T extends PlantTreeShareAdapter.PlantTreeViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps in the same order: findRequiredView gets the view by id, then
    // castView turns it into the TextView or RelativeLayout type of the field.
    view = finder.findRequiredView(source, R.id.tv_area_left, "field 'tvAreaLeft'");
    target.tvAreaLeft = finder.castView(view, R.id.tv_area_left, "field 'tvAreaLeft'");
    view = finder.findRequiredView(source, R.id.tv_date_left, "field 'tvDateLeft'");
    target.tvDateLeft = finder.castView(view, R.id.tv_date_left, "field 'tvDateLeft'");
    view = finder.findRequiredView(source, R.id.tv_count_left, "field 'tvCountLeft'");
    target.tvCountLeft = finder.castView(view, R.id.tv_count_left, "field 'tvCountLeft'");
    view = finder.findRequiredView(source, R.id.rl_record_left, "field 'rlRecordLeft'");
    target.rlRecordLeft = finder.castView(view, R.id.rl_record_left, "field 'rlRecordLeft'");
    view = finder.findRequiredView(source, R.id.tv_area_right, "field 'tvAreaRight'");
    target.tvAreaRight = finder.castView(view, R.id.tv_area_right, "field 'tvAreaRight'");
    view = finder.findRequiredView(source, R.id.tv_date_right, "field 'tvDateRight'");
    target.tvDateRight = finder.castView(view, R.id.tv_date_right, "field 'tvDateRight'");
    view = finder.findRequiredView(source, R.id.tv_count_right, "field 'tvCountRight'");
    target.tvCountRight = finder.castView(view, R.id.tv_count_right, "field 'tvCountRight'");
    view = finder.findRequiredView(source, R.id.rl_record_right, "field 'rlRecordRight'");
    target.rlRecordRight = finder.castView(view, R.id.rl_record_right, "field 'rlRecordRight'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder no longer references the row's views, so each of these fields reads
    // null until bind runs again.
    target.tvAreaLeft = null;
    target.tvDateLeft = null;
    target.tvCountLeft = null;
    target.rlRecordLeft = null;
    target.tvAreaRight = null;
    target.tvDateRight = null;
    target.tvCountRight = null;
    target.rlRecordRight = null;
  }
}
