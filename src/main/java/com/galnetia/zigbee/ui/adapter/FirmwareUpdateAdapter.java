/*
 * Shows one row per gateway for firmware updates. Each row holds the gateway name, hub and
 * coordinator version text, an online or offline icon, an animated in-progress view, an update
 * icon and a nested list of the gateway's devices. Binding first writes the version texts from
 * each now/new version pair. Then, for online gateways only, it overrides those texts with pending
 * text while an update runs and shows the update icon when checkStatus finds something to update.
 * Tapping the update icon passes the row position, stored in its tag, to the OnUpdateClickListener
 * set through setListener.
 */
package com.galnetia.zigbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.module.bean.FWDeviceInfo;
import com.galnetia.zigbee.module.bean.FWGatewayInfo;
import com.galnetia.zigbee.ui.widget.RecycleViewDivider;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class FirmwareUpdateAdapter extends BaseRecyclerViewAdapter<FWGatewayInfo> implements View.OnClickListener {
	/**
	 * Each adapter instance holds its own listener. It must be set
	 * before an update icon is tapped, because onClick calls it without a null check.
	 */
	private OnUpdateClickListener listener;

	/**
	 * Views come from ButterKnife.bind in the constructor. Each holder gets its own nested device
	 * list adapter, because the field is still null when the constructor runs.
	 */
	static class FirmwareUpdateViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.rl_driveicon)
		ImageView rlDriveicon;
		@Bind(R.id.tv_drivetitle)
		TextView tvDrivetitle;
		@Bind(R.id.tv_hub_state)
		TextView tvHubState;
		@Bind(R.id.tv_coordinator_state)
		TextView tvCoordinatorState;
		@Bind(R.id.rl_imagestate)
		ImageView rlImagestate;
		@Bind(R.id.rv_list)
		RecyclerView mRecyclerView;
		@Bind(R.id.rl_gifview)
		GifImageView rlGifview;
		@Bind(R.id.divide_line)
		View divider;
		@Bind(R.id.rl_drivelayout)
		FrameLayout rlDrivelayout;

		FirmwareUpdateDeviceListAdapter deviceListAdapter;

		public FirmwareUpdateViewHolder(Context context, View view) {
			super(view);
			ButterKnife.bind(this, view);
			// The nested list uses the application context for its layout manager, divider and
			// adapter.
			LinearLayoutManager layoutManager = new LinearLayoutManager(ElementApplication.mContext);
			mRecyclerView.setLayoutManager(layoutManager);
			mRecyclerView.setHasFixedSize(true);
			mRecyclerView.addItemDecoration(
					new RecycleViewDivider(ElementApplication.mContext, LinearLayoutManager.HORIZONTAL));
			mRecyclerView.setAdapter(deviceListAdapter == null ?
					deviceListAdapter = new FirmwareUpdateDeviceListAdapter(ElementApplication.mContext) : deviceListAdapter);
		}

		/**
		 * Replaces the nested list's items with the gateway's devices on every bind.
		 */
		public void updateItems(List<FWDeviceInfo> deviceList) {
			deviceListAdapter.updateItems(deviceList);
		}
	}

	public interface OnUpdateClickListener {
		/**
		 * position is the row index stored as the update icon's tag during binding.
		 */
		void onUpdateClick(View view, int position);
	}
	public FirmwareUpdateAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.cloud_layout_firmwareupdatetreeview, parent, false);
		// The row root and the update icon both use this adapter as their click listener, and the
		// holder is also kept as the root's tag.
		view.setOnClickListener(this);
		FirmwareUpdateViewHolder holder = new FirmwareUpdateViewHolder(mContext, view);

		view.setTag(holder);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final FWGatewayInfo data = getList().get(position);
		if(holder instanceof FirmwareUpdateViewHolder) {
			FirmwareUpdateViewHolder driverHolder = (FirmwareUpdateViewHolder) holder;
			driverHolder.tvDrivetitle.setText(data.getName());
			// The version texts are set before the online checks, so the pending texts below
			// replace them while an update runs (update status 2).
			checkHubUpdateStatus(driverHolder, data);
			checkCoordinatorUpdateStatus(driverHolder, data);

			if (data.getGatewayIsOnline() == 1) {
				driverHolder.rlDriveicon.setBackgroundResource(R.drawable.icon_hub_on);
				if (data.getUpdateStatus() == 2) {
					driverHolder.rlGifview.setVisibility(View.VISIBLE);
					driverHolder.tvCoordinatorState.setText(mContext.getString(R.string.firmware_update_coordinator)
							+ " " + mContext.getString(R.string.firmware_update_pending));
					driverHolder.tvHubState.setText(mContext.getString(R.string.firmware_update_pending));
				} else {
					driverHolder.rlGifview.setVisibility(View.INVISIBLE);
				}

				// A result of 0 means something needs an update and shows the update icon; any
				// other result hides it.
				int status = checkStatus(data);
				LogUtils.i("sam-" + data.getName() + "-" + status);
				if (status == 0) {
					driverHolder.rlImagestate.setVisibility(View.VISIBLE);
				} else {
					driverHolder.rlImagestate.setVisibility(View.INVISIBLE);
				}
			} else {
				// Offline gateways hide both the progress animation and the update icon but keep
				// the version texts set by the checks above.
				driverHolder.rlDriveicon.setBackgroundResource(R.drawable.icon_hub_offline);
				driverHolder.rlGifview.setVisibility(View.INVISIBLE);
				driverHolder.rlImagestate.setVisibility(View.INVISIBLE);
			}
			// The tag and listener are set for online and offline rows alike, and onClick reads
			// this tag as the position.
			driverHolder.rlImagestate.setTag(position);
			driverHolder.rlImagestate.setOnClickListener(this);
			driverHolder.updateItems(data.getDeviceList());
			// The divider below the row shows only when the gateway has no devices.
			if (data.getDeviceList().size() > 0) {
				driverHolder.divider.setVisibility(View.INVISIBLE);
			} else {
				driverHolder.divider.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts at 3 and drops to 0 in three cases: any device has update status 0, the gateway's own
	 * status is 0, or the gateway status is 3 and compareVersion of the current version against
	 * the new one returns -1. For example, devices with statuses 3 and 0 give 0 even if the
	 * gateway itself is current.
	 */
	private int checkStatus(FWGatewayInfo gatewayInfo) {
		int status = 3;
		for (FWDeviceInfo info : gatewayInfo.getDeviceList()) {
			if (info.getUpdateStatus() == 0) {
				status = 0;
			}
		}
		if (gatewayInfo.getUpdateStatus() == 0) {
			status = 0;
		}

		// 当网关中发来网关需要升级地固件版本地值大于网关地版本时，代表需要升级
		if (gatewayInfo.getUpdateStatus() == 3
				&& ElementUtils.compareVersion(gatewayInfo.getNowVersion(),
				gatewayInfo.getNewVersion()) == -1) {
			LogUtils.e("---固件升级-1-网关" + gatewayInfo.getUuid() + "需要升级");
			status = 0;
		}
		return status;
	}

	/**
	 * Picks the hub text by which of the two versions are empty. If only the new version is
	 * present, the text is the update-to label plus that version. If only the current version is
	 * present, the text is that version. If both are present, they are compared: a higher current
	 * version is shown as is, a lower one gives the update-to label plus the new version, and a
	 * compare result of 0 shows the new version.
	 */
	private void checkHubUpdateStatus(FirmwareUpdateViewHolder driverHolder, FWGatewayInfo data) {
		String hubNowVersion = data.getNowVersion();
		String hubNewVersion = data.getNewVersion();
		if (TextUtils.isEmpty(hubNowVersion) && !TextUtils.isEmpty(hubNewVersion)) {
			driverHolder.tvHubState.setText(mContext.getString(R.string.firmware_update_update_to)
					+ " " + data.getNewVersion());
		}
		if (!TextUtils.isEmpty(hubNowVersion) && TextUtils.isEmpty(hubNewVersion)) {
			driverHolder.tvHubState.setText(data.getNowVersion());
		}
		if (TextUtils.isEmpty(hubNowVersion) && TextUtils.isEmpty(hubNewVersion)) {
			driverHolder.tvHubState.setText(data.getNewVersion());
		}
		if (!TextUtils.isEmpty(hubNowVersion) && !TextUtils.isEmpty(hubNewVersion)) {
			int result = ElementUtils.compareVersion(hubNowVersion, hubNewVersion);
			if (result > 0) {
				driverHolder.tvHubState.setText(data.getNowVersion());
			}
			if (result < 0) {
				driverHolder.tvHubState.setText(mContext.getString(R.string.firmware_update_update_to)
						+ " " + data.getNewVersion());
			}
			if (result == 0) {
				driverHolder.tvHubState.setText(data.getNewVersion());
			}
		}
	}

	/**
	 * Same rules as the hub text, but when both versions are empty the coordinator text is
	 * cleared. Current-version labels are joined to the version without a space.
	 */
	private void checkCoordinatorUpdateStatus(FirmwareUpdateViewHolder driverHolder, FWGatewayInfo data) {
		String coordinatorNowVersion = data.getCoordinatorNowVersion();
		String coordinatorNewVersion = data.getCoordinatorNewVersion();
		if (TextUtils.isEmpty(coordinatorNowVersion) && !TextUtils.isEmpty(coordinatorNewVersion)) {
			driverHolder.tvCoordinatorState.setText(mContext.getString(R.string.firmware_update_coordinator_update_to)
					+ " " + coordinatorNewVersion);
		}
		if (!TextUtils.isEmpty(coordinatorNowVersion) && TextUtils.isEmpty(coordinatorNewVersion)) {
			driverHolder.tvCoordinatorState.setText(mContext.getString(R.string.firmware_update_coordinator)
					+ coordinatorNowVersion);
		}
		if (TextUtils.isEmpty(coordinatorNowVersion) && TextUtils.isEmpty(coordinatorNewVersion)) {
			driverHolder.tvCoordinatorState.setText("");
		}
		if (!TextUtils.isEmpty(coordinatorNowVersion) && !TextUtils.isEmpty(coordinatorNewVersion)) {
			int result = ElementUtils.compareVersion(coordinatorNowVersion, coordinatorNewVersion);
			if (result > 0) {
				driverHolder.tvCoordinatorState.setText(mContext.getString(R.string.firmware_update_coordinator)
						+ coordinatorNowVersion);
			}
			if (result < 0) {
				driverHolder.tvCoordinatorState.setText(mContext.getString(R.string.firmware_update_coordinator_update_to)
						+ " " + coordinatorNewVersion);
			}
			if (result == 0) {
				driverHolder.tvCoordinatorState.setText(mContext.getString(R.string.firmware_update_coordinator)
						+ coordinatorNowVersion);
			}
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public void onClick(View v) {
		// The drive icon case does nothing. Only the update icon forwards the click to the
		// listener, with the position read from its tag.
		switch (v.getId()) {
			case R.id.rl_driveicon:
				break;
			case R.id.rl_imagestate:
				listener.onUpdateClick(v, (Integer) v.getTag());
				break;
		}
	}

	/**
	 * Replaces any earlier listener, since only one is kept.
	 */
	public void setListener(OnUpdateClickListener listener) {
		this.listener = listener;
	}
}
