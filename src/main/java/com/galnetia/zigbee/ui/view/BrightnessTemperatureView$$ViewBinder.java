/*
 * Connects BrightnessTemperatureView's three public view fields to the views with matching ids
 * under the given source, and clears them again on unbind.
 */
package com.galnetia.zigbee.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class BrightnessTemperatureView$$ViewBinder<T extends com.galnetia.zigbee.ui.view.BrightnessTemperatureView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field description when an id is absent, so a layout
   * missing any of the three views fails here rather than leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brightness_view, "field 'brightnessView'");
    target.brightnessView = finder.castView(view, R.id.brightness_view, "field 'brightnessView'");
    view = finder.findRequiredView(source, R.id.temperature_view, "field 'temperatureView'");
    target.temperatureView = finder.castView(view, R.id.temperature_view, "field 'temperatureView'");
    view = finder.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
    target.divideLine = finder.<ImageView>castView(view, R.id.divide_line, "field 'divideLine'");
  }

  /**
   * Drops every view reference so the target no longer holds onto the inflated views.
   */
  @Override public void unbind(T target) {
    target.brightnessView = null;
    target.temperatureView = null;
    target.divideLine = null;
  }
}
