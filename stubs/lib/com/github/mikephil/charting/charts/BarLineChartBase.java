/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here): only the members the
 * stricker charts (MainWidget, MyLineChart, MyHBarChart, MyHBarChartRenderer) use. Own code, not the library. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.jobs.MoveViewJob;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Chart with an x axis and a value axis. Vertical layout: x runs left to right, values bottom to top;
 * horizontal layout (bars): values run left to right, x bottom to top. A fixed visible x range makes
 * the data scroll by dragging or by {@link #moveViewToX}.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T>
        implements BarLineScatterCandleBubbleDataProvider {
    protected YAxis mAxisLeft;
    /**
     * The value range and the grid here come only from the left axis; the library also scales the
     * right axis.
     */
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected boolean mDragEnabled;
    protected boolean mHighlightPerDragEnabled;
    protected boolean mAutoScaleMinMaxEnabled;
    protected boolean mDrawGridBackground;
    protected boolean mScaleEnabled;
    protected boolean mPinchZoomEnabled;
    protected float mVisibleXRangeMaximum;
    protected float mVisibleXRangeMinimum;
    protected Paint mGridPaint;
    protected Paint mLabelPaint;
    protected Paint mGridBackgroundPaint;
    private float mLastTouchX, mLastTouchY;
    /** current mapping, set by prepareValuePx */
    protected float mXChartMin, mXChartMax, mYChartMin, mYChartMax, mXWindow;

    public BarLineChartBase(Context context) { super(context); }

    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mDragEnabled = true;
        mHighlightPerDragEnabled = true;
        mScaleEnabled = true;
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(Color.GRAY);
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    /** true for the horizontal bar chart */
    protected boolean isHorizontal() { return false; }

    /** half a bar on each side of the x range, 0 for lines */
    protected float xSpace() { return 0f; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) { return mLeftAxisTransformer; }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) { return false; }

    public boolean isDragEnabled() { return mDragEnabled; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public boolean isHighlightPerDragEnabled() { return mHighlightPerDragEnabled; }

    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }

    public void setAutoScaleMinMaxEnabled(boolean enabled) { mAutoScaleMinMaxEnabled = enabled; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    /** kept for the callers; the stand-in does not zoom */
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }

    /** kept for the callers; the stand-in does not zoom */
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }

    public void setVisibleXRangeMaximum(float maxXRange) { mVisibleXRangeMaximum = maxXRange; }

    public void setVisibleXRangeMinimum(float minXRange) { mVisibleXRangeMinimum = minXRange; }

    /** Scrolls so that xValue is at the start (left, or bottom for horizontal bars) of the view. */
    public void moveViewToX(float xValue) {
        addViewportJob(MoveViewJob.getInstance(mViewPortHandler, isHorizontal() ? 0f : xValue,
                isHorizontal() ? xValue : 0f, getTransformer(YAxis.AxisDependency.LEFT), this));
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mData.notifyDataChanged();
        if (mRenderer != null) mRenderer.initBuffers();
        calculateOffsets();
        invalidate();
    }

    @Override
    public void clearValues() {
        super.clearValues();
        if (mRenderer != null) mRenderer.initBuffers();
    }

    @Override
    protected void calculateOffsets() {
        float labelSpace = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(mXAxis.getTextSize() + 8f) : 0f;
        float base = dp(10f);
        // Offsets come from fixed dp amounts and the x label text size, not from measured label
        // widths and the legend as in the library.
        float left = base + dp(mExtraLeftOffset) + (isHorizontal() ? labelSpace * 1.5f : 0f);
        float bottom = base + dp(mExtraBottomOffset) + (isHorizontal() ? 0f : labelSpace);
        mViewPortHandler.restrainViewPort(left, base + dp(mExtraTopOffset), base + dp(mExtraRightOffset), bottom);
    }

    @Override
    protected void prepareValuePx() {
        boolean empty = mData == null || mData.isEmpty();
        float xMin = empty ? 0f : mData.getXMin() - xSpace();
        float xMax = empty ? 1f : mData.getXMax() + xSpace();
        float deltaX = Math.max(xMax - xMin, 0f);
        float window = deltaX;
        if (mVisibleXRangeMaximum > 0f) window = Math.min(window, mVisibleXRangeMaximum);
        if (mVisibleXRangeMinimum > 0f) window = Math.max(window, mVisibleXRangeMinimum);
        if (window <= 0f) window = 1f;

        float yMin = empty ? 0f : mData.getYMin();
        float yMax = empty ? 1f : mData.getYMax();
        if (mAxisLeft.isAxisMinCustom()) yMin = mAxisLeft.getAxisMinimum();
        float range = Math.abs(yMax - yMin);
        if (range == 0f) {
            yMax += 1f;
            if (!mAxisLeft.isAxisMinCustom()) yMin -= 1f;
            range = Math.abs(yMax - yMin);
        }
        if (!mAxisLeft.isAxisMinCustom()) yMin -= range / 100f * mAxisLeft.getSpaceBottom();
        yMax += range / 100f * mAxisLeft.getSpaceTop();

        mXChartMin = xMin; mXChartMax = xMax; mYChartMin = yMin; mYChartMax = yMax; mXWindow = window;
        if (isHorizontal()) {
            mLeftAxisTransformer.prepareMatrixValuePx(yMin, yMax - yMin, xMin, window);
            float extent = deltaX * mLeftAxisTransformer.scaleB();
            mViewPortHandler.setTransLimits(0f, 0f, 0f, Math.max(0f, extent - mViewPortHandler.contentHeight()));
        } else {
            mLeftAxisTransformer.prepareMatrixValuePx(xMin, window, yMin, yMax - yMin);
            float extent = deltaX * mLeftAxisTransformer.scaleA();
            mViewPortHandler.setTransLimits(Math.min(0f, mViewPortHandler.contentWidth() - extent), 0f, 0f, 0f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger dragging is handled; unlike the library, there is no pinch or double-tap
        // zoom, no fling and no tap highlight.
        if (!mTouchEnabled || !mDragEnabled || event == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontal()) mViewPortHandler.translate(0f, event.getY() - mLastTouchY);
                else mViewPortHandler.translate(event.getX() - mLastTouchX, 0f);
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPortHandler.contentWidth() <= 0 || mViewPortHandler.contentHeight() <= 0) return;
        prepareValuePx();
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        drawValueGrid(canvas);
        drawXLabels(canvas);
        if (mData == null || mData.isEmpty() || mRenderer == null) return;
        mRenderer.drawData(canvas);
        if (visibleEntryCount() < mMaxVisibleCount) mRenderer.drawValues(canvas);
    }

    private int visibleEntryCount() {
        return (int) Math.min(mData.getEntryCount(), Math.ceil(mXWindow) + 1);
    }

    /** grid lines of the value axis: horizontal lines, or vertical ones for horizontal bars */
    private void drawValueGrid(Canvas canvas) {
        if (!mAxisLeft.isEnabled() || !mAxisLeft.isDrawGridLinesEnabled()) return;
        mGridPaint.setPathEffect(mAxisLeft.getGridDashPathEffect());
        mGridPaint.setStrokeWidth(dp(1f));
        mGridPaint.setColor(Color.argb(90, 160, 160, 160));
        // Lines are spread evenly over the content by label count in a fixed colour, and no value
        // labels are drawn, whereas the library places lines at rounded axis values and labels
        // them.
        int count = mAxisLeft.getLabelCount();
        android.graphics.RectF r = mViewPortHandler.getContentRect();
        for (int i = 0; i < count; i++) {
            float f = count == 1 ? 0f : (float) i / (count - 1);
            if (isHorizontal()) {
                float x = r.left + f * r.width();
                canvas.drawLine(x, r.top, x, r.bottom, mGridPaint);
            } else {
                float y = r.bottom - f * r.height();
                canvas.drawLine(r.left, y, r.right, y, mGridPaint);
            }
        }
    }

    /** one label per granularity step of x, below the content (left of it for horizontal bars) */
    private void drawXLabels(Canvas canvas) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled() || mData == null || mData.isEmpty()) return;
        mLabelPaint.setColor(mXAxis.getTextColor());
        mLabelPaint.setTextSize(dp(mXAxis.getTextSize()));
        float step = Math.max(mXAxis.getGranularity(), 1e-3f);
        android.graphics.RectF r = mViewPortHandler.getContentRect();
        float[] pt = new float[2];
        // A label goes at every granularity step of x from its first multiple, with none of the
        // label-count limiting the library applies to its computed axis values.
        for (float x = (float) Math.ceil(mData.getXMin() / step) * step; x <= mData.getXMax(); x += step) {
            pt[0] = isHorizontal() ? mYChartMin : x;
            pt[1] = isHorizontal() ? x : mYChartMin;
            mLeftAxisTransformer.pointValuesToPixel(pt);
            String label = x == Math.rint(x) ? String.valueOf((int) x) : String.valueOf(x);
            if (isHorizontal()) {
                if (pt[1] < r.top || pt[1] > r.bottom) continue;
                mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, r.left - dp(4f), pt[1] + mLabelPaint.getTextSize() / 3f, mLabelPaint);
            } else {
                if (pt[0] < r.left - 1 || pt[0] > r.right + 1) continue;
                mLabelPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, pt[0], r.bottom + dp(4f) + mLabelPaint.getTextSize(), mLabelPaint);
            }
        }
    }
}
