/*
 * Attaches a WarnDialog's icon, content text and OK button fields to views found by id in the
 * given source. OK clicks are routed into the dialog's onClick, and unbind clears the fields
 * again.
 */
package com.galnetia.zigbee.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galnetia.zigbee.R;

public class WarnDialog$$ViewBinder<T extends WarnDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the layout. The description string is used only
    // in that error message.
    view = finder.findRequiredView(source, R.id.iv_warn_icon, "field 'ivWarnIcon'");
    target.ivWarnIcon = finder.castView(view, R.id.iv_warn_icon, "field 'ivWarnIcon'");
    view = finder.findRequiredView(source, R.id.tv_warn_content, "field 'tvWarnContent'");
    target.tvWarnContent = finder.castView(view, R.id.tv_warn_content, "field 'tvWarnContent'");
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onClick'");
    target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so onClick
    // runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the fields so the dialog no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivWarnIcon = null;
    target.tvWarnContent = null;
    target.btOk = null;
  }
}
