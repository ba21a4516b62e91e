/*
 * Holds one device detail row, finding once in initView the bulb's name, version, date, MAC and
 * scenes texts, edit and delete buttons, a bulb image and a signal icon. Callers fill and wire the
 * row through the getters.
 */
package com.galnetia.zigbee.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetia.zigbee.R;

/**
 * @desp 设备详情
 */
public class DeviceDetailHolder extends BaseHolder {

    private TextView mBulbName;

    private TextView mBulbVersion;

    private TextView mBulbDate;

    private TextView mBulbMac;

    private TextView mBulbScenes;

    private View mEditBut;

    private View mDeleteBut;

    private ImageView mImageBulb;
    
    private ImageView mImageSignalIcon;
    
    public DeviceDetailHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {

        mBulbName = (TextView) findViewById(R.id.iv_bulb_name);
        mBulbVersion = (TextView) findViewById(R.id.iv_bulb_version);
        mBulbDate = (TextView) findViewById(R.id.iv_bulb_date);
        mBulbMac = (TextView) findViewById(R.id.iv_bulb_mac);
        mBulbScenes = (TextView) findViewById(R.id.iv_bulb_scenes);

        // Both buttons are kept as plain Views, so any clickable layout under these ids works.
        mEditBut = findViewById(R.id.rl_edit_but);
        mDeleteBut = findViewById(R.id.rl_delete_but);
        mImageBulb = (ImageView) findViewById(R.id.iv_bulb);
        mImageSignalIcon = (ImageView) findViewById(R.id.iv_bulb_signal_icon);
    }

    public View getEditBut() {
        return mEditBut;
    }

    public View getDeleteBut() {
        return mDeleteBut;
    }

    public TextView getBulbName() {
        return mBulbName;
    }

    public TextView getBulbVersion() {
        return mBulbVersion;
    }

    public TextView getBulbDate() {
        return mBulbDate;
    }

    public TextView getBulbMac() {
        return mBulbMac;
    }

    public TextView getBulbScenes() {
        return mBulbScenes;
    }

    public ImageView getImageBulb() {
        return mImageBulb;
    }

    /**
     * Replaces only the held reference; the row's layout still shows the image view found in
     * initView.
     */
    public void setImageBulb(ImageView mImageBulb) {
        this.mImageBulb = mImageBulb;
    }

    public ImageView getImageSignalIcon() {
        return mImageSignalIcon;
    }

}
