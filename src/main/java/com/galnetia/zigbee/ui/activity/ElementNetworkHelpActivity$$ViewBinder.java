/*
 * Butter Knife binder for ElementNetworkHelpActivity. bind looks up the web view and progress bar
 * in the given source and casts them into the target's fields, and unbind sets both fields back to
 * null.
 */
package com.galnetia.zigbee.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.widget.CustomWebView;

public class ElementNetworkHelpActivity$$ViewBinder<T extends com.galnetia.zigbee.ui.activity.ElementNetworkHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, and a missing id is reported using the quoted field name.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
