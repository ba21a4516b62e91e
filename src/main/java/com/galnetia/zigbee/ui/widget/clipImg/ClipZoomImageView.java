/*
 * Crop image whose placement lives entirely in mMatrix: fitImage resets it to the cover scale each
 * time the bitmap, padding or size changes, then pinches add postScale steps and drags add
 * postTranslate steps. After every change keepSquareCovered pushes the image back over the square.
 * mScale mirrors the matrix's total scale, so pinches can be clamped without reading the matrix
 * back. clip() renders the view and cuts out the same square used by keepSquareCovered.
 */
package com.galnetia.zigbee.ui.widget.clipImg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image of the crop screen. It starts scaled to just cover the centred square (see
 * ClipImageBorderView), can be pinched up to four times that and dragged, and always keeps the
 * square covered. clip() returns what lies inside the square.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener
{
    /**
     * Upper zoom limit as a multiple of mMinScale, not of the bitmap's own size.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private int mHorizontalPadding;
    /**
     * Cover scale from fitImage; the lowest scale a pinch can reach.
     */
    private float mMinScale;
    private float mScale;
    private float mLastX;
    private float mLastY;
    /**
     * Finger count of the last event, or 0 after up/cancel, so that the next ACTION_DOWN (count 1)
     * always re-anchors the drag.
     */
    private int mLastPointerCount;

    public ClipZoomImageView(Context context)
    {
        super(context);
        // MATRIX is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding)
    {
        mHorizontalPadding = horizontalPadding;
        fitImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Scales the image to just cover the square and centres it. */
    private void fitImage()
    {
        Drawable d = getDrawable();
        // Before layout the width is 0; onSizeChanged calls this again once the size is known.
        if (d == null || getWidth() == 0)
        {
            return;
        }
        float side = getWidth() - 2 * mHorizontalPadding;
        // E.g. side 600 and a 1200x800 image: max(0.5, 0.75) = 0.75 gives 900x600, so the height
        // exactly fills the square.
        mMinScale = Math.max(side / d.getIntrinsicWidth(), side / d.getIntrinsicHeight());
        mScale = mMinScale;
        mMatrix.setScale(mScale, mScale);
        // Continuing the example in a 720x1280 view: x = (720 - 900) / 2 = -90, y = (1280 - 600) /
        // 2 = 340, which puts the image on the square's top.
        mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * mScale) / 2,
                (getHeight() - d.getIntrinsicHeight() * mScale) / 2);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        if (getDrawable() == null)
        {
            return true;
        }
        // E.g. mMinScale 0.75 caps at 3; mScale 2.9 times 1.1 = 3.19 clamps to 3, so the matrix is
        // scaled by 3 / 2.9.
        float target = Math.max(mMinScale, Math.min(mMinScale * MAX_ZOOM, mScale * detector.getScaleFactor()));
        float factor = target / mScale;
        mScale = target;
        // Scaling about the focus can pull an edge into the square, hence the check that follows.
        mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepSquareCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every event also reaches the drag code, so during a pinch the image follows the fingers'
        // centre too.
        mScaleDetector.onTouchEvent(event);
        // Drags follow the centre of all fingers; a change in finger count restarts the drag.
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++)
        {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // The centre of the fingers jumps when one is added or lifted; re-anchoring here keeps
        // that jump from moving the image.
        if (count != mLastPointerCount)
        {
            mLastPointerCount = count;
            mLastX = x;
            mLastY = y;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null)
                {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    keepSquareCovered();
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastPointerCount = 0;
                break;
        }
        return true;
    }

    /** Moves the image back so that no edge of it lies inside the square. */
    private void keepSquareCovered()
    {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float left = mHorizontalPadding;
        float right = getWidth() - mHorizontalPadding;
        // Same vertical centring as ClipImageBorderView's square.
        float top = (getHeight() - (right - left)) / 2;
        float bottom = top + (right - left);
        float dx = 0;
        float dy = 0;
        // Since the scale is never below mMinScale, the image is at least as wide and tall as the
        // square, so at most one edge per axis can be inside it. E.g. rect.left 80 with left 60
        // gives dx = -20.
        if (rect.left > left)
        {
            dx = left - rect.left;
        }
        else if (rect.right < right)
        {
            dx = right - rect.right;
        }
        if (rect.top > top)
        {
            dy = top - rect.top;
        }
        else if (rect.bottom < bottom)
        {
            dy = bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    /**
     * The part of the view inside the square, at screen resolution.
     */
    public Bitmap clip()
    {
        // Drawing the whole view applies the current matrix; the crop then uses the square's left,
        // top and side.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int side = getWidth() - 2 * mHorizontalPadding;
        return Bitmap.createBitmap(bitmap, mHorizontalPadding, (getHeight() - side) / 2, side, side);
    }
}
