/*
 * Fills the five @Bind view fields of EditBulbNameDialog from its layout and clears them again.
 * bind resolves each id with findRequiredView, which fails with the quoted field name when the id
 * is missing from the inflated layout, then casts the view to the field's type. unbind sets the
 * same five fields back to null.
 */
package com.galnetia.zigbee.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class EditBulbNameDialog$$ViewBinder<T extends EditBulbNameDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id here must match the @Bind annotation on the dialog field of the same name, or
    // binding fails for that field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tv_note, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.et_edit_bulb_name, "field 'etEditBulbName'");
    target.etEditBulbName = finder.castView(view, R.id.et_edit_bulb_name, "field 'etEditBulbName'");
    view = finder.findRequiredView(source, R.id.left_button, "field 'leftButton'");
    target.leftButton = finder.castView(view, R.id.left_button, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.right_button, "field 'rightButton'");
    target.rightButton = finder.castView(view, R.id.right_button, "field 'rightButton'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvNote = null;
    target.etEditBulbName = null;
    target.leftButton = null;
    target.rightButton = null;
  }
}
