/*
 * Lists string items, each row showing its text plus a red marker. Each inflated row gets this
 * adapter as its click listener; binding stores the row's string in the view tag, and onClick
 * passes that tag to the registered OnRecyclerViewItemClickListener. The marker's visibility is
 * recomputed from shared preferences on every bind.
 */
package com.galnetia.zigbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;

public class AboutAdapter extends BaseAdapter<String, AboutAdapter.AboutItemViewHolder> implements View.OnClickListener{
    private OnRecyclerViewItemClickListener mClickListener;
    private boolean hasFWUpdate = false;

    public AboutAdapter(Context context) {
        super(context);
    }

    @Override
    public AboutItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.element_item_layout, parent, false);
        AboutItemViewHolder holder = new AboutItemViewHolder(inflate);
        // One listener per inflated row; because the tag is set again on every bind, a recycled
        // row reports its current item.
        inflate.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(AboutItemViewHolder holder, int position) {
        holder.mItemText.setText(mDatas.get(position));
        // Read on every bind, so a change to the stored flag shows once the row is rebound.
        boolean booleanValue = (boolean) SharedPreferencesUtils.get("fw_upgrade_key",false);
        // Only the second row (position 1) can show the marker, and only while the stored flag is
        // true.
        if (position == 1 && booleanValue) {
            holder.mRedCircle.setVisibility(View.VISIBLE);
        }else {
            holder.mRedCircle.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setTag(mDatas.get(position));
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener has been registered.
        if (mClickListener != null) {
            mClickListener.onItemClick(v,(String)v.getTag());
        }
    }

    public class AboutItemViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.item_text)
        TextView mItemText;
        @Bind(R.id.red_circle)
        TextView mRedCircle;
        View itemView;
        @Bind(R.id.deliver)
        ImageView mDeliver;

        public AboutItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this,itemView);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String item);
    }

    public void setClickListener(OnRecyclerViewItemClickListener listener) {
        mClickListener = listener;
    }
}
