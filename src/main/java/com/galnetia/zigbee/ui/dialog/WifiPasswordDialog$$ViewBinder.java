/*
 * Attaches the title, password field, error hint and both buttons of a WifiPasswordDialog to views
 * found by id. No click handlers are set here because the dialog wires its own, and unbind clears
 * the fields.
 */
package com.galnetia.zigbee.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class WifiPasswordDialog$$ViewBinder<T extends WifiPasswordDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout. The text is only the
    // description used in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.input_password, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.tv_error_hint, "field 'mErrorHint'");
    target.mErrorHint = finder.castView(view, R.id.tv_error_hint, "field 'mErrorHint'");
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'mCancelBtn'");
    target.mCancelBtn = finder.castView(view, R.id.cancel_button, "field 'mCancelBtn'");
    view = finder.findRequiredView(source, R.id.connect_button, "field 'mConnectBtn'");
    target.mConnectBtn = finder.castView(view, R.id.connect_button, "field 'mConnectBtn'");
  }

  /**
   * Clears the fields so the dialog no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mEditText = null;
    target.mErrorHint = null;
    target.mCancelBtn = null;
    target.mConnectBtn = null;
  }
}
