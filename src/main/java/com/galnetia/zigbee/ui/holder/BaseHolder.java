/*
 * Base RecyclerView holder that keeps the item view and runs the subclass's initView from its
 * constructor to look up child views once.
 */
package com.galnetia.zigbee.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @ 描述 基础item的base类
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {

    private View mBaseView;

    public BaseHolder(View mBaseView) {
        super(mBaseView);
        this.mBaseView = mBaseView;
        // Runs before the subclass's own field initializers, so a field given an initializer would
        // overwrite what initView set.
        initView();
    }

    protected View findViewById(int id) {
        return mBaseView.findViewById(id);
    }

    /**
     * 初始化控件和监听器
     */
    protected abstract void initView();
}
