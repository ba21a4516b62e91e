/*
 * Binds the area-selection fragment's four region cards and its close button from a view source
 * into the fragment's fields. A click on any card is routed to the fragment's single onClick
 * method through a debouncing listener, while the close button gets only its field. unbind clears
 * the same five fields so the fragment no longer holds the views.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galnetia.zigbee.R;

public class PlantTreeSelectAreaFragment$$ViewBinder<T extends PlantTreeSelectAreaFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description in its message when the layout lacks the
        // id, so a renamed layout id breaks binding at once rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.cv_north_america, "field 'mNorthAmerica' and method 'onClick'");
        target.mNorthAmerica = finder.castView(view, R.id.cv_north_america, "field 'mNorthAmerica'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on a card does not
        // send two planting requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cv_south_america, "field 'mSouthAmerica' and method 'onClick'");
        target.mSouthAmerica = finder.castView(view, R.id.cv_south_america, "field 'mSouthAmerica'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cv_africa, "field 'mAfrica' and method 'onClick'");
        target.mAfrica = finder.castView(view, R.id.cv_africa, "field 'mAfrica'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cv_asia, "field 'mAsia' and method 'onClick'");
        target.mAsia = finder.castView(view, R.id.cv_asia, "field 'mAsia'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // No listener is attached here; the fragment subscribes to this button's clicks itself in
        // onResume.
        view = finder.findRequiredView(source, R.id.bt_close, "field 'btClose'");
        target.btClose = finder.castView(view, R.id.bt_close, "field 'btClose'");
    }

    /**
     * Nulls exactly the fields that bind assigned.
     */
    @Override public void unbind(T target) {
        target.mNorthAmerica = null;
        target.mSouthAmerica = null;
        target.mAfrica = null;
        target.mAsia = null;
        target.btClose = null;
    }
}
