/*
 * Binds iv_progress to the dialog's ivProgress field, failing with the quoted field name if the id
 * is missing, and clears that field in unbind.
 */
package com.galnetia.zigbee.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class IndeterminateProgressDialog$$ViewBinder<T extends IndeterminateProgressDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_progress, "field 'ivProgress'");
    target.ivProgress = finder.castView(view, R.id.iv_progress, "field 'ivProgress'");
  }

  @Override public void unbind(T target) {
    target.ivProgress = null;
  }
}
