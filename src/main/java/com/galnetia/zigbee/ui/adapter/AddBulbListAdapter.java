/*
 * Shows the bulbs found for adding, one row per DefaultInfoBean, with MAC address, optional
 * product code, a select radio and a delete button. Each button's tag holds its row position,
 * which the shared delete and check listeners read to find the bean. Deleting removes the bean
 * from this list and its MAC code from DeviceManager's add-bulb data, then rebinds the following
 * rows so their position tags stay current.
 */
package com.galnetia.zigbee.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.ui.holder.AddBulbHolder;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.util.List;

public class AddBulbListAdapter extends BaseAdapter<DefaultInfoBean, AddBulbHolder> {


    public AddBulbListAdapter(List<DefaultInfoBean> list) {
        super(list);
    }

    @Override
    public AddBulbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the foreground activity because the list-only constructor stores no
        // context.
        return new AddBulbHolder(LayoutInflater.from(ElementBaseActivity.getForegroundActivity()).inflate(R.layout.element_item_add_bulb_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AddBulbHolder holder, int position) {
        // Runs the base bind first so the row also gets its item click and long-click listeners.
        super.onBindViewHolder(holder, position);
        DefaultInfoBean bean = mDatas.get(position);
        holder.getTitleTxt().setText(UIUtils.getString(R.string.bulb_mac_addr, bean.getMacCode()));
        // The product line is hidden for an empty code or the default code (compared ignoring
        // case); otherwise it is shown in upper case.
        if (StringUtils.isEmpty(bean.getProductCode()) || bean.getProductCode().equalsIgnoreCase("Z-DevProductCode-Def")) {
            holder.getMNTxt().setVisibility(View.GONE);
        } else {
            holder.getMNTxt().setVisibility(View.VISIBLE);
            holder.getMNTxt().setText(UIUtils.getString(R.string.bulb_mn_addr, bean.getProductCode().toUpperCase()));
        }
        holder.getSelectRdo().setChecked(bean.getCheck());
        // Positions are stored as tags so one shared listener serves all rows; they stay right
        // only while rows are rebound after removals.
        holder.getDeleteBut().setTag(position);
        holder.getDeleteBut().setOnClickListener(mDeleteListener);
        holder.getSelectRdo().setTag(position);
        holder.getSelectRdo().setOnClickListener(mCheckListener);

        // state -1: the bulb cannot be selected
        if(bean.getState() == -1){
            holder.getSelectRdo().setEnabled(false);
            holder.getSelectRdo().setBackgroundResource(R.drawable.bulb_disable);
            holder.getSelectRdo().setButtonDrawable(android.R.color.transparent);
        }else{
            holder.getSelectRdo().setEnabled(true);
            holder.getSelectRdo().setBackgroundResource(android.R.color.transparent);
            holder.getSelectRdo().setButtonDrawable(R.drawable.element_radio_selector);
        }
    }

    private View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            DefaultInfoBean bean = mDatas.get(position);
            // Example: deleting position 2 of 5 leaves 4 items; the range rebind from 2 on
            // rewrites the tags of the former rows 3 and 4 as 2 and 3.
            mDatas.remove(position);
            DeviceManager.getInstance().getAddBulbDatas().remove(bean.getMacCode());
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());
        }
    };

    private View.OnClickListener mCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            DefaultInfoBean bean = mDatas.get(position);
            // Toggles the bean's selection and rebinds that row to show the new radio state.
            bean.setCheck(!bean.getCheck());
            notifyItemChanged(position);
        }
    };
}
