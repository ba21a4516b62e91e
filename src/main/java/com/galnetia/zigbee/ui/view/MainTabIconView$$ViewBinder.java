/*
 * Binds MainTabIconView's two view fields. bind looks up each required view by id and fails when
 * it is absent, then casts it into the target field, using the quoted field description in error
 * messages. unbind clears both fields.
 */
package com.galnetia.zigbee.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class MainTabIconView$$ViewBinder<T extends MainTabIconView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_tab_icon_red_circle, "field 'tvTabIconRedCircle'");
    target.tvTabIconRedCircle = finder.castView(view, R.id.tv_tab_icon_red_circle, "field 'tvTabIconRedCircle'");
  }

  /**
   * Nulls the fields so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvTabIconRedCircle = null;
  }
}
