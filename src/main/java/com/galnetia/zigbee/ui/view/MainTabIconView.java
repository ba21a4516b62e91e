/*
 * A tab icon that inflates its layout into itself and binds an icon image and a text badge through
 * ButterKnife. Callers then set the icon drawable, set the badge text, and show or hide the badge.
 */
package com.galnetia.zigbee.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class MainTabIconView extends LinearLayout {
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_tab_icon_red_circle)
    TextView tvTabIconRedCircle;
    private Context mContext;

    public MainTabIconView(Context context) {
        this(context, null);
    }

    public MainTabIconView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public MainTabIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflating with this as root returns this view, so the bind below fills this object's
        // @Bind fields.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_table_icon_layout, this);
        ButterKnife.bind(view);
    }
    public void setTabIcon(@DrawableRes int resId) {
        // Sets the drawable as the ImageView background, not as its image source.
        ivIcon.setBackgroundResource(resId);
    }
    
    public void setHintContent(String content){
    	tvTabIconRedCircle.setText(content);
    }

    /**
     * Exposes the badge view itself so callers can change it beyond text and visibility.
     */
    public TextView getTvTabIconRedCircle(){
        return tvTabIconRedCircle;
    }

    /**
     * Hiding uses INVISIBLE, so the badge keeps its space and the layout does not shift when it
     * toggles.
     */
    public void showRedCircle(boolean flag){
        if(flag) {
            tvTabIconRedCircle.setVisibility(VISIBLE);
        }else{
            tvTabIconRedCircle.setVisibility(INVISIBLE);
        }
    }
}
