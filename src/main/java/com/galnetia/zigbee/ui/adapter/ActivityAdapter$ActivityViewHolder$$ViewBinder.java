package com.galnetia.zigbee.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

/**
 * Binds imageView from iv_activity; unbind clears it.
 */
public class ActivityAdapter$ActivityViewHolder$$ViewBinder<T extends ActivityAdapter.ActivityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_activity, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_activity, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
