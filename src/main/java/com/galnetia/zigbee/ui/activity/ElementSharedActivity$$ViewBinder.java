/*
 * Binds the activity's webview field: bind looks up the required view with id webview and casts it
 * into the field, and unbind sets the field back to null.
 */
package com.galnetia.zigbee.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class ElementSharedActivity$$ViewBinder<T extends ElementSharedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
  }

  @Override
  public void unbind(T target) {
    target.webview = null;
  }
}
