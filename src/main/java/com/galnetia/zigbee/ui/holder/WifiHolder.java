/*
 * Keeps references to the views of one wireless-network list row: the network name text, the lock
 * icon, the signal icon and the row container. initView finds the views by id, and the getters
 * hand them to whoever fills the row.
 */
package com.galnetia.zigbee.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnetia.zigbee.R;

public class WifiHolder extends BaseHolder {

    // 无线名
    private TextView mSSID;
    //是否是密码连接
    private ImageView mLockIcon;
    //无线强度
    private ImageView mSignalIcon;
    //容器
    private RelativeLayout mLinearLayout;

    public WifiHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each field stays null until this lookup has run, so the getters return null before then.
     */
    @Override
    protected void initView() {
        mSSID = (TextView) findViewById(R.id.tv_wifi_ssid);
        mLockIcon = (ImageView) findViewById(R.id.iv_lock_icon);
        mSignalIcon = (ImageView) findViewById(R.id.iv_signal_icon);
        mLinearLayout = (RelativeLayout) findViewById(R.id.ll_item_content);
    }

    public TextView getmSSID() {
        return mSSID;
    }

    public ImageView getmLockIcon() {
        return mLockIcon;
    }

    public ImageView getmSignalIcon() {
        return mSignalIcon;
    }

    /**
     * Returns the ll_item_content container found in initView, not the View given to the
     * constructor.
     */
    public RelativeLayout getItemView() {
        return mLinearLayout;
    }
}
