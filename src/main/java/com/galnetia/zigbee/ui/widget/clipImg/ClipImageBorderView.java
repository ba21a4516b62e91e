package com.galnetia.zigbee.ui.widget.clipImg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Overlay of the crop screen: a white square border centred in the view, its sides the view width
 * less the horizontal padding on each side, with everything outside the square dimmed.
 */
public class ClipImageBorderView extends View
{
    private int mHorizontalPadding;
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageBorderView(Context context)
    {
        super(context);
        mShadePaint.setColor(0xAA000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setHorizontalPadding(int horizontalPadding)
    {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int width = getWidth();
        int height = getHeight();
        int side = width - 2 * mHorizontalPadding;
        int top = (height - side) / 2;
        // Above, below, left and right of the square.
        canvas.drawRect(0, 0, width, top, mShadePaint);
        canvas.drawRect(0, top + side, width, height, mShadePaint);
        canvas.drawRect(0, top, mHorizontalPadding, top + side, mShadePaint);
        canvas.drawRect(width - mHorizontalPadding, top, width, top + side, mShadePaint);
        canvas.drawRect(mHorizontalPadding, top, width - mHorizontalPadding, top + side, mBorderPaint);
    }
}
