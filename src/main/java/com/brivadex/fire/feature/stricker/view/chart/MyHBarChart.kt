/*
 * Android HorizontalBarChart subclass that draws with MyHBarChartRenderer, fills bars with a
 * white-to-colour gradient and uses white text. init() swaps in the renderer while the base chart
 * is being built. initStyle() then configures the axes, installs an empty BarData and turns on the
 * renderer's gradient. createSet() builds data sets that callers add to that data. Touch handling
 * claims drags from the parent once the finger moves, and moveViewToX() scrolls through a queued
 * viewport job.
 */
package com.brivadex.fire.feature.stricker.view.chart

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.jobs.MoveViewJob
import kotlin.math.abs

class MyHBarChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalBarChart(context, attrs, defStyleAttr) {

    /**
     * Records the down position, and on a move of more than 5 px along either axis stops ancestors
     * from intercepting the rest of the gesture. For example, down at (100,100) then a move to
     * (100,106) claims it. Every event, including null, still goes to the base handler.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.x = event.x
                downPoint.y = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Keep the parent from taking over the gesture once the finger has moved
                if (abs(event.y - downPoint.y) > 5 || abs(event.x - downPoint.x) > 5) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Position of the last ACTION_DOWN in view pixels; the MOVE branch measures distance from it.
     */
    var downPoint = PointF()

    /**
     * Runs during the base chart's setup. super.init() builds the default renderer first, and it
     * is then replaced so every later draw uses MyHBarChartRenderer.
     */
    override fun init() {
        super.init()
        mRenderer = MyHBarChartRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * Call this after construction and before adding data sets, because it replaces the chart data
     * with an empty BarData. color becomes the gradient's right-hand end, with white on the left.
     */
    fun initStyle(axisMaximum: Float, axisMinimum: Float, color: Int) {
        description.isEnabled = false
        legend.isEnabled = false
        isTouchEnabled = true
        isDragEnabled = true
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false
        setAutoScaleMinMaxEnabled(true)

        setDrawGridBackground(false)

        setScaleEnabled(false)
        setPinchZoom(true)
        setBackgroundColor(Color.TRANSPARENT)
        setDrawBarShadow(false)
        setDrawValueAboveBar(true)
        setMaxVisibleValueCount(20)
        // The 40 extra on the right keeps room beside the bar ends, which is where values drawn
        // "above" a horizontal bar appear.
        setExtraOffsets(0F, 0F, 40F, 0F)

        val data = BarData()
        data.setValueTextColor(Color.WHITE)
        this.data = data

        val xAxis = xAxis
        initXAxis(xAxis)

        val leftAxis = axisLeft
        val rightAxis = axisRight
        initYAxis(leftAxis, rightAxis, axisMaximum, axisMinimum)

        // The smart cast only succeeds while init() has left MyHBarChartRenderer in place;
        // otherwise no gradient is set.
        val renderer = renderer
        if (renderer is MyHBarChartRenderer) {
            renderer.setHeartLine(true, color, Color.WHITE)
        }
    }

    /**
     * Returns an empty, unlabelled set on the left axis whose values print with one decimal, e.g.
     * 3.14 as 3.1. The caller must add it to the chart data itself.
     */
    fun createSet(): BarDataSet {
        val entries = ArrayList<BarEntry>()
        val barDataSet = BarDataSet(entries, null)
        barDataSet.setDrawIcons(false)
        barDataSet.axisDependency = YAxis.AxisDependency.LEFT
        barDataSet.valueTextColor = Color.WHITE
        barDataSet.valueTextSize = 9f
        barDataSet.valueFormatter = DefaultValueFormatter(1)
        barDataSet.setDrawValues(true)
        return barDataSet
    }

    private fun initXAxis(xAxis: XAxis) {
        xAxis.setAvoidFirstLastClipping(false)
        xAxis.setCenterAxisLabels(false)
        xAxis.setDrawLabels(true)
        // Granularity 1 keeps labels at whole-number steps, so each bar index gets at most one
        // label.
        xAxis.granularity = 1F
        xAxis.textColor = Color.WHITE
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.enableAxisLineDashedLine(10F, 10F, 0F)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.labelCount = 5
    }

    private fun initYAxis(leftAxis: YAxis, rightAxis: YAxis, max: Float, min: Float) {
        leftAxis.isEnabled = true
        leftAxis.setDrawLabels(false)
        // Fixes the lower end of the value axis. With setLabelCount(5, true), the grid lines are
        // forced to exactly five evenly spaced positions.
        leftAxis.axisMinimum = min
        leftAxis.spaceBottom = 1F
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        leftAxis.enableGridDashedLine(10F, 10F, 0F)
        leftAxis.setLabelCount(5, true)
        rightAxis.isEnabled = false
    }

    /**
     * Throws if the data is unset or is not BarData, so initStyle() must have run first.
     */
    override fun getBarData(): BarData {
        return mData as BarData
    }

    /**
     * The move is queued through addViewportJob rather than applied at once. The job gets 0 and
     * xValue + 1 as its coordinates, so the target is one unit past the requested x; for example,
     * moveViewToX(4f) aims at 5.
     */
    override fun moveViewToX(xValue: Float) {
        val job = MoveViewJob.getInstance(
            mViewPortHandler, 0f, xValue + 1, getTransformer(YAxis.AxisDependency.LEFT), this
        )
        addViewportJob(job)
    }
}
