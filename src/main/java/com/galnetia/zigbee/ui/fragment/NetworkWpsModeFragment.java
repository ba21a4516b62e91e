/*
 * Shows the WPS setup step. Each OK click builds a new WPSNetworkingHintDialog and wires its right
 * button according to the dialog's own networking check. If that check passes, the right button
 * sets the WPS network type and opens the WPS alert screen, but only when the router SSID is
 * valid. If it fails, the right button opens the system Wi-Fi settings. The left button does
 * nothing in either case.
 */
package com.galnetia.zigbee.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.enums.NetworkType;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.WifiConfigManager;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.dialog.WPSNetworkingHintDialog;
import com.galnetia.zigbee.utils.StringUtils;

import rx.functions.Action1;

public class NetworkWpsModeFragment extends BaseFragment{
	
	private View mOkBut;

	@Override
	protected int getLayoutId() {
		return R.layout.element_fragment_network_wpsmode;
	}

	@Override
	protected void initLayout() {
		mOkBut = findViewById(R.id.rl_ok_but);
		RxView.clicks(mOkBut).subscribe(new Action1<Void>() {
			@Override
			public void call(Void e) {
				checkRouterSsidWarnHintDialog();
			}
		});
		checkNavigationVisibility();
	}
	
	/**
	 * Show the WPS hint dialog according to the networking state and router SSID validity
	 */
	private void checkRouterSsidWarnHintDialog(){
		// The SSID is validated once per click, before the dialog opens; the final value is
		// captured by the listener, so later SSID changes don't affect this dialog.
		final boolean isCheckRouterSsid = StringUtils.ifRouterSSIDValid(WifiConfigManager.getInstance().getSsid());
		WPSNetworkingHintDialog netHintDialog = new WPSNetworkingHintDialog(getContext());
		if (netHintDialog.checkNetworkingState()) {
			netHintDialog.setRouterSsidValidate(isCheckRouterSsid);
			netHintDialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
				
				@Override
				public void onRightButtonClick() {
					// With an invalid SSID, the right button closes the flow here without changing
					// the network type or navigating.
					if (isCheckRouterSsid) {
						DeviceManager.getInstance().setCurrentNetworkType(NetworkType.WPSNETWORK);
						ElementActivityFactory.jumpWPSAlertActivity();
					}
				}
				
				@Override
				public void onLeftButtonClick() {
				}
			});
		} else {
			netHintDialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {

				@Override
				public void onRightButtonClick() {
					// This action string is the platform's Wi-Fi settings screen action, so the
					// user can connect to a network.
					Intent intent = new Intent("android.settings.WIFI_SETTINGS");
					startActivity(intent);
				}

				@Override
				public void onLeftButtonClick() {
				}
			});
		}
		netHintDialog.show();
	}
	
	
	/**Add a bottom margin to the OK button when the app is not opened for the first time*/
	private void checkNavigationVisibility() {
		if (!ElementApplication.FRISTOPENAPP) {
			// The cast assumes the button's parent is a LinearLayout; the dimension in pixels is
			// truncated to int.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mOkBut.getLayoutParams();
			layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.defaultvaluetwentydp);
			mOkBut.setLayoutParams(layoutParams);
		}
	}

}
