/*
 * Empty fragment: initLayout does nothing and getLayoutId returns 0.
 */
package com.galnetia.zigbee.ui.fragment;

/**
 * 用户的房间列表
 */
public class UserRoomFragment extends BaseFragment {

    @Override
    protected void initLayout() {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
