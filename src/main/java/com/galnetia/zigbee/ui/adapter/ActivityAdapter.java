package com.galnetia.zigbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

/**
 * Adapter that always reports 20 rows of one image layout, whatever data it holds. Binding only
 * runs the base listener setup; it sets no image, so each row shows the layout's own content.
 */
public class ActivityAdapter extends BaseAdapter<String, ActivityAdapter.ActivityViewHolder> {

    public ActivityAdapter(Context context) {
        super(context);
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.element_item_activity_layout, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        // With the context-only constructor the list is null, so the base bind uses a null item
        // for the click tag.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Fixed at 20 rows; mDatas is never consulted for the count.
        return 20;
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_activity)
        ImageView imageView;

        public ActivityViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
