/*
 * Generated ButterKnife binder: bind finds the view with id webView in the source, casts it and
 * stores it in the fragment's mWebView field, and unbind sets that field back to null.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class PerformanceFragment$$ViewBinder<T extends com.galnetia.zigbee.ui.fragment.PerformanceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
