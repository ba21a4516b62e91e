/*
 * ButterKnife binder for AccountDeletedSubFragment: bind finds the required tv_send_email_hint
 * view and casts it into tvSendEmailHint, and unbind sets that field back to null.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class AccountDeletedSubFragment$$ViewBinder<T extends AccountDeletedSubFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_send_email_hint, "field 'tvSendEmailHint'");
    target.tvSendEmailHint = finder.castView(view, R.id.tv_send_email_hint, "field 'tvSendEmailHint'");
  }

  @Override
  public void unbind(T target) {
    target.tvSendEmailHint = null;
  }
}
