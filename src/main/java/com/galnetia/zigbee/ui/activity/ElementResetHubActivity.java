/*
 * Shows the hub reset instructions layout and sets its toolbar title; there is no other behaviour.
 */
package com.galnetia.zigbee.ui.activity;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;

public class ElementResetHubActivity extends ElementBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_element_reset_hub;
    }

    @Override
    protected void initLayout() {
        setToolBarTitle(getString(R.string.add_hub_reset_hub_toolbar_title));
    }
}
