/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here): only the members the
 * stricker charts (MainWidget, MyLineChart, MyHBarChart, MyHBarChartRenderer) use. Own code, not the library. */
package com.github.mikephil.charting.animation;

/** No animation in the stand-in: both phases stay at 1 (everything drawn). */
public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() { return mPhaseX; }

    public float getPhaseY() { return mPhaseY; }
}
