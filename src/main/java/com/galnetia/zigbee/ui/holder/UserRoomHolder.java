/*
 * Holds one user room tile: a cover layout, an icon image, a second icon image for the mask and a
 * name text, all found once in initView.
 */
package com.galnetia.zigbee.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnetia.zigbee.R;

public class UserRoomHolder extends BaseHolder {

    /**
     * Fields are package-private, so same-package code can reach them without the getters.
     */
    View mCoverLayout;

    SimpleDraweeView mIconImg;

    SimpleDraweeView mIconMaskImg;

    TextView mNameViewTxt;

    public UserRoomHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mCoverLayout = findViewById(R.id.cover_layout);
        mIconImg = (SimpleDraweeView) findViewById(R.id.info_icon);
        mIconMaskImg = (SimpleDraweeView) findViewById(R.id.info_icon_mask);
        mNameViewTxt = (TextView) findViewById(R.id.info_text);
    }

    public View getCoverLayout() {
        return mCoverLayout;
    }

    public SimpleDraweeView getIconImg() {
        return mIconImg;
    }

    public SimpleDraweeView getIconMaskImg() {
        return mIconMaskImg;
    }

    public TextView getNameViewTxt() {
        return mNameViewTxt;
    }
}
