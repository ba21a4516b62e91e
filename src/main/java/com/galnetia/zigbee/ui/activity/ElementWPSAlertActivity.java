/*
 * Shows the WPS-mode prompt of the network setup flow with two buttons. The next button records
 * WPS as the current network type in DeviceManager before opening step two, so step two can read
 * it. The restart button simply closes this screen.
 */
package com.galnetia.zigbee.ui.activity;

import android.widget.Button;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.enums.NetworkType;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;

import rx.functions.Action1;

public class ElementWPSAlertActivity extends ElementBaseActivity {
    private Button mNextBut, mNextPrev;

    @Override
    protected void initLayout() {
        // Finds the buttons here; initListener depends on them being set before it subscribes.
        checkToolbarTitle();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_activity_network_wpsmode_alert;
    }

    private void checkToolbarTitle() {
        setToolBarTitle(getString(R.string.network_title_wps_mode));
    }

    private void initView() {
        mNextBut = (Button) findViewById(R.id.rl_nextbut);
        mNextPrev = (Button) findViewById(R.id.rl_restartbut);
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(mNextBut).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The network type is set before navigating so that the next step sees WPS mode.
                DeviceManager.getInstance().setCurrentNetworkType(NetworkType.WPSNETWORK);
                ElementActivityFactory.jumpNetworkStepTwo();
            }
        });


        RxView.clicks(mNextPrev).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }
}
