/*
 * Shows the message that follows a delete request, with the current account's email inserted into
 * the hint text.
 */
package com.galnetia.zigbee.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.UserCenterManager;

public class AccountDeletedSubFragment extends BaseFragment {

    @Bind(R.id.tv_send_email_hint)
    TextView tvSendEmailHint;

    @Override
    protected void initLayout() {
      
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is rebuilt on each resume from UserCenterManager, so it shows whatever email is
        // stored at that moment.
        tvSendEmailHint.setText(String.format(getString(R.string.delete_galnetia_account_send_email_hint),UserCenterManager.getInstance().getEmailAccount()));
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_account_delete_sub;
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
