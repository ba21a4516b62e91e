/*
 * Holds one bulb item of a horizontal list: a bulb image, a title, a divider line, a signal image
 * and a button for editing the bulb's name, all found once in initView.
 */
package com.galnetia.zigbee.ui.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetia.zigbee.R;

/**
 * @desp 灯泡item holder
 */
public class DeviceHorizontalItemHolder extends BaseHolder {

    ImageView mBulbImg;

    TextView mTitleTxt;

    View mDivideLine;

    ImageView mSignalImg;
    /**
     * Typed as ImageButton, so the layout under this id must be one or the cast fails.
     */
    ImageButton mEditBulbName;

    public DeviceHorizontalItemHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mTitleTxt = (TextView) findViewById(R.id.iv_title);
        mBulbImg = (ImageView) findViewById(R.id.rl_icon);
        mDivideLine = findViewById(R.id.divide_line);
        mSignalImg = (ImageView) findViewById(R.id.iv_signal_icon);
        mEditBulbName = (ImageButton) findViewById(R.id.ib_edit_bulb_name);
    }

    public ImageView getBulbImg() {
        return mBulbImg;
    }

    public TextView getTitleTxt() {
        return mTitleTxt;
    }

    public View getDivideLine() {
        return mDivideLine;
    }

    public ImageView getSignalImg() {
        return mSignalImg;
    }

    public ImageButton getmEditBulbName() {
        return mEditBulbName;
    }

}
