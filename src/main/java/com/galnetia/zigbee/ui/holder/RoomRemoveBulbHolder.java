/*
 * Holds one removable bulb row: texts for name, brightness, signal quality and active hours, a
 * delete button and a bulb image, all found once in initView. Callers fill the texts and wire the
 * delete button through the getters.
 */
package com.galnetia.zigbee.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetia.zigbee.R;

public class RoomRemoveBulbHolder extends BaseHolder {

    private TextView mBulbNameTxt;

    private TextView mBulbBrightnessTxt;

    private TextView mBulbSignalqualityTxt;

    private TextView mBulbActivehoursTxt;

    private View mDeleteBut;

    private ImageView mBulbImage;

    public RoomRemoveBulbHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mBulbNameTxt = (TextView) findViewById(R.id.iv_bulb_name);
        mBulbBrightnessTxt = (TextView) findViewById(R.id.iv_bulb_brightness);
        mBulbSignalqualityTxt = (TextView) findViewById(R.id.iv_bulb_signalquality);
        mBulbActivehoursTxt = (TextView) findViewById(R.id.iv_bulb_activehours);
        // Kept as a plain View, so any clickable layout under this id works.
        mDeleteBut = findViewById(R.id.rl_delete_but);
        mBulbImage = (ImageView) findViewById(R.id.iv_bulb);
    }

    public TextView getBulbNameTxt() {
        return mBulbNameTxt;
    }

    public TextView getBulbBrightnessTxt() {
        return mBulbBrightnessTxt;
    }

    public TextView getBulbSignalqualityTxt() {
        return mBulbSignalqualityTxt;
    }

    public TextView getBulbActivehoursTxt() {
        return mBulbActivehoursTxt;
    }

    public View getDeleteBut() {
        return mDeleteBut;
    }

    public ImageView getBulbImage() {
        return mBulbImage;
    }

}
