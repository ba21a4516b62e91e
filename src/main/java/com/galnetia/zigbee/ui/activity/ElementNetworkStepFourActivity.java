/*
 * Guide step that shows phone Wi-Fi instructions during hub setup. The toolbar title follows
 * DeviceManager's current network type: wired or WPS, and any other type keeps the default title.
 * Next forces the wired type and opens step two. On each resume the mode-select dialog inherited
 * from the base activity is given a listener here, so choosing WPS opens step one in WPS mode and
 * choosing reset opens the reset-hub screen.
 */
package com.galnetia.zigbee.ui.activity;

import android.widget.Button;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.enums.NetworkType;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.ui.dialog.AddHubSelectModeDialog;

import rx.functions.Action1;

public class ElementNetworkStepFourActivity extends ElementGuideAddHubBaseActivity {
    private Button mNextBut;
	
	@Override protected int getLayoutId() {
		return R.layout.element_fragment_network_wiredmode_phone_wifi;
	}
	
	@Override protected void initLayout() {
		checkToolbarTitle();
		initView();
	}
	
	private void checkToolbarTitle() {
		DeviceManager deviceManager = DeviceManager.getInstance();
		if (deviceManager.getCurrentNetworkType() == NetworkType.WIREDNETWORK) {
			setToolBarTitle(getString(R.string.network_title_wired_mode));
		} else if (deviceManager.getCurrentNetworkType() == NetworkType.WPSNETWORK) {
			setToolBarTitle(getString(R.string.network_title_wps_mode));
		} 
	}
	
	private void initView(){
	    mNextBut = (Button) findViewById(R.id.rl_nextbut);
	}
	
    protected void initListener() {
        super.initListener();
        RxView.clicks(mNextBut).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) { 
            	// The type is set to wired on every tap, even if it was WPS when the title was
            	// chosen.
            	DeviceManager.getInstance().setCurrentNetworkType(NetworkType.WIREDNETWORK);
            	ElementActivityFactory.jumpNetworkStepTwo();
            }
        });
    } 
    
    @Override protected void onResume() {
        super.onResume();
        // The listener is attached on every resume, so this screen's actions apply whenever it
        // returns to the foreground.
        mSelectModeDailog.setListener(new AddHubSelectModeDialog.HubModeSelectListener() {
            @Override public void wpsModeClick() {
                ElementActivityFactory.jumpNetworkStepOne(true);
            }
            @Override public void resetHubClick() {
                ElementActivityFactory.jumpResetHub();
            }
        });
    }
}
