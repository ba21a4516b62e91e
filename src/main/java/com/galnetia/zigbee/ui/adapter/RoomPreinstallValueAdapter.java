/*
 * Adapter for an AdapterView over a list of RoomPreinstallValueBean. Each item shows a title, an
 * icon resource and a selection marker that is visible only when the bean is checked. getView
 * reuses convertView along with the ViewHolder in its tag, so the findViewById lookups run only
 * when a view is first inflated. The constructor keeps the given list itself, so later changes to
 * that list show up only after notifyDataSetChanged.
 */
package com.galnetia.zigbee.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RoomPreinstallValueBean;
import com.galnetia.zigbee.utils.UIUtils;

import java.util.List;

public class RoomPreinstallValueAdapter extends android.widget.BaseAdapter {

    private List<RoomPreinstallValueBean> mDatas;

    public RoomPreinstallValueAdapter(List<RoomPreinstallValueBean> datas) {
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new view gets its holder stored as the tag, and a recycled view returns the holder
        // stored when it was first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.element_item_preinstall_value_view, null, false);

            holder.mIcon = (ImageView) view.findViewById(R.id.rl_preinstall_icon);
            holder.mState = view.findViewById(R.id.rl_select_state);
            holder.mTitle = (TextView) view.findViewById(R.id.rl_preinstall_title);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        RoomPreinstallValueBean roomPreinstallValueBean = mDatas.get(position);
        holder.mTitle.setText(roomPreinstallValueBean.getTitle());
        holder.mIcon.setImageResource(roomPreinstallValueBean.getIds());
        // RxView.visibility sets the marker VISIBLE for true and GONE for false. It runs on every
        // call because a reused view keeps the marker state of its previous item.
        RxView.visibility(holder.mState).call(roomPreinstallValueBean.isCheck());
        return view;
    }

    class ViewHolder {
        ImageView mIcon;
        TextView mTitle;
        View mState;
    }
}
