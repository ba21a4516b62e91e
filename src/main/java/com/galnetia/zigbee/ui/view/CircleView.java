/*
 * Draws a filled, antialiased circle in a colour read from the circleColor attribute, white by
 * default. setColor changes the colour and redraws. The view takes whatever size its parent
 * offers. The circle sits in the top-left square whose side is the shorter dimension.
 */
package com.galnetia.zigbee.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galnetia.zigbee.R;

public class CircleView extends View {

    private Paint mPaint;
    private Context mContext;
    private int mColor;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);

        initView(attrs);

    }

    private void initView(AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.CircleView);
        mColor = array.getColor(R.styleable.CircleView_circleColor, Color.WHITE);
        // Recycles the TypedArray as soon as the colour has been read.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever the mode, so wrap_content still gets the full available
        // space.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Centre and radius all equal half the shorter side. For example, a 200×100 view draws a
        // radius-50 circle at (50, 50), touching the left edge.
        int radius = Math.min(getWidth(), getHeight()) / 2;
        int x = Math.min(getWidth(), getHeight()) / 2;
        int y = Math.min(getWidth(), getHeight()) / 2;

        //画背景圆
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
        canvas.drawCircle(x, y, radius, mPaint);
    }

    public void setColor(int color) {
        mColor = color;
        // invalidate schedules onDraw, so the new colour shows without a relayout.
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

}
