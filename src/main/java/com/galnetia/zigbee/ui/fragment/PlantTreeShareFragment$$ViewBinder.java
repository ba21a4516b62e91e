/*
 * Binds the views of the tree-sharing fragment's layout into that fragment's package-visible
 * fields and routes clicks on the three share buttons to its onClick. bind looks up each id in the
 * source, casts it to the field's type and assigns it. unbind nulls the same fields, so the
 * fragment must check them for null after that.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galnetia.zigbee.R;

/**
 * Implements ButterKnife.ViewBinder for the fragment, so ButterKnife.bind and ButterKnife.unbind
 * on the fragment run these two methods.
 */
public class PlantTreeShareFragment$$ViewBinder<T extends com.galnetia.zigbee.ui.fragment.PlantTreeShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source, so a layout without any of
    // these ids fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.bt_close, "field 'btClose'");
    target.btClose = finder.castView(view, R.id.bt_close, "field 'btClose'");
    view = finder.findRequiredView(source, R.id.webView_share, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView_share, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.ib_share_facebook, "field 'ibShareFacebook' and method 'onClick'");
    target.ibShareFacebook = finder.castView(view, R.id.ib_share_facebook, "field 'ibShareFacebook'");
    // The debouncing listener drops rapid repeat taps, so one burst of taps starts at most one
    // share. All three buttons call the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_share_instagram, "field 'ibShareInstagram' and method 'onClick'");
    target.ibShareInstagram = finder.castView(view, R.id.ib_share_instagram, "field 'ibShareInstagram'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_share_twitter, "field 'ibShareTwitter' and method 'onClick'");
    target.ibShareTwitter = finder.castView(view, R.id.ib_share_twitter, "field 'ibShareTwitter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.rl_share_container, "field 'rlShareContainer'");
    target.rlShareContainer = finder.castView(view, R.id.rl_share_container, "field 'rlShareContainer'");
    view = finder.findRequiredView(source, R.id.tv_network_error, "field 'tvNetworkError'");
    target.tvNetworkError = finder.castView(view, R.id.tv_network_error, "field 'tvNetworkError'");
    view = finder.findRequiredView(source, R.id.iv_transparent_shadow, "field 'ivTransparentShadow'");
    target.ivTransparentShadow = finder.castView(view, R.id.iv_transparent_shadow, "field 'ivTransparentShadow'");
  }

  @Override
  public void unbind(T target) {
    // These are the same nine fields bind assigned, nulled so the fragment no longer holds the
    // views once they are released.
    target.btClose = null;
    target.mWebView = null;
    target.ibShareFacebook = null;
    target.ibShareInstagram = null;
    target.ibShareTwitter = null;
    target.mProgressBar = null;
    target.rlShareContainer = null;
    target.tvNetworkError = null;
    target.ivTransparentShadow = null;
  }
}
