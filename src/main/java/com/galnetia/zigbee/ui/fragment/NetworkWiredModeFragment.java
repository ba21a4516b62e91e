/*
 * Shows the wired-mode setup step with an animated GIF and an OK button. A click reads the router
 * SSID from WifiConfigManager; if StringUtils accepts it, the network type is set to wired and the
 * flow moves to step four. Otherwise a confirm dialog shows a router warning. When the app is not
 * opened for the first time, the OK button gets an extra bottom margin.
 */
package com.galnetia.zigbee.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.enums.NetworkType;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.WifiConfigManager;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.utils.StringUtils;

import pl.droidsonroids.gif.GifImageView;

import rx.functions.Action1;

public class NetworkWiredModeFragment extends BaseFragment{
	
	private View mOkBut;
	private GifImageView mGifImageView;
	private ConfirmDialog ssidInvalidDialog;
	
	@Override
	protected int getLayoutId() {
		return R.layout.element_fragment_network_wiredmode;
	}

	@Override
	protected void initLayout() {
		mOkBut = findViewById(R.id.rl_ok_but);
		RxView.clicks(mOkBut).subscribe(new Action1<Void>() {
			@Override
			public void call(Void e) {
				boolean checkRouterSsid = StringUtils.ifRouterSSIDValid(WifiConfigManager.getInstance().getSsid());
				if (checkRouterSsid) {
					DeviceManager.getInstance().setCurrentNetworkType(NetworkType.WIREDNETWORK);
					ElementActivityFactory.jumpNetworkStepFour();
				} else {
					// The dialog is created on the first invalid click and reused afterwards, with
					// its content set again each time.
					if (ssidInvalidDialog == null) {
						ssidInvalidDialog = new ConfirmDialog(getActivity()); 
					}
					ssidInvalidDialog.setContent(getString(R.string.network_add_hub_roter_warn_hint));
					ssidInvalidDialog.show();
				}
			}
		});
		mGifImageView  = (GifImageView) findViewById(R.id.gif_wired_mode);
		mGifImageView.setImageResource(R.drawable.wired_mode_network);
		checkNavigationVisibility();
	}
	
	/**Add a bottom margin to the OK button when the app is not opened for the first time*/
	private void checkNavigationVisibility() {
		if (!ElementApplication.FRISTOPENAPP) {
			// The cast assumes the button's parent is a LinearLayout; getDimension returns pixels,
			// which are truncated to int.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mOkBut.getLayoutParams();
			layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.defaultvaluetwentydp);
			mOkBut.setLayoutParams(layoutParams);
		}
	}

}
