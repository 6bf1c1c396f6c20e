/*
 * Draws each line data set with an optional vertical gradient. setHeartLine stores a flag and two
 * colours, and every drawDataSet call reads them to put a gradient shader on the shared render
 * paint, or to remove it, before the library draws the line. New settings show on the next draw.
 */
package com.brivadex.fire.feature.stricker.view.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Line renderer of [MyLineChart]: with the "heart line" on, the line is shaded from bottomColor
 * (bottom of the chart) to topColor (top), as [MyHBarChartRenderer] does for bars.
 */
class MyLineChartRenderer(
    chart: LineDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler
) : LineChartRenderer(chart, animator, viewPortHandler) {

    /**
     * When false, the paint gets no shader, so lines keep the data set's own colour. topColor and
     * bottomColor are ignored then.
     */
    private var isHeart: Boolean = false
    private var topColor: Int = Color.WHITE
    private var bottomColor: Int = Color.WHITE

    override fun drawDataSet(c: Canvas, dataSet: ILineDataSet) {
        // The shader is set again, or cleared, on every call because mRenderPaint is shared
        // between data sets and draws. Without the null branch, an old gradient would stay after
        // the heart line is turned off. CLAMP keeps the edge colours past the content rect.
        mRenderPaint.shader = if (isHeart) {
            LinearGradient(
                0F,
                mViewPortHandler.contentRect.bottom,
                0F,
                mViewPortHandler.contentRect.top,
                bottomColor,
                topColor,
                Shader.TileMode.CLAMP
            )
        } else null
        super.drawDataSet(c, dataSet)
    }

    fun setHeartLine(isHeart: Boolean, topColor: Int, bottomColor: Int) {
        this.isHeart = isHeart
        this.topColor = topColor
        this.bottomColor = bottomColor
    }
}
