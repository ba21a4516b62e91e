/*
 * Binds the About row's three views by id onto the view holder's fields and clears them again on
 * unbind. Each lookup is a required view, so a layout missing any of the ids fails at bind time
 * rather than leaving a null field.
 */
package com.galnetia.zigbee.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class AboutAdapter$AboutItemViewHolder$$ViewBinder<T extends AboutAdapter.AboutItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deliver, "field 'mDeliver'");
    target.mDeliver = finder.castView(view, R.id.deliver, "field 'mDeliver'");
    view = finder.findRequiredView(source, R.id.item_text, "field 'mItemText'");
    target.mItemText = finder.castView(view, R.id.item_text, "field 'mItemText'");
    view = finder.findRequiredView(source, R.id.red_circle, "field 'mRedCircle'");
    target.mRedCircle = finder.castView(view, R.id.red_circle, "field 'mRedCircle'");
  }

  @Override public void unbind(T target) {
    // Unbinding drops every view reference so a released holder keeps no views alive.
    target.mDeliver = null;
    target.mItemText = null;
    target.mRedCircle = null;
  }
}
