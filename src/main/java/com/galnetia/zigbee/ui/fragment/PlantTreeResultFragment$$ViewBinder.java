/*
 * Connects PlantTreeResultFragment's two buttons and seven text views to its layout, and clears
 * them again. bind looks up each id as required, so a missing view stops binding with the quoted
 * field description, and casts each view to its field type. unbind nulls the same nine fields. A
 * field added to the fragment needs a lookup here and a null assignment below, or it is either
 * never set or kept after the view is gone.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class PlantTreeResultFragment$$ViewBinder<T extends com.galnetia.zigbee.ui.fragment.PlantTreeResultFragment>
    implements ButterKnife.ViewBinder<T>
{

  /**
   * The order of lookups does not matter, because each pair only writes its own field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_next, "field 'btNext'");
    target.btNext = finder.castView(view, R.id.bt_next, "field 'btNext'");
    view = finder.findRequiredView(source, R.id.bt_close, "field 'btClose'");
    target.btClose = finder.castView(view, R.id.bt_close, "field 'btClose'");
    view = finder.findRequiredView(source, R.id.tv_my_trees_count, "field 'tvMyTreesCount'");
    target.tvMyTreesCount = finder.castView(view, R.id.tv_my_trees_count, "field 'tvMyTreesCount'");
    view = finder.findRequiredView(source, R.id.tv_all_trees_hint, "field 'tvAllTreesHint'");
    target.tvAllTreesHint = finder.castView(view, R.id.tv_all_trees_hint, "field 'tvAllTreesHint'");
    view = finder.findRequiredView(source, R.id.tv_all_trees_count, "field 'tvAllTreesCount'");
    target.tvAllTreesCount = finder.castView(view, R.id.tv_all_trees_count, "field 'tvAllTreesCount'");
    view = finder.findRequiredView(source, R.id.tv_plant_trees_count, "field 'tvPlantTreesCount'");
    target.tvPlantTreesCount = finder.castView(view, R.id.tv_plant_trees_count, "field 'tvPlantTreesCount'");
    view = finder.findRequiredView(source, R.id.tv_record_name, "field 'tvRecordName'");
    target.tvRecordName = finder.castView(view, R.id.tv_record_name, "field 'tvRecordName'");
    view = finder.findRequiredView(source, R.id.tv_record_date, "field 'tvRecordDate'");
    target.tvRecordDate = finder.castView(view, R.id.tv_record_date, "field 'tvRecordDate'");
    view = finder.findRequiredView(source, R.id.tv_record_hit, "field 'tvRecordHit'");
    target.tvRecordHit = finder.castView(view, R.id.tv_record_hit, "field 'tvRecordHit'");
  }

  @Override public void unbind(T target) {
    target.btNext = null;
    target.btClose = null;
    target.tvMyTreesCount = null;
    target.tvAllTreesHint = null;
    target.tvAllTreesCount = null;
    target.tvPlantTreesCount = null;
    target.tvRecordName = null;
    target.tvRecordDate = null;
    target.tvRecordHit = null;
  }
}
