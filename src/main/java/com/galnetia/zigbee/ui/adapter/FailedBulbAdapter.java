/*
 * Shows one row per failed bulb entry, labelled "Bulb: " followed by the entry's MAC code, using a
 * holder that exposes a single text view.
 */
package com.galnetia.zigbee.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.ui.holder.BaseHolder;

import java.util.List;

public class FailedBulbAdapter extends BaseAdapter<DefaultInfoBean, FailedBulbAdapter.FailedBulbHolder> {

	public FailedBulbAdapter(List<DefaultInfoBean> data) {
		super(data);
	}
	
	@Override
	public FailedBulbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FailedBulbHolder(LayoutInflater.from(ElementBaseActivity.getForegroundActivity()).inflate(R.layout.element_item_add_bulb_failed, parent, false));
	}
	
	@Override
	public void onBindViewHolder(FailedBulbHolder holder, int position) {
		DefaultInfoBean bean = mDatas.get(position);
		holder.getTitleTxt().setText("Bulb: " + bean.getMacCode());
	}
	
	/**
	 * initView finds the title text view by R.id.rl_bulb_mac, and getTitleTxt returns that view so
	 * onBindViewHolder can set the label.
	 */
	public class FailedBulbHolder extends BaseHolder{

		private TextView mTitleTxt;
		
		public FailedBulbHolder(View itemView) {
			super(itemView);
		}

		@Override
		protected void initView() {
			mTitleTxt = (TextView) findViewById(R.id.rl_bulb_mac);
		}
		
		public TextView getTitleTxt() {
			return mTitleTxt;
		}
	}
}
