/*
 * bind finds the required ll_top and ll_bottom views in source, failing when either is missing,
 * and assigns them to the fragment's fields; unbind clears both references.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class ActivityMainFragment$$ViewBinder<T extends com.galnetia.zigbee.ui.fragment.ActivityMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
  }

  @Override public void unbind(T target) {
    target.llTop = null;
    target.llBottom = null;
  }
}
