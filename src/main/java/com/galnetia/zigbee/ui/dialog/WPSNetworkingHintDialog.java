/*
 * Reuses the yes/no confirmation dialog with cancel and OK labels. Its title shows either a
 * no-network hint or the result of a router SSID check.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.NetManager;

public class WPSNetworkingHintDialog extends ConfirmYesNoDialog {

	public WPSNetworkingHintDialog(Context context) {
		super(context);
		setLeftButTitle(getContext().getResources().getString(R.string.default_dialog_cancel));
		setRightButTitle(getContext().getResources().getString(R.string.default_dialog_ok));
	}
	
	/**
	 * 判断网络连接状态，未连接时显示无网络提示
	 * 
	 */
	public boolean checkNetworkingState(){
		
		// When there is no connection the title is switched to the no-network hint and false is
		// returned. When connected, true is returned and the title is left unchanged.
		if(!NetManager.getInstance().isNetConnected()){
			setDialogTitle(getContext().getString(R.string.network_add_hub_no_networking_hint));
			return false;
		}
		return true;
	}
	
	/**
	 * 判断当前连接的路由是否合法的显示
	 * @param state 是否合法
	 */
	public void setRouterSsidValidate(boolean state){
		// Picks the title text from the check result: true shows the router-ok hint, false shows
		// the router warning.
		if(state){
			setDialogTitle(getContext().getString(R.string.network_add_hub_roter_right_hint));
		}else{
			setDialogTitle(getContext().getString(R.string.network_add_hub_roter_warn_hint));
		}
	}
	
}
