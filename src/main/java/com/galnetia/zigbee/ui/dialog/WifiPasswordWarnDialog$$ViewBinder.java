/*
 * Attaches the title, content, help text and OK button of a WifiPasswordWarnDialog to views found
 * by id, and clears those fields on unbind.
 */
package com.galnetia.zigbee.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class WifiPasswordWarnDialog$$ViewBinder<T extends WifiPasswordWarnDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing. The text only names the field in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.help, "field 'mHelp'");
    target.mHelp = finder.castView(view, R.id.help, "field 'mHelp'");
    view = finder.findRequiredView(source, R.id.button_ok, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.button_ok, "field 'mOkBtn'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mContent = null;
    target.mHelp = null;
    target.mOkBtn = null;
  }
}
