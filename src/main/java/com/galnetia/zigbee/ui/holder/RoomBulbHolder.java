/*
 * Holds one room bulb row: a bulb icon, a name text, a divider line and the row's clickable
 * container, all found once in initView.
 */
package com.galnetia.zigbee.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetia.zigbee.R;

public class RoomBulbHolder extends BaseHolder {

    private ImageView mBulbIcon;

    private TextView mTvName;

    private View mHolderView;

    private View mDivideLine;

    public RoomBulbHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {

        mBulbIcon = (ImageView) findViewById(R.id.rl_bulb_icon);

        mHolderView = findViewById(R.id.rl_holder);

        mTvName = (TextView) findViewById(R.id.rl_bulb_name);

        mDivideLine = findViewById(R.id.divide_line);
    }

    public View getHolderView() {
        return mHolderView;
    }

    public ImageView getBulbIcon() {
        return mBulbIcon;
    }

    /**
     * Returns the same view as getHolderView.
     */
    public View getmHolderView() {
        return mHolderView;
    }

    public TextView getmTvName() {
        return mTvName;
    }

    public View getDivideLine() {
        return mDivideLine;
    }

}
