/*
 * Adds an optional header row in front of a BaseAdapter's items. When a header view is set,
 * position 0 has type HEADERTYPE and is built as a DefaultHolder wrapping that view; every other
 * position is shifted down by one and handed to the subclass's onElement methods. Without a
 * header, positions map straight to list indexes.
 */
package com.galnetia.zigbee.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galnetia.zigbee.ui.holder.DefaultHolder;

import java.util.List;

public abstract class BaseHeaderAdapter<D, V extends RecyclerView.ViewHolder> extends BaseAdapter<D, RecyclerView.ViewHolder> {
    protected static final int HEADERTYPE = 1;
    protected static final int NORMALTYPE = 2;
    private View mHeaderView;

    public BaseHeaderAdapter(List<D> datas) {
        super(datas);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
    }

    protected int getRealPosition(int position) {
        if (mHeaderView == null) {
            return position;
        } else {
            // Example: with a header and 3 items the count is 4, and adapter position 2 maps to
            // item index 1.
            return position - 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == HEADERTYPE) {
            return new DefaultHolder(mHeaderView);
        }
        return onElementCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row is never bound; it shows its view as given. This bind does not call the
        // base bind, so rows get no base click listeners.
        if (getItemViewType(position) == HEADERTYPE) {
            return;
        }
        onElementBindViewHolder((V) holder, getRealPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return HEADERTYPE;
        }
        return NORMALTYPE;
    }

    @Override
    public int getItemCount() {
        if (mDatas != null) {
            return mHeaderView == null ? super.getItemCount() : super.getItemCount() + 1;
        }
        // With a null list the count is 0 even when a header view is set, so the header is not
        // shown.
        return 0;
    }

    public abstract V onElementCreateViewHolder(ViewGroup viewGroup);

    public abstract void onElementBindViewHolder(V holder, final int position);
}
