/*
 * ButterKnife binder for AccountDeletedLearMoreFragment: bind finds the required webView view,
 * failing if the layout lacks it, and casts it into mWebView; unbind clears that field.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.widget.CustomWebView;

public class AccountDeletedLearMoreFragment$$ViewBinder<T extends AccountDeletedLearMoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
  }
}
