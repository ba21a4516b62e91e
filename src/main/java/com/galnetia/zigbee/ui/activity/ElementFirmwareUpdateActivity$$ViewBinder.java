/*
 * Binds the activity's networkErrorText field to the tv_network_error view when the activity is
 * bound, and sets it back to null on unbind.
 */
package com.galnetia.zigbee.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class ElementFirmwareUpdateActivity$$ViewBinder<T extends com.galnetia.zigbee.ui.activity.ElementFirmwareUpdateActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_network_error, "field 'networkErrorText'");
        // findRequiredView fails at bind time if the layout has no view with this id.
        target.networkErrorText = (TextView) finder.castView(view, R.id.tv_network_error, "field 'networkErrorText'");
    }

    @Override
    public void unbind(T target) {
        target.networkErrorText = null;
    }
}
