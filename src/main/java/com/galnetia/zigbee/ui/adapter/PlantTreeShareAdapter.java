/*
 * Shows a user's plant-tree history in a RecyclerView, one record per row, placing each record in
 * either the right or the left half of its row by turns. The constructor keeps the context as an
 * ElementPlantTreeActivity when it is one. onCreateViewHolder inflates the item layout, and the
 * holder fills its fields through ButterKnife. onBindViewHolder then reads the record from mDatas,
 * which comes from the base class. It formats the plant time, builds the area label and fills one
 * half of the row.
 */
package com.galnetia.zigbee.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespUserPlantTreeInfoBean;
import com.galnetia.zigbee.ui.activity.ElementPlantTreeActivity;
import com.galnetia.zigbee.utils.ElementUtils;

/**
 * effect : 种树分享 适配器类
 */
public class PlantTreeShareAdapter extends BaseAdapter<RespUserPlantTreeInfoBean.Planttreehistory, PlantTreeShareAdapter.PlantTreeViewHolder> {

    /**
     * Stays null unless the adapter's context is an ElementPlantTreeActivity.
     */
    private ElementPlantTreeActivity mActivity;

    public PlantTreeShareAdapter(Context context) {
        super(context);
        // mContext comes from the base class and must be an Activity here, because a Context of
        // any other kind makes this cast throw.
        Activity activity = (Activity) mContext;
        if (activity instanceof ElementPlantTreeActivity) {
            mActivity = (ElementPlantTreeActivity) activity;
        }
    }

    @Override
    public PlantTreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.element_fragment_plant_tree_share_item_layout, parent, false);
        return new PlantTreeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlantTreeViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        RespUserPlantTreeInfoBean.Planttreehistory planttreehistory = mDatas.get(position);
        String formatDate = ElementUtils.getDate(planttreehistory.getPlantTime());

        // The record is stored as the item view's tag, so code that holds only the view can get
        // the record back.
        viewHolder.itemView.setTag(mDatas.get(position));

        String address = planttreehistory.getAddress();
        String addressString = "";
        // With isDeutsch set, four region keys map to localized strings, matched
        // case-insensitively; any other key leaves the label empty. address must not be null in
        // either branch.
        if (ElementApplication.isDeutsch) {
            if (address.equalsIgnoreCase("northAmerica")) {
                addressString = mContext.getString(R.string.plant_tree_north_america);
            }
            if (address.equalsIgnoreCase("southAmerica")) {
                addressString = mContext.getString(R.string.plant_tree_south_america);

            }
            if (address.equalsIgnoreCase("africa")) {
                addressString = mContext.getString(R.string.plant_tree_africa);
            }
            if (address.equalsIgnoreCase("asia")) {
                addressString = mContext.getString(R.string.plant_tree_asia);
            }
        } else {
            // Otherwise the key is shown with only its first letter in upper case, so
            // "northAmerica" becomes "NorthAmerica". An empty address makes substring(0, 1) throw.
            String first = address.substring(0, 1).toUpperCase();
            String rest = address.substring(1);
            addressString = first + rest;
        }

        // Even positions (0, 2, 4...) fill the right half, and odd positions fill the left. The
        // unused half is INVISIBLE rather than GONE, so it keeps its space. Both visibilities are
        // set on every bind because recycled holders keep the state of their previous row.
        if (position % 2 == 0) {
            viewHolder.rlRecordLeft.setVisibility(View.INVISIBLE);
            viewHolder.rlRecordRight.setVisibility(View.VISIBLE);
            viewHolder.tvAreaRight.setText(addressString);
            viewHolder.tvDateRight.setText(formatDate);
            // A count of 3 shows as " x 3".
            viewHolder.tvCountRight.setText(" x " + planttreehistory.getPlantCount());
        } else {
            viewHolder.rlRecordRight.setVisibility(View.INVISIBLE);
            viewHolder.rlRecordLeft.setVisibility(View.VISIBLE);
            viewHolder.tvAreaLeft.setText(addressString);
            viewHolder.tvDateLeft.setText(formatDate);
            viewHolder.tvCountLeft.setText(" x " + planttreehistory.getPlantCount());
        }


    }

    /**
     * Non-static inner class of the adapter. Its own itemView field holds the same view that the
     * RecyclerView.ViewHolder constructor receives.
     */
    public class PlantTreeViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        @Bind(R.id.tv_area_left)
        TextView tvAreaLeft;
        @Bind(R.id.tv_date_left)
        TextView tvDateLeft;
        @Bind(R.id.tv_count_left)
        TextView tvCountLeft;
        @Bind(R.id.rl_record_left)
        RelativeLayout rlRecordLeft;
        @Bind(R.id.tv_area_right)
        TextView tvAreaRight;
        @Bind(R.id.tv_date_right)
        TextView tvDateRight;
        @Bind(R.id.tv_count_right)
        TextView tvCountRight;
        @Bind(R.id.rl_record_right)
        RelativeLayout rlRecordRight;

        public PlantTreeViewHolder(View view) {
            super(view);
            itemView = view;

            // Fills every @Bind field from the given view through the generated ViewBinder. It
            // must run after the view is assigned and before any bind uses the fields.
            ButterKnife.bind(this, view);
        }
    }
}
