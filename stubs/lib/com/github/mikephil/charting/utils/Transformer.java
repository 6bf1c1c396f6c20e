/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here): only the members the
 * stricker charts (MainWidget, MyLineChart, MyHBarChart, MyHBarChartRenderer) use. Own code, not the library. */
package com.github.mikephil.charting.utils;

/**
 * Maps value pairs (a, b) to pixels: a runs left to right over [aMin, aMin + aRange],
 * b runs bottom to top over [bMin, bMin + bRange]; the view port's scroll offset is added.
 */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mAMin = 0f, mARange = 1f, mBMin = 0f, mBRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float aMin, float aRange, float bMin, float bRange) {
        mAMin = aMin;
        mARange = aRange <= 0f ? 1f : aRange;
        mBMin = bMin;
        mBRange = bRange <= 0f ? 1f : bRange;
    }

    public float scaleA() { return mViewPortHandler.contentWidth() / mARange; }

    public float scaleB() { return mViewPortHandler.contentHeight() / mBRange; }

    public void pointValuesToPixel(float[] pts) {
        float sa = scaleA(), sb = scaleB();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mAMin) * sa + mViewPortHandler.mTransX;
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mBMin) * sb + mViewPortHandler.mTransY;
        }
    }
}
