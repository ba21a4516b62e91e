/*
 * Holder for rows that need no child views; initView is left empty.
 */
package com.galnetia.zigbee.ui.holder;

import android.view.View;

/**
 * @desp 默认Holder
 */
public class DefaultHolder extends BaseHolder {

    public DefaultHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {

    }
}
