/*
 * ButterKnife binder for HomeFragment. bind looks up the required tree icon view in the source,
 * casts it and stores it in the target's field. unbind sets that field back to null.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon_little_tree, "field 'ivIconLittleTree'");
    target.ivIconLittleTree = finder.castView(view, R.id.iv_icon_little_tree, "field 'ivIconLittleTree'");
  }

  @Override
  public void unbind(T target) {
    target.ivIconLittleTree = null;
  }
}
