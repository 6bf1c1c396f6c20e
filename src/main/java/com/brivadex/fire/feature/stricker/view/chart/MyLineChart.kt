/*
 * LineChart subclass that draws with MyLineChartRenderer and applies a fixed style: no legend or
 * description, white text, a dashed horizontal grid and smooth thick lines. init() swaps in the
 * renderer as the base chart is built. initStyle() installs an empty LineData and configures the
 * axes and renderer, and createSet() builds data sets for callers to add. When the view detaches
 * from the window, it asks the renderer to release its bitmap before the base teardown runs.
 */
package com.brivadex.fire.feature.stricker.view.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.DefaultValueFormatter

class MyLineChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LineChart(context, attrs, defStyleAttr) {


    /**
     * Runs during the base chart's setup. super.init() creates the default renderer first, and
     * this then replaces it.
     */
    override fun init() {
        super.init()
        mRenderer = MyLineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * Replaces the chart data with an empty LineData, so call it before adding sets. Unlike the
     * bar chart, scaling is left at the base default.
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
        setPinchZoom(true)
        setBackgroundColor(Color.TRANSPARENT)
        val data = LineData()
        data.setValueTextColor(Color.WHITE)
        this.data = data

        val xAxis = xAxis
        initXAxis(xAxis)

        val leftAxis = axisLeft
        val rightAxis = axisRight
        initYAxis(leftAxis, rightAxis, axisMaximum, axisMinimum)

        (renderer as? MyLineChartRenderer)?.setHeartLine(true, color, Color.WHITE)
    }

    /**
     * Builds a set on the left axis, drawn as a horizontal Bezier curve with filled dots of radius
     * 4. Values show with one decimal, and the caller adds the set to the data.
     */
    fun createSet(): LineDataSet {
        val set = LineDataSet(null, null)
        set.setAxisDependency(YAxis.AxisDependency.LEFT)
        set.lineWidth = 3f
        set.circleRadius = 4f
        set.setDrawCircleHole(false)
        set.setDrawCircles(true)
        set.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set.valueTextColor = Color.WHITE
        set.valueTextSize = 9f
        set.valueFormatter = DefaultValueFormatter(1)
        set.setDrawValues(true)
        return set
    }

    private fun initXAxis(xAxis: XAxis) {
        xAxis.setAvoidFirstLastClipping(false)
        xAxis.setCenterAxisLabels(false)
        xAxis.setDrawLabels(true)
        xAxis.granularity = 1F
        xAxis.textColor = Color.WHITE
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.enableAxisLineDashedLine(10F, 10F, 0F)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.labelCount = 5
    }

    private fun initYAxis(leftAxis: YAxis, rightAxis: YAxis, max: Float, min: Float) {
        leftAxis.setDrawLabels(false)
        leftAxis.textColor = Color.WHITE
        // Space is a percentage of the axis range, so on a 0 to 200 range each end gets 2 units of
        // padding.
        leftAxis.spaceTop = 1F
        leftAxis.spaceBottom = 1F
        leftAxis.setDrawAxisLine(false)
        leftAxis.enableGridDashedLine(10F, 10F, 0F)
        leftAxis.setDrawGridLines(true)

        rightAxis.isEnabled = false
    }

    /**
     * Throws when the data is unset or is not LineData.
     */
    override fun getLineData(): LineData {
        return mData as LineData
    }

    /**
     * Releases the renderer's bitmap first, then lets the base class finish detaching.
     */
    override fun onDetachedFromWindow() {
        mRenderer?.run {
            if (this is MyLineChartRenderer) {
                releaseBitmap()
            }
        }
        super.onDetachedFromWindow()
    }
}
