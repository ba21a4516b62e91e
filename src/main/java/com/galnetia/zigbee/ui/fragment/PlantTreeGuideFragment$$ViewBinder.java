/*
 * ButterKnife binder for the plant-tree guide fragment: bind looks up two buttons, one image view
 * and two text views by id and assigns each to its fragment field, and unbind nulls all five
 * fields.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class PlantTreeGuideFragment$$ViewBinder<T extends com.galnetia.zigbee.ui.fragment.PlantTreeGuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the source,
    // so the layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.bt_plant_tree, "field 'btPlantTree'");
    target.btPlantTree = finder.castView(view, R.id.bt_plant_tree, "field 'btPlantTree'");
    view = finder.findRequiredView(source, R.id.bt_close, "field 'btClose'");
    target.btClose = finder.castView(view, R.id.bt_close, "field 'btClose'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tvTop'");
    target.tvTop = finder.castView(view, R.id.tv_top, "field 'tvTop'");
    view = finder.findRequiredView(source, R.id.tv_middle_one, "field 'tvMiddleOne'");
    target.tvMiddleOne = finder.castView(view, R.id.tv_middle_one, "field 'tvMiddleOne'");
    view = finder.findRequiredView(source, R.id.tv_middle_two, "field 'tvMiddleTwo'");
    target.tvMiddleTwo = finder.castView(view, R.id.tv_middle_two, "field 'tvMiddleTwo'");
  }

  /**
   * Clearing the fields drops the fragment's references to the old view hierarchy.
   */
  @Override public void unbind(T target) {
    target.btPlantTree = null;
    target.btClose = null;
    target.tvTop = null;
    target.tvMiddleOne = null;
    target.tvMiddleTwo = null;
  }
}
