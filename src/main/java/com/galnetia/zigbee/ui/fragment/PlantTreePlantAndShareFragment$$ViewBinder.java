/*
 * Connects PlantTreePlantAndShareFragment's view fields to the views in its layout, and releases
 * them again. bind looks up each id in the given source and casts the view to the field's declared
 * type. unbind clears the same twelve fields, so the fragment keeps no view references once its
 * view is gone. A field added to the fragment with @Bind needs a matching pair of lines here and a
 * matching null assignment in unbind.
 */
package com.galnetia.zigbee.ui.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.widget.xrecycleview.XRecyclerView;

public class PlantTreePlantAndShareFragment$$ViewBinder<T extends com.galnetia.zigbee.ui.fragment.PlantTreePlantAndShareFragment>
    implements ButterKnife.ViewBinder<T>
{

  /**
   * For each field, findRequiredView fails with the quoted field description if the id is absent
   * from the source, so a layout missing any of these ids stops binding. castView then casts the
   * found view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_close, "field 'btClose'");
    target.btClose = finder.castView(view, R.id.bt_close, "field 'btClose'");
    // The card with id cv_shared is stored as mSharedButton, so the field name and the id differ.
    view = finder.findRequiredView(source, R.id.cv_shared, "field 'mSharedButton'");
    target.mSharedButton = finder.castView(view, R.id.cv_shared, "field 'mSharedButton'");
    view = finder.findRequiredView(source, R.id.xr_list, "field 'xrList'");
    target.xrList = finder.castView(view, R.id.xr_list, "field 'xrList'");
    view = finder.findRequiredView(source, R.id.ll_share_tree, "field 'llShareTree'");
    target.llShareTree = finder.castView(view, R.id.ll_share_tree, "field 'llShareTree'");
    view = finder.findRequiredView(source, R.id.ll_plant_tree, "field 'llPlantTree'");
    target.llPlantTree = finder.castView(view, R.id.ll_plant_tree, "field 'llPlantTree'");
    view = finder.findRequiredView(source, R.id.tv_my_trees_count, "field 'tvMyTreesCount'");
    target.tvMyTreesCount = finder.castView(view, R.id.tv_my_trees_count, "field 'tvMyTreesCount'");
    view = finder.findRequiredView(source, R.id.tv_all_trees_count, "field 'tvAllTreesCount'");
    target.tvAllTreesCount = finder.castView(view, R.id.tv_all_trees_count, "field 'tvAllTreesCount'");
    // The ids do not follow the field names here: hint1 fills tvShareHint and hint2 fills
    // tvPlantTreestHint. The fragment's share and plant branches depend on this pairing.
    view = finder.findRequiredView(source, R.id.tv_plant_trees_count_hint1, "field 'tvShareHint'");
    target.tvShareHint = finder.castView(view, R.id.tv_plant_trees_count_hint1, "field 'tvShareHint'");
    view = finder.findRequiredView(source, R.id.tv_plant_trees_count_hint2, "field 'tvPlantTreestHint'");
    target.tvPlantTreestHint = finder.castView(view, R.id.tv_plant_trees_count_hint2, "field 'tvPlantTreestHint'");
    view = finder.findRequiredView(source, R.id.ll_share_top, "field 'llShareTop'");
    target.llShareTop = finder.castView(view, R.id.ll_share_top, "field 'llShareTop'");
    view = finder.findRequiredView(source, R.id.ll_plant_top, "field 'llPlantTop'");
    target.llPlantTop = finder.castView(view, R.id.ll_plant_top, "field 'llPlantTop'");
    view = finder.findRequiredView(source, R.id.tv_plant_record_count_button, "field 'tvPlantRecordCountButton'");
    target.tvPlantRecordCountButton = finder.castView(view, R.id.tv_plant_record_count_button, "field 'tvPlantRecordCountButton'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order, so the fragment drops every bound
   * view reference.
   */
  @Override public void unbind(T target) {
    target.btClose = null;
    target.mSharedButton = null;
    target.xrList = null;
    target.llShareTree = null;
    target.llPlantTree = null;
    target.tvMyTreesCount = null;
    target.tvAllTreesCount = null;
    target.tvShareHint = null;
    target.tvPlantTreestHint = null;
    target.llShareTop = null;
    target.llPlantTop = null;
    target.tvPlantRecordCountButton = null;
  }
}
