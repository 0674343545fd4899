/*
 * Shows a drawable that can be pinch-zoomed between its fitted size and four times that, and
 * dragged while zoomed. fitImage centres and fits the drawable in the view and resets mScale to 1
 * whenever the drawable or the size changes. The scale listener applies the clamped change to the
 * matrix around the pinch focus. onTouchEvent passes every event to the detector, then pans on
 * one-finger moves. mLastX and mLastY hold the previous event's position. mResetLast skips the
 * first move after a finger goes down or up, so a change of fingers does not make the image jump.
 */
package com.fentafen.ixichong.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的 ImageView
 */
public class ZoomableImageView extends ImageView {

    /**
     * Upper limit relative to the fitted size, not to the drawable's own pixels.
     */
    private static final float MAX_SCALE = 4f;

    private Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    // 相对适应屏幕时的缩放倍数
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;
    private boolean mResetLast = true;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is clamped to 1..4 and only the remaining ratio is applied: at 3.5
                // with a factor of 1.5, 5.25 is capped at 4, and the matrix is scaled by 4/3.5 ≈
                // 1.14.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = newScale / mScale;
                mScale = newScale;
                // Returning to 1 refits from scratch, which also drops any pan offset that had
                // built up.
                if (mScale == 1f) {
                    fitImage();
                } else {
                    mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
        // At construction the width is still 0, so this only resets mScale; the real fit comes
        // from onSizeChanged or a later setImage call.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    // 图片居中适应控件大小
    private void fitImage() {
        // 父类构造时字段还未初始化
        if (mMatrix == null) {
            return;
        }
        mScale = 1f;
        Drawable d = getDrawable();
        // mScale is already back at 1 here even when there is nothing to fit yet.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio: a 100×100 drawable in a 400×400 view is scaled by 4 and
        // fills it exactly.
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 放大时不让 ViewPager 抢走拖动
                getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
                mResetLast = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 双指缩放时也不让 ViewPager 翻页
                getParent().requestDisallowInterceptTouchEvent(true);
                mResetLast = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mResetLast = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, outside a pinch, while zoomed in, and not on the
                // first move after a pointer change.
                if (!mResetLast && !mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mScale > 1f) {
                    // The offset is the distance from the previous event, since mLastX and mLastY
                    // are refreshed after every event.
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                mResetLast = false;
                break;
        }
        mLastX = event.getX();
        mLastY = event.getY();
        // Claims the whole gesture, so later moves and pointer events reach this view.
        return true;
    }
}
