/*
 * Base RecyclerView adapter holding an optional Context and a list of items, with helpers that
 * change the list and send the matching notifications. Binding puts click and long-click listeners
 * on each row that report the current adapter position to the registered listeners. Subclasses
 * must override onCreateViewHolder, which returns null here, and normally call the base bind to
 * keep the listeners.
 */
package com.galnetia.zigbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<D, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    /**
     * Left null by the list-only constructor.
     */
    protected Context mContext;

    /**
     * Left null by the context-only constructor; getItemCount then reports 0, but the add, remove
     * and clear helpers need a list.
     */
    protected List<D> mDatas;

    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public BaseAdapter(List<D> datas) {
        mDatas = datas;
    }

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public BaseAdapter(Context context, List<D> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(V holder, final int position) {
        // The item is fixed at bind time (none while the list is null). The listener gets the
        // row's position at click time (a row being removed has none and is not reported), and the
        // view's tag is set to the item just before the call.
        final D itemData = mDatas == null ? null : mDatas.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    v.setTag(itemData);
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    v.setTag(itemData);
                    onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Always returns true, so a long press is consumed even with no listener set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void addItem(D data) {
        // A null item is ignored; otherwise it is appended and only the new last row is announced.
        if (data == null) {
            return;
        }

        mDatas.add(mDatas.size(), data);
        notifyItemInserted(mDatas.size() - 1);
    }

    public void addItems(List<D> datas) {
        if (datas == null) {
            return;
        }
        // Appends to the existing list, then refreshes every row.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void updateItems(List<D> datas) {
        if (datas == null) {
            return;
        }
        // Replaces the list reference itself; later changes to the caller's list are seen by this
        // adapter.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void updateItem(int position) {
        // Negative positions are ignored; positions past the end are passed through unchecked.
        if (position < 0) {
            return;
        }
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public D getItem(int position) {
        return mDatas.get(position);
    }


    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}
