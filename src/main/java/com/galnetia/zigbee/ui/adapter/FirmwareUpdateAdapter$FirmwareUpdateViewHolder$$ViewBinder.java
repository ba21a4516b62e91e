/*
 * Fills and clears the view fields of a firmware-update row holder. bind looks up each required
 * view in the source by its ID, casts it to the field's type and stores it on the target. unbind
 * sets all nine fields back to null so the holder drops its views. The IDs and field names must
 * match the @Bind annotations on FirmwareUpdateViewHolder, because each lookup string names the
 * field it feeds.
 */
package com.galnetia.zigbee.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

import pl.droidsonroids.gif.GifImageView;

public class FirmwareUpdateAdapter$FirmwareUpdateViewHolder$$ViewBinder<T extends FirmwareUpdateAdapter.FirmwareUpdateViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the given field description when the ID is absent from the
		// layout, so a missing view stops binding at that field.
		view = finder.findRequiredView(source, R.id.rl_driveicon, "field 'rlDriveicon'");
		target.rlDriveicon = finder.<ImageView>castView(view, R.id.rl_driveicon, "field 'rlDriveicon'");
		view = finder.findRequiredView(source, R.id.tv_drivetitle, "field 'tvDrivetitle'");
		target.tvDrivetitle = finder.<TextView>castView(view, R.id.tv_drivetitle, "field 'tvDrivetitle'");
		view = finder.findRequiredView(source, R.id.tv_hub_state, "field 'tvHubState'");
		target.tvHubState = finder.<TextView>castView(view, R.id.tv_hub_state, "field 'tvHubState'");
		view = finder.findRequiredView(source, R.id.tv_coordinator_state, "field 'tvCoordinatorState'");
		target.tvCoordinatorState = finder.<TextView>castView(view, R.id.tv_coordinator_state, "field 'tvCoordinatorState'");
		view = finder.findRequiredView(source, R.id.rl_imagestate, "field 'rlImagestate'");
		target.rlImagestate = finder.<ImageView>castView(view, R.id.rl_imagestate, "field 'rlImagestate'");
		view = finder.findRequiredView(source, R.id.rv_list, "field 'mRecyclerView'");
		target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.rv_list, "field 'mRecyclerView'");
		view = finder.findRequiredView(source, R.id.rl_drivelayout, "field 'rlDrivelayout'");
		target.rlDrivelayout = finder.<FrameLayout>castView(view, R.id.rl_drivelayout, "field 'rlDrivelayout'");
		view = finder.findRequiredView(source, R.id.rl_gifview, "field 'rlGifview'");
		target.rlGifview = finder.<GifImageView>castView(view, R.id.rl_gifview, "field 'rlGifview'");
		// The divider field is a plain View, so it is stored without a cast.
		view = finder.findRequiredView(source, R.id.divide_line, "field 'divider'");
		target.divider = view;
	}

	@Override public void unbind(T target) {
		target.rlDriveicon = null;
		target.tvDrivetitle = null;
		target.tvHubState = null;
		target.tvCoordinatorState = null;
		target.rlImagestate = null;
		target.mRecyclerView = null;
		target.rlDrivelayout = null;
		target.rlGifview = null;
		target.divider = null;
	}
}
