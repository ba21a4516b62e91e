/*
 * Fills the five @Bind view fields of FirmwareUpdateDialog from its layout and clears them again.
 * bind resolves each id with findRequiredView, which fails with the quoted field name when the id
 * is missing, then casts the view to the field's type; unbind sets the same fields back to null.
 */
package com.galnetia.zigbee.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class FirmwareUpdateDialog$$ViewBinder<T extends FirmwareUpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_update_note, "field 'tvUpdateNote'");
    target.tvUpdateNote = finder.castView(view, R.id.tv_update_note, "field 'tvUpdateNote'");
    view = finder.findRequiredView(source, R.id.tv_update_info, "field 'tvUpdateInfo'");
    target.tvUpdateInfo = finder.castView(view, R.id.tv_update_info, "field 'tvUpdateInfo'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // button_ok goes to mConfirmButton, which the dialog's initLayout uses right after binding.
    view = finder.findRequiredView(source, R.id.button_ok, "field 'mConfirmButton'");
    target.mConfirmButton = finder.castView(view, R.id.button_ok, "field 'mConfirmButton'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.tvUpdateNote = null;
    target.tvUpdateInfo = null;
    target.tvContent = null;
    target.mConfirmButton = null;
  }
}
