/*
 * Lists scanned Wi-Fi access points, each row showing the SSID, a lock icon when the network uses
 * a password, and a signal icon picked from the access point's strength. The strength arrives as a
 * string, and an empty value counts as 0.
 */
package com.galnetia.zigbee.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespNewApInfoBean;
import com.galnetia.zigbee.ui.holder.WifiHolder;
import com.galnetia.zigbee.utils.LogUtils;

public class WifiAdapter extends BaseAdapter<RespNewApInfoBean, WifiHolder> {
	
	public WifiAdapter(Context context) {
		super(context);	
	}

	@Override
	public WifiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new WifiHolder(LayoutInflater.from(mContext).inflate(R.layout.element_item_wifi_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(WifiHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		RespNewApInfoBean bean = mDatas.get(position);
		LogUtils.i("onBindViewHolder" + bean);
		
		holder.getmSSID().setText(bean.getSsid());
		// INVISIBLE hides the lock but keeps its space in the row, unlike GONE.
		if (bean.isPasswordMode()) {
			holder.getmLockIcon().setVisibility(View.VISIBLE);
		} else {
			holder.getmLockIcon().setVisibility(View.INVISIBLE);
		}
		
		// Null or empty strength strings leave signalQuality at 0, while a non-numeric string
		// makes Integer.valueOf throw NumberFormatException.
		int signalQuality = 0;
		if (!TextUtils.isEmpty(bean.getStrengthSignal())) {
			signalQuality = Integer.valueOf(bean.getStrengthSignal());
		}
		
		// The checks build on each other, so the highest threshold passed wins. For example, 45
		// passes >5, >10 and >30, which gives index 2. At 5 or below index 0, the layout's own
		// icon, is set again, so a recycled holder does not keep its old icon.
		holder.getmSignalIcon().setBackgroundResource(Constants.WiFiSignalIcons[0]);
		if (signalQuality > 5) {
			
			holder.getmSignalIcon().setBackgroundResource(
					Constants.WiFiSignalIcons[0]);
		}
		if (signalQuality > 10) {
			
			holder.getmSignalIcon().setBackgroundResource(
					Constants.WiFiSignalIcons[1]);
		}
		if (signalQuality > 30) {
			
			holder.getmSignalIcon().setBackgroundResource(
					Constants.WiFiSignalIcons[2]);
		}
		if (signalQuality > 60) {
			
			holder.getmSignalIcon().setBackgroundResource(
					Constants.WiFiSignalIcons[3]);
		}
		// Above 70 the strongest icon, index 4, is used; exactly 70 stays at index 3 because every
		// test is strictly greater than its threshold.
		if (signalQuality > 70) {
			
			holder.getmSignalIcon().setBackgroundResource(
					Constants.WiFiSignalIcons[4]);
		}
	
	}

}
