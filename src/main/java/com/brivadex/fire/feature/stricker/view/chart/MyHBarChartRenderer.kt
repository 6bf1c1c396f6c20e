/*
 * Horizontal bar renderer whose drawDataSet fills each visible bar with the data set's colour or,
 * once setHeartLine turns it on, with a left-to-right LinearGradient spanning the whole content
 * area. Bar geometry comes from the inherited bar buffers after they are transformed to pixels.
 * The gradient flag and colours are plain fields read on every draw, so changes apply on the next
 * redraw. When a border width is set, borders are drawn over the fill.
 */
package com.brivadex.fire.feature.stricker.view.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class MyHBarChartRenderer(
    chart: BarDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler
) : HorizontalBarChartRenderer(chart, animator, viewPortHandler) {


    /**
     * When true, every bar is drawn with the gradient shader instead of a plain colour.
     */
    private var isHeart: Boolean = false
    /**
     * Right-hand gradient end; bottomColor is the left-hand end.
     */
    private var topColor: Int = Color.WHITE
    private var bottomColor: Int = Color.WHITE

    init {
        mChart = chart
    }

    override fun drawDataSet(c: Canvas?, dataSet: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSet.axisDependency)
        mBarBorderPaint.setColor(dataSet.barBorderColor)
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.barBorderWidth))
        val drawBorder = dataSet.barBorderWidth > 0f
        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY

        // Each bar occupies four consecutive floats (left, top, right, bottom), first in values
        // and then, after pointValuesToPixel, in pixels.
        val buffer = mBarBuffers[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)
        val isSingleColor = dataSet.colors.size == 1
        if (isSingleColor) {
            mRenderPaint.setColor(dataSet.color)
        }
        // The loop stops at the first bar whose bottom edge is above the content area and skips
        // bars whose top edge is below it.
        for (j in 0 until buffer.size() step 4) {
            if (!mViewPortHandler.isInBoundsTop(buffer.buffer[j + 3])) break
            if (!mViewPortHandler.isInBoundsBottom(
                    buffer.buffer[j + 1]
                )
            ) continue
            if (!isSingleColor) {
                // The bar index is j / 4, so j = 8 picks the colour of the third entry.
                mRenderPaint.setColor(dataSet.getColor(j / 4))
            }
            // Fill the bar with a horizontal gradient across the content area
            if (isHeart) {
                // The gradient spans the content rect rather than the bar, so a bar reaching
                // halfway across shows only the left half of the blend. While a shader is set, the
                // paint colour supplies only alpha. A new shader object is built for every bar.
                mRenderPaint.shader =
                    LinearGradient(
                        mViewPortHandler.contentRect.left,
                        0F,
                        mViewPortHandler.contentRect.right,
                        0F,
                        bottomColor,
                        topColor,
                        Shader.TileMode.CLAMP
                    )
            }
            // Throws if the canvas is null.
            c!!.run {
                drawRect(
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    buffer.buffer[j + 2],
                    buffer.buffer[j + 3],
                    mRenderPaint
                )
                if (drawBorder) {
                    drawRect(
                        buffer.buffer[j],
                        buffer.buffer[j + 1],
                        buffer.buffer[j + 2],
                        buffer.buffer[j + 3],
                        mBarBorderPaint
                    )
                }
            }
        }
    }

    /**
     * Stores the flag and colours without triggering a redraw, so they show on the chart's next
     * draw.
     */
    fun setHeartLine(isHeart: Boolean, topColor: Int, bottomColor: Int) {
        this.isHeart = isHeart
        this.topColor = topColor
        this.bottomColor = bottomColor
    }
}
