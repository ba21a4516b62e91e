/*
 * ButterKnife binder for AccountDeletedMainFragment that fills its six view fields from the layout
 * and clears them again. bind looks up each id as a required view, so a layout missing any of them
 * makes binding fail with that field's name in the message, then casts the view to the field's
 * declared type. unbind nulls the same six fields so the fragment holds no views once its view is
 * gone.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class AccountDeletedMainFragment$$ViewBinder<T extends AccountDeletedMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_hint, "field 'tvUserHint'");
    target.tvUserHint = finder.castView(view, R.id.tv_user_hint, "field 'tvUserHint'");
    view = finder.findRequiredView(source, R.id.tv_learn_more, "field 'tvLearnMore'");
    target.tvLearnMore = finder.castView(view, R.id.tv_learn_more, "field 'tvLearnMore'");
    view = finder.findRequiredView(source, R.id.keep_my_account_button, "field 'keepMyAccountButton'");
    target.keepMyAccountButton = finder.castView(view, R.id.keep_my_account_button, "field 'keepMyAccountButton'");
    view = finder.findRequiredView(source, R.id.continue_button, "field 'continueButton'");
    target.continueButton = finder.castView(view, R.id.continue_button, "field 'continueButton'");
    view = finder.findRequiredView(source, R.id.button_layout, "field 'buttonLayout'");
    target.buttonLayout = finder.castView(view, R.id.button_layout, "field 'buttonLayout'");
    view = finder.findRequiredView(source, R.id.activity_element_account_deleted, "field 'activityElementAccountDeleted'");
    target.activityElementAccountDeleted = finder.castView(view, R.id.activity_element_account_deleted, "field 'activityElementAccountDeleted'");
  }

  @Override
  public void unbind(T target) {
    // Fields are cleared in the order they were bound; a field added to bind needs a matching line
    // here.
    target.tvUserHint = null;
    target.tvLearnMore = null;
    target.keepMyAccountButton = null;
    target.continueButton = null;
    target.buttonLayout = null;
    target.activityElementAccountDeleted = null;
  }
}
