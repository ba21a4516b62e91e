/*
 * Holds one row of previously configured hubs: a title text and a selection radio button, found
 * once in initView.
 */
package com.galnetia.zigbee.ui.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnetia.zigbee.R;

/**
 * @desp  历史网关
 */
public class ConfiguredHubHolder extends BaseHolder {

    /**
     * Both fields are package-private, so same-package code can reach them directly as well as
     * through the getters.
     */
    TextView mTitleTxt;
    
    RadioButton mSelectRdo;
    
    public ConfiguredHubHolder(View view) {
        super(view);
    }
    
    @Override
    protected void initView() {
        mTitleTxt = (TextView) findViewById(R.id.iv_title);
        mSelectRdo = (RadioButton) findViewById(R.id.iv_select);
    }

    public TextView getTitleTxt() {
        return mTitleTxt;
    }

    public RadioButton getSelectRdo() {
        return mSelectRdo;
    }

}
