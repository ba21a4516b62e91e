/*
 * ButterKnife binder for the tree animation fragment: bind finds the icon_little_tree view, casts
 * it to the field's ImageView type and assigns iconLittleTree, and unbind sets that field back to
 * null.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class PlantTreeAnimalFragment$$ViewBinder<T extends com.galnetia.zigbee.ui.fragment.PlantTreeAnimalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_little_tree, "field 'iconLittleTree'");
    target.iconLittleTree = finder.castView(view, R.id.icon_little_tree, "field 'iconLittleTree'");
  }

  @Override public void unbind(T target) {
    target.iconLittleTree = null;
  }
}
