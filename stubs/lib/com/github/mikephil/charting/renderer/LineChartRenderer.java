/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here): only the members the
 * stricker charts (MainWidget, MyLineChart, MyHBarChart, MyHBarChartRenderer) use. Own code, not the library. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each line data set as a polyline (or horizontal bezier) with circles and value labels. */
public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;
    private final Path mPath = new Path();
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() { }

    @Override
    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    protected float[] pixels(ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        int count = (int) Math.ceil(dataSet.getEntryCount() * mAnimator.getPhaseX());
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry e = dataSet.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY() * mAnimator.getPhaseY();
        }
        trans.pointValuesToPixel(pts);
        return pts;
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        float[] pts = pixels(dataSet);
        if (pts.length < 2) return;
        mPath.reset();
        mPath.moveTo(pts[0], pts[1]);
        for (int i = 2; i + 1 < pts.length; i += 2) {
            // STEPPED is drawn as straight segments, and CUBIC_BEZIER is drawn the same as
            // HORIZONTAL_BEZIER with no cubic intensity, while the library draws real steps and
            // intensity-based cubic curves.
            if (dataSet.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER || dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float midX = (pts[i - 2] + pts[i]) / 2f;
                mPath.cubicTo(midX, pts[i - 1], midX, pts[i + 1], pts[i], pts[i + 1]);
            } else {
                mPath.lineTo(pts[i], pts[i + 1]);
            }
        }
        if (mRenderPaint.getShader() == null) mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getLineWidth()));
        c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        c.drawPath(mPath, mRenderPaint);
        if (dataSet.isDrawCirclesEnabled()) {
            float r = Utils.convertDpToPixel(dataSet.getCircleRadius());
            for (int i = 0; i + 1 < pts.length; i += 2) {
                // Circles are filled in the data set's own colors and isDrawCircleHoleEnabled is
                // ignored, while the library uses separate circle colors and can draw a hole.
                mCirclePaint.setColor(dataSet.getColor(i / 2));
                c.drawCircle(pts[i], pts[i + 1], r, mCirclePaint);
            }
        }
        c.restore();
    }

    @Override
    public void drawValues(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            float[] pts = pixels(set);
            float lift = Utils.convertDpToPixel(set.getCircleRadius() + 4f);
            for (int i = 0; i + 1 < pts.length; i += 2) {
                if (!mViewPortHandler.isInBoundsLeft(pts[i]) || !mViewPortHandler.isInBoundsRight(pts[i])) continue;
                drawValue(c, set.getValueFormatter(), set.getEntryForIndex(i / 2).getY(), pts[i], pts[i + 1] - lift,
                        set.getValueTextColor(), set.getValueTextSize());
            }
        }
    }

    /** The library caches its drawing in a bitmap; the stand-in draws directly and has none to free. */
    public void releaseBitmap() { }
}
