/*
 * Binds the certificate screen's next and close buttons, its name field and its date and hint text
 * views into the fragment's fields. No listeners are attached, since the fragment subscribes to
 * both buttons itself, and unbind nulls the same five fields.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class PlantTreeSignCertificateFragment$$ViewBinder<T extends PlantTreeSignCertificateFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with its description if the layout lacks that id.
        view = finder.findRequiredView(source, R.id.bt_next, "field 'btNext'");
        target.btNext = finder.castView(view, R.id.bt_next, "field 'btNext'");
        view = finder.findRequiredView(source, R.id.bt_close, "field 'btClose'");
        target.btClose = finder.castView(view, R.id.bt_close, "field 'btClose'");
        view = finder.findRequiredView(source, R.id.et_record_name, "field 'etSignName'");
        target.etSignName = finder.castView(view, R.id.et_record_name, "field 'etSignName'");
        view = finder.findRequiredView(source, R.id.tv_record_date, "field 'tvRecordDate'");
        target.tvRecordDate = finder.castView(view, R.id.tv_record_date, "field 'tvRecordDate'");
        view = finder.findRequiredView(source, R.id.tv_record_hit, "field 'tvRecordHit'");
        target.tvRecordHit = finder.castView(view, R.id.tv_record_hit, "field 'tvRecordHit'");
    }

    @Override public void unbind(T target) {
        target.btNext = null;
        target.btClose = null;
        target.etSignName = null;
        target.tvRecordDate = null;
        target.tvRecordHit = null;
    }
}
