/*
 * Lists a room's bulbs as rows with an icon and a name. The icon and the text colour depend on
 * whether the bulb is online and whether it is on. Rows are inflated with the foreground activity
 * from ElementBaseToolbarActivity rather than a stored context, so an activity must be in the
 * foreground whenever a row is created.
 */
package com.galnetia.zigbee.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.ui.holder.RoomBulbHolder;
import com.galnetia.zigbee.utils.ElementUtils;

import java.util.List;

public class RoomBulbAdapter extends BaseAdapter<RespLedInfoBean, RoomBulbHolder> {

    public RoomBulbAdapter(List<RespLedInfoBean> list) {
        super(list);
    }

    @Override
    public RoomBulbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ElementBaseActivity activity = ElementBaseToolbarActivity.getForegroundActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.element_item_room_bulb_layout, parent, false);
        return new RoomBulbHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomBulbHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RespLedInfoBean respLedInfoBean = mDatas.get(position);

        // The product id selects a row of Constants.ProductIcons. This adapter uses column 0 for
        // online and on, column 1 for online and off, and column 2 for offline.
        int productId = ElementUtils.getProductId(respLedInfoBean.getProductCode());

        if (respLedInfoBean.getIsOnline() == 1) {
            if (respLedInfoBean.getOnOff() == 1) {
                holder.getBulbIcon().setImageResource(Constants.ProductIcons[productId][0]);
                // An online bulb that is on gets the lighter grey #999999. Off and offline bulbs
                // both get #3A3D47.
                holder.getmTvName().setTextColor(Color.parseColor("#999999"));
            } else {
                holder.getBulbIcon().setImageResource(Constants.ProductIcons[productId][1]);
                holder.getmTvName().setTextColor(Color.parseColor("#3A3D47"));
            }
        } else {
            holder.getBulbIcon().setImageResource(Constants.ProductIcons[productId][2]);
            holder.getmTvName().setTextColor(Color.parseColor("#3A3D47"));
        }
        holder.getmTvName().setText(respLedInfoBean.getName());
        // The bean is stored as the row view's tag, so code that holds only the view can get the
        // bulb's data back.
        holder.getHolderView().setTag(respLedInfoBean);

        // 去掉竖线
        if (position % 2 != 0) {
            // Odd positions hide the divider. Even positions set it back to VISIBLE.
            holder.getDivideLine().setVisibility(View.INVISIBLE);
        } else {
            holder.getDivideLine().setVisibility(View.VISIBLE);
        }
    }
}
