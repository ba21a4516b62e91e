/*
 * Crop layout that stacks a zoomable image view under a crop border view, both filling the layout,
 * and gives both the same horizontal padding. Setting the bitmap, clipping and releasing all go to
 * the zoom view.
 */
package com.galnetia.zigbee.ui.widget.clipImg;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.galnetia.zigbee.utils.ElementUtils;

public class ClipImageLayout extends RelativeLayout
{

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;
    
    /**
	 * 裁剪框水平内边距
	 */
	private int mHorizontalPadding = 30;

    public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);
        
        android.view.ViewGroup.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Children draw in the order they are added, so the border is drawn over the image.
        this.addView(mZoomImageView, lp);
        this.addView(mClipImageView, lp);
        
        // The default of 30 is treated as dp and converted to pixels, giving 60 px at density 2.0.
        mHorizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding,
                getResources().getDisplayMetrics());
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mClipImageView.setHorizontalPadding(mHorizontalPadding);
    }
    
    /** 
	 * 设置水平方向的padding
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		// Unlike the constructor, this value is used as pixels with no dp conversion.
		this.mHorizontalPadding = mHorizontalPadding;
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mClipImageView.setHorizontalPadding(mHorizontalPadding);
	}
    
    public void setImageResource(int resId){
    	
    }
    
    public void setImageBitmap(Bitmap bitmap){
    	mZoomImageView.setImageBitmap(bitmap);
    }
    
    public Bitmap clip(){
        return mZoomImageView.clip();
    }
    
    public void recycle(){
    	ElementUtils.releaseImageViewRelease(mZoomImageView);
    	// After this both child references are null, so recycle must be the last call on the
    	// layout.
    	mZoomImageView = null;
    	mClipImageView = null;
    }

}
