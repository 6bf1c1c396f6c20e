/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here): only the members the
 * stricker charts (MainWidget, MyLineChart, MyHBarChart, MyHBarChartRenderer) use. Own code, not the library. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

/** A plain View drawing its data with a renderer (description and legend are kept but not drawn). */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected DataRenderer mRenderer;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Description mDescription;
    protected Legend mLegend;
    protected XAxis mXAxis;
    protected boolean mTouchEnabled;
    protected boolean mHighLightPerTapEnabled;
    protected int mMaxVisibleCount;
    /** extra offsets in dp: left, top, right, bottom */
    protected float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;
    protected ArrayList<Runnable> mJobs;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mDescription = new Description();
        mLegend = new Legend();
        mXAxis = new XAxis();
        mTouchEnabled = true;
        mHighLightPerTapEnabled = true;
        mMaxVisibleCount = 100;
        mJobs = new ArrayList<>();
    }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        if (data != null) notifyDataSetChanged();
    }

    public abstract void notifyDataSetChanged();

    /** Recomputes the value-to-pixel mapping from the data, the axes and the view size. */
    protected abstract void prepareValuePx();

    public void clearValues() {
        if (mData != null) mData.clearValues();
        invalidate();
    }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public XAxis getXAxis() { return mXAxis; }

    public DataRenderer getRenderer() { return mRenderer; }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public boolean isTouchEnabled() { return mTouchEnabled; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public boolean isHighlightPerTapEnabled() { return mHighLightPerTapEnabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { mHighLightPerTapEnabled = enabled; }

    public int getMaxVisibleCount() { return mMaxVisibleCount; }

    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
    }

    /** Runs the job now when the chart has a size, else once it is laid out. */
    public void addViewportJob(Runnable job) {
        // Runs the job at once on the calling thread, whereas the library posts it to the view's
        // message queue.
        if (mViewPortHandler.contentWidth() > 0 && mViewPortHandler.contentHeight() > 0) {
            prepareValuePx();
            job.run();
        } else {
            mJobs.add(job);
        }
    }

    protected abstract void calculateOffsets();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        calculateOffsets();
        if (w > 0 && h > 0 && !mJobs.isEmpty()) {
            prepareValuePx();
            for (Runnable job : new ArrayList<>(mJobs)) job.run();
            mJobs.clear();
        }
    }

    protected float dp(float value) { return Utils.convertDpToPixel(value); }

    @Override
    protected void onDraw(Canvas canvas) {
        // Unlike the library, no no-data text is drawn here when the chart has no data.
        super.onDraw(canvas);
    }
}
