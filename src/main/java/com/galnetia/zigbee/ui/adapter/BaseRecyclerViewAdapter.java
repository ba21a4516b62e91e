package com.galnetia.zigbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for adapters that bind any kind of holder from a List<T>. Subclasses create and bind the
 * holders and report the count from mItems.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;

    /**
     * Starts empty, so a subclass can count it before the first updateItems.
     */
    protected List<T> mItems = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public List<T> getList() {
        return mItems;
    }

    /**
     * Keeps the passed list itself, not a copy, and redraws every row. A null list is ignored,
     * as in BaseAdapter.
     */
    public void updateItems(List<T> items) {
        if (items == null) {
            return;
        }
        mItems = items;
        notifyDataSetChanged();
    }
}
