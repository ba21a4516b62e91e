/*
 * Binds the six view fields of ScheduleItemView.ScheduleHolder. bind looks up each id as a
 * required view, which fails when the view is missing, then casts it to the field's declared type.
 * The quoted string names the field in error messages. unbind nulls all six fields so the holder
 * no longer points at the views. Each field pairs with exactly one id, in the same order as the
 * holder declares them.
 */
package com.galnetia.zigbee.ui.view;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class ScheduleItemView$ScheduleHolder$$ViewBinder<T extends ScheduleItemView.ScheduleHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first argument to castView repeats the id so a cast failure can report which view was
    // wrong.
    view = finder.findRequiredView(source, R.id.rl_schedule_layout, "field 'scheduleLayout'");
    target.scheduleLayout = finder.castView(view, R.id.rl_schedule_layout, "field 'scheduleLayout'");
    view = finder.findRequiredView(source, R.id.switch_compat, "field 'switchCompat'");
    target.switchCompat = finder.castView(view, R.id.switch_compat, "field 'switchCompat'");
    view = finder.findRequiredView(source, R.id.iv_schedule_title, "field 'tvScheduleTitle'");
    target.tvScheduleTitle = finder.castView(view, R.id.iv_schedule_title, "field 'tvScheduleTitle'");
    view = finder.findRequiredView(source, R.id.rl_arrowhead, "field 'ivArrowhead'");
    target.ivArrowhead = finder.castView(view, R.id.rl_arrowhead, "field 'ivArrowhead'");
    view = finder.findRequiredView(source, R.id.iv_schedule_time, "field 'tvScheduleTime'");
    target.tvScheduleTime = finder.castView(view, R.id.iv_schedule_time, "field 'tvScheduleTime'");
    view = finder.findRequiredView(source, R.id.iv_schedule_repeat, "field 'tvScheduleRepeate'");
    target.tvScheduleRepeate = finder.castView(view, R.id.iv_schedule_repeat, "field 'tvScheduleRepeate'");
  }

  /**
   * Called when the binding is released; afterwards the holder's fields are null and must not be
   * used.
   */
  @Override public void unbind(T target) {
    target.scheduleLayout = null;
    target.switchCompat = null;
    target.tvScheduleTitle = null;
    target.ivArrowhead = null;
    target.tvScheduleTime = null;
    target.tvScheduleRepeate = null;
  }
}
