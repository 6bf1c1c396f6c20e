/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here): only the members the
 * stricker charts (MainWidget, MyLineChart, MyHBarChart, MyHBarChartRenderer) use. Own code, not the library. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;
import android.view.View;

/** Content area of the chart and the current scroll offset (pixels) of the data inside it. */
public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;
    /** scroll offset added to every transformed point */
    float mTransX = 0f;
    float mTransY = 0f;
    /** allowed range of the offsets, set by the chart from the data extent */
    float mMinTransX = 0f, mMaxTransX = 0f, mMinTransY = 0f, mMaxTransY = 0f;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public RectF getContentRect() { return mContentRect; }

    public float contentLeft() { return mContentRect.left; }

    public float contentTop() { return mContentRect.top; }

    public float contentRight() { return mContentRect.right; }

    public float contentBottom() { return mContentRect.bottom; }

    public float contentWidth() { return mContentRect.width(); }

    public float contentHeight() { return mContentRect.height(); }

    public boolean isInBoundsTop(float y) { return mContentRect.top <= y; }

    public boolean isInBoundsBottom(float y) {
        y = (float) ((int) (y * 100.f)) / 100.f;
        return mContentRect.bottom >= y;
    }

    public boolean isInBoundsLeft(float x) { return mContentRect.left <= x + 1; }

    public boolean isInBoundsRight(float x) {
        x = (float) ((int) (x * 100.f)) / 100.f;
        return mContentRect.right >= x - 1;
    }

    public void setTransLimits(float minX, float maxX, float minY, float maxY) {
        mMinTransX = minX; mMaxTransX = maxX; mMinTransY = minY; mMaxTransY = maxY;
        limitTrans();
    }

    /** Scrolls by the given pixel delta, kept inside the data extent. */
    public void translate(float dx, float dy) {
        mTransX += dx;
        mTransY += dy;
        limitTrans();
    }

    /** Scrolls so the given (already transformed) point lands on the content's top-left corner. */
    public void centerViewPort(float[] transformedPts, View view) {
        translate(mContentRect.left - transformedPts[0], mContentRect.top - transformedPts[1]);
        if (view != null) view.invalidate();
    }

    private void limitTrans() {
        mTransX = Math.max(mMinTransX, Math.min(mMaxTransX, mTransX));
        mTransY = Math.max(mMinTransY, Math.min(mMaxTransY, mTransY));
    }
}
