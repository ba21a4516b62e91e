/*
 * Connects PlantTreePlantRecordDetailFragment's close button and three record text views to its
 * layout, and clears them again. bind requires each id to be present and casts it to the field
 * type. unbind nulls the same four fields, so a field added to the fragment needs entries in both
 * methods.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class PlantTreePlantRecordDetailFragment$$ViewBinder<T extends com.galnetia.zigbee.ui.fragment.PlantTreePlantRecordDetailFragment>
    implements ButterKnife.ViewBinder<T>
{

  /**
   * findRequiredView fails with the quoted field description if an id is missing from the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_close, "field 'btClose'");
    target.btClose = finder.castView(view, R.id.bt_close, "field 'btClose'");
    view = finder.findRequiredView(source, R.id.tv_record_name, "field 'tvRecordName'");
    target.tvRecordName = finder.castView(view, R.id.tv_record_name, "field 'tvRecordName'");
    view = finder.findRequiredView(source, R.id.tv_record_date, "field 'tvRecordDate'");
    target.tvRecordDate = finder.castView(view, R.id.tv_record_date, "field 'tvRecordDate'");
    view = finder.findRequiredView(source, R.id.tv_record_hit, "field 'tvRecordHit'");
    target.tvRecordHit = finder.castView(view, R.id.tv_record_hit, "field 'tvRecordHit'");
  }

  @Override public void unbind(T target) {
    target.btClose = null;
    target.tvRecordName = null;
    target.tvRecordDate = null;
    target.tvRecordHit = null;
  }
}
