/*
 * Holds one room's bulb group row: an icon, a name text, a bulb count text, an on/off switch and a
 * brightness seek bar, found once in initView. Callers set values and attach listeners through the
 * getters.
 */
package com.galnetia.zigbee.ui.holder;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnetia.zigbee.R;

/**
 * @desp 房间灯泡集合
 */
public class RoomBulbsHolder extends BaseHolder {

    /**
     * Fields are package-private, so same-package code can reach them without the getters.
     */
    SimpleDraweeView mBulbIcon;

    TextView mBulbName;

    TextView mBulbCount;

    SwitchCompat mSwitchCompat;

    SeekBar mBrightnessSeekBar;
    
    
    public RoomBulbsHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mBulbIcon = (SimpleDraweeView) findViewById(R.id.sd_bulb_icon);
        mBulbName = (TextView) findViewById(R.id.tv_bulb_name);
        mBulbCount = (TextView) findViewById(R.id.tv_bulb_count);
        mSwitchCompat = (SwitchCompat) findViewById(R.id.switchCompat);
        mBrightnessSeekBar = (SeekBar) findViewById(R.id.sb_brightness_seekbar);
    }

    public SimpleDraweeView getmBulbIcon() {
        return mBulbIcon;
    }

    public TextView getmBulbName() {
        return mBulbName;
    }

    public TextView getmBulbCount() {
        return mBulbCount;
    }

    public SwitchCompat getmSwitchCompat() {
        return mSwitchCompat;
    }

    public SeekBar getmBrightnessSeekBar() {
        return mBrightnessSeekBar;
    }

}
