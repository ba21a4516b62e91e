/*
 * Connects BrightnessView's label and seek bar fields to the views with matching ids, and clears
 * both on unbind.
 */
package com.galnetia.zigbee.ui.view;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class BrightnessView$$ViewBinder<T extends com.galnetia.zigbee.ui.view.BrightnessView> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView throw, naming the field, instead of leaving the field
   * null.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_brightness, "field 'ivBrightness'");
    target.ivBrightness = finder.<TextView>castView(view, R.id.iv_brightness, "field 'ivBrightness'");
    view = finder.findRequiredView(source, R.id.rl_brightness_seekbar, "field 'brightnessSeekbar'");
    target.brightnessSeekbar = finder.<SeekBar>castView(view, R.id.rl_brightness_seekbar, "field 'brightnessSeekbar'");
  }

  @Override public void unbind(T target) {
    target.ivBrightness = null;
    target.brightnessSeekbar = null;
  }
}
