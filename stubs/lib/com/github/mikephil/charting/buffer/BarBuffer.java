/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here): only the members the
 * stricker charts (MainWidget, MyLineChart, MyHBarChart, MyHBarChartRenderer) use. Own code, not the library. */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bar rectangles of a horizontal bar chart as value pairs, four floats per bar:
 * (value start, x + width/2, value end, x - width/2), i.e. left, top, right, bottom after transforming.
 */
public class BarBuffer {
    public float[] buffer;
    protected int index = 0;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected boolean mInverted = false;
    protected float mBarWidth = 1f;
    protected int mDataSetIndex = 0;

    public BarBuffer(int size) { buffer = new float[size]; }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) { mDataSetIndex = index; }

    public void setInverted(boolean inverted) { mInverted = inverted; }

    public void setBarWidth(float barWidth) { mBarWidth = barWidth; }

    public int size() { return index; }

    public void feed(IBarDataSet data) {
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        if (buffer.length < count * 4) buffer = new float[count * 4];
        index = 0;
        float half = mBarWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getY();
            float left = (y >= 0 ? 0f : y) * phaseY;
            float right = (y <= 0 ? 0f : y) * phaseY;
            if (mInverted) {
                float t = left; left = right; right = t;
            }
            buffer[index++] = left;
            buffer[index++] = e.getX() + half;
            buffer[index++] = right;
            buffer[index++] = e.getX() - half;
        }
    }
}
