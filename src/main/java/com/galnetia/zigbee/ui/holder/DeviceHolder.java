/*
 * Holds one device group row: a title, a hub status image, a clickable row area, a separator line
 * and a nested RecyclerView for the group's items. initView finds these once and sets up the
 * nested list's layout manager and item animator.
 */
package com.galnetia.zigbee.ui.holder;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.widget.FullyLinearLayoutManager;

/**
 * @desp 设备
 */
public class DeviceHolder extends BaseHolder {

    /**
     * Fields are package-private, so same-package code can reach them without the getters.
     */
    TextView mTitleTxt;
    SimpleDraweeView hubStatusIcon;
    RecyclerView mItemRecyclerView;
    View mClickItemView;
    View mLineView;
    Context mContext;

    public DeviceHolder(View view, Context context) {
        super(view);
        mContext = context;
    }

    @Override
    protected void initView() {
        mTitleTxt = (TextView) findViewById(R.id.iv_title);
        hubStatusIcon = (SimpleDraweeView) findViewById(R.id.sdv_hub_status);
        mClickItemView = findViewById(R.id.rl_item_layout);
        mLineView = findViewById(R.id.rl_line_layout);
        mItemRecyclerView = (RecyclerView) findViewById(R.id.rl_listview_item);
        // 0 为水平方向
        mItemRecyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext, 0, false));
        // Gives additions, removals and moves in the nested list the standard animations.
        mItemRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public TextView getTitleTxt() {
        return mTitleTxt;
    }

    public RecyclerView getItemRecyclerView() {
        return mItemRecyclerView;
    }

    public View getClickItemView() {
        return mClickItemView;
    }

    public View getmLineView() {
        return mLineView;
    }

    public SimpleDraweeView getHubStatusIcon() {
        return hubStatusIcon;
    }
}
