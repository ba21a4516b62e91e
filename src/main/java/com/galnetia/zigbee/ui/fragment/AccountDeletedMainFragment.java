/*
 * Shows the account deletion prompt and wires its three actions in initLayout: the learn-more text
 * asks the host activity to switch to the learn-more page, the keep button finishes the activity,
 * and the continue button sends a delete request for the current account. The request carries the
 * stored email and user id; a successful reply makes the host activity switch to the confirmation
 * fragment, and both reply and error first hide the loading dialog. The host must be
 * ElementAccountDeletedActivity, since the fragment casts to it.
 */
package com.galnetia.zigbee.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementAccountDeletedActivity;

import rx.functions.Action1;

public class AccountDeletedMainFragment extends BaseFragment {

    @Bind(R.id.tv_user_hint)
    TextView tvUserHint;
    @Bind(R.id.tv_learn_more)
    TextView tvLearnMore;
    @Bind(R.id.keep_my_account_button)
    TextView keepMyAccountButton;
    @Bind(R.id.continue_button)
    TextView continueButton;
    @Bind(R.id.button_layout)
    LinearLayout buttonLayout;
    @Bind(R.id.activity_element_account_deleted)
    RelativeLayout activityElementAccountDeleted;
  private ElementAccountDeletedActivity accountDeletedActivity;

  @Override
    protected void initLayout() {
      // The cast is made here because the click handlers below call the host activity;
      // onViewCreated casts again and stores the same reference.
      accountDeletedActivity = (ElementAccountDeletedActivity)getActivity();

      RxView.clicks(tvLearnMore).subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
          accountDeletedActivity.gotoDeleteAccountLearnMoreFragment();
        }
      });

      RxView.clicks(keepMyAccountButton).subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
          getActivity().finish();
        }
      });

      RxView.clicks(continueButton).subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
            showLoadingDialog();
          String account = UserCenterManager.getInstance().getEmailAccount();
          String userId = UserCenterManager.getInstance().getUserId();
          JsonObject requestObject = new JsonObject();
          // The account is added as a JSON string. The user id is parsed as JSON, so the numeric
          // id is sent as a number. A null value adds a JSON null member.
          requestObject.addProperty("account", account);
          JsonElement jsonElement2 = new Gson().fromJson(userId, JsonElement.class);
          requestObject.add("userId", jsonElement2);
          DataCenterManager.getInstance().deleteAccount(requestObject).subscribe(new ElementObserver<RespBaseBean>() {

            @Override
            public void onNext(RespBaseBean respBaseBean) {

                hideLoadingDialog();
              // An unsuccessful reply only hides the dialog and leaves this screen showing, so
              // continue can be pressed again.
              if (respBaseBean.isRequestSuccess()) {
                accountDeletedActivity.gotoDeleteAccountSubFragment();
              }
            }

            @Override
            public void onError(Throwable e) {
              // The base observer's error handling runs before the loading dialog is hidden.
              super.onError(e);
                hideLoadingDialog();
            }
          });

        }
      });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
      accountDeletedActivity = (ElementAccountDeletedActivity)getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_account_delete_main;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
