/*
 * Draws a horizontal pennant: a half-disc on the left joined to a triangle whose tip sits at the
 * right edge's vertical middle, filled with a left-to-right banded rainbow gradient. onSizeChanged
 * derives every coordinate from the view size and the two margins, then calls setGradientColors,
 * which rebuilds the shaders for the new width. onDraw paints the same outline three times through
 * the shared path: a white blurred glow, a blurred gradient glow, and a sharp gradient fill on
 * top. drawRainbow instead builds the shape as seven solid-colored pieces with gradient-filled
 * gaps between them.
 */
package com.brivadex.fire.feature.stricker.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.view.View
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toArgb
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColorsNoWhite
import com.brivadex.fire.shared.view.dpToPx

class RainbowTriangleView(context: Context) :
    View(context) {

    private var width: Int = 0
    private var height: Int = 0
    private var arcRadius = 0F  // 半圆的半径
    private var centerX = 0F
    private var centerY = 0F
    /**
     * One seventh of the rect width, the span of each of the seven color pieces.
     */
    private var triangleRectBaseSegmentWidth = 0F
    private var path: Path = Path()
    /**
     * Margins in pixels, read only in onSizeChanged and setGradientColors, so a new value shows
     * after the next size change.
     */
    var marginStart = 25.dpToPx(context)
    var marginEnd = 5.dpToPx(context)
    /**
     * A tenth of a piece width; pieces are inset by this on both sides, leaving a gap of two
     * tenths of a piece around each inner boundary.
     */
    private var colorSegmentSpace = 0F

    private var pointBlurStartTop = PointF(0F, 0F)
    private var pointBlurStartBottom = PointF(0F, 0F)
    private var pointRainbowStartTop = PointF(0F, 0F)
    private var pointRainbowStartBottom = PointF(0F, 0F)
    /**
     * Middle third of the view's height, spanning the margins horizontally; all outlines are laid
     * out from it.
     */
    private var totalTriangleRect = Rect(0F, 0F, 0F, 0F)
    /**
     * Needs at least seven colors, since setGradientColors and drawRainbow index 0..6.
     */
    private var rainbowColorList = StrickerBasicColorsNoWhite.map { it.toArgb() }.toIntArray()
    private var rainbowColorGradientList = mutableListOf<Int>()
    private var segmentBasePercent = 0

    /**
     * Fourteen stops, two per color, matched to the doubled color list: each color holds flat
     * between its pair and blends only across the short gap to the next. The gaps sit at k/7 ±
     * 0.1/7, e.g. 0.9/7 ≈ 0.1286 and 1.1/7 ≈ 0.1571, which is where colorSegmentSpace places the
     * piece gaps along the rect width.
     */
    private var gradientColorPositions = floatArrayOf(
        0.0f, 0.12857144f, 0.15714286f,
        0.27142859f, 0.3f,
        0.41428572f, 0.44285715f,
        0.55714285f, 0.58571434f,
        0.7f, 0.7285715f,
        0.8428571f, 0.8714286f,
        1.0f
    )

    private val segmentGradientPercent = segmentBasePercent / 10f
    private val TAG = "RainbowTriangleView"

    /**
     * Adds each of the first seven colors twice so the 14 entries line up with
     * gradientColorPositions; fewer than seven colors throws IndexOutOfBoundsException. The
     * clear() stops repeated calls from growing the list past the positions array, whose length
     * LinearGradient requires to match.
     */
    fun setGradientColors(rainbowColorList: IntArray) {
        this.rainbowColorList = rainbowColorList
        rainbowColorGradientList.clear()
        for (i in 0..6) {
            rainbowColorGradientList.add(rainbowColorList[i])
            rainbowColorGradientList.add(rainbowColorList[i])
        }
        // The shader spans marginStart to width - marginEnd, the rect's horizontal span, using the
        // width current at this call; CLAMP repeats the end colors outside it.
        rainbowGradientPaint.shader =
            LinearGradient(
                marginStart,
                0F,
                width.toFloat() - marginEnd,
                0F,
                rainbowColorGradientList.toIntArray(),
                gradientColorPositions,
                Shader.TileMode.CLAMP
            )

        rainbowGradientBlurPaint.shader = LinearGradient(
            marginStart,
            0F,
            width.toFloat() - marginEnd,
            0F,
            rainbowColorGradientList.toIntArray(),
            gradientColorPositions,
            Shader.TileMode.CLAMP
        )

        rainbowSinglePaint.color = rainbowColorList[0]
    }

    /**
     * Example: w = 700, h = 300 gives arcRadius 50, so the half-disc spans y 100..200, the same as
     * the rect's top and bottom at h/3 and 2h/3.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        centerX = w / 2f
        centerY = h / 2f
        arcRadius = h / 6f
        pointBlurStartTop = PointF(arcRadius + marginStart, height / 4f)
        pointBlurStartBottom = PointF(arcRadius + marginStart, height * 3 / 4f)
        pointRainbowStartTop = PointF(arcRadius + marginStart, height / 3f)
        pointRainbowStartBottom = PointF(arcRadius + marginStart, height * 2 / 3f)
        totalTriangleRect = Rect(marginStart, height / 3f, width - marginEnd, height * 2 / 3f)
        // With marginStart 75 px and marginEnd 15 px the rect spans x 75..685, so each piece is
        // about 87.1 px and colorSegmentSpace about 8.7 px.
        triangleRectBaseSegmentWidth = totalTriangleRect.width / 7f
        colorSegmentSpace = triangleRectBaseSegmentWidth / 10f

        // Rebuilds both shaders, which were built for the previous width.
        setGradientColors(rainbowColorList)
    }

    /**
     * Each later layer paints over the earlier ones, so the sharp fill ends on top of the two
     * glows.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawWhiteBlurBg(canvas)
        drawRainbowBlurBg(canvas)
        drawRainbowLine(canvas)
    }

    /**
     * 画白色背景
     */
    private val whiteBlurPaint: Paint = Paint().apply {
        color = -0x1 // #FFFFFF
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
        // Blur radius 20 spreads the white beyond the outline as a soft halo behind the colored
        // layers.
        maskFilter = BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL)
    }

    private fun drawWhiteBlurBg(canvas: Canvas?) {
        path.reset()
        // 绘制图形的轨迹
        path.moveTo(totalTriangleRect.right, centerY)
        // 画顶部直线
        path.lineTo(totalTriangleRect.left + arcRadius, arcRadius * 2)
        // 画直线
        path.lineTo(totalTriangleRect.left + arcRadius, arcRadius * 4)
        // 画弧线条
        path.addArc(
            totalTriangleRect.left, arcRadius * 2,
            totalTriangleRect.left + 2 * arcRadius, arcRadius * 4,
            90f, 180f
        )
        // close() closes only the arc's contour, because addArc starts a new one; FILL still fills
        // the open triangle contour as if closed, so the result is the triangle plus the
        // half-disc.
        path.close()
        canvas?.drawPath(path, whiteBlurPaint)
    }

    /**
     * 画渐变色背景，需要经过模糊处理
     */
    private val rainbowGradientBlurPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
        // A blur of 15, smaller than the white layer's 20, so the colored glow spreads less than
        // the white halo.
        maskFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL)
    }

    /**
     * Builds the same outline as drawWhiteBlurBg; only the paint differs, and drawRainbowLine
     * repeats it once more with the unblurred paint.
     */
    private fun drawRainbowBlurBg(canvas: Canvas?) {
        path.reset()
        // 绘制图形的轨迹
        path.moveTo(totalTriangleRect.right, centerY)
        // 画顶部直线
        path.lineTo(totalTriangleRect.left + arcRadius, arcRadius * 2)
        // 画直线
        path.lineTo(totalTriangleRect.left + arcRadius, arcRadius * 4)
        // 画弧线条
        path.addArc(
            totalTriangleRect.left, arcRadius * 2,
            totalTriangleRect.left + 2 * arcRadius, arcRadius * 4,
            90f, 180f
        )
        path.close()
        canvas?.drawPath(path, rainbowGradientBlurPaint)
    }

    /**
     * 画渐变色背景
     */
    private val rainbowGradientPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
    }

    private fun drawRainbowLine(canvas: Canvas?) {
        path.reset()
        // 绘制图形的轨迹
        path.moveTo(totalTriangleRect.right, centerY)
        // 画顶部直线
        path.lineTo(totalTriangleRect.left + arcRadius, arcRadius * 2)
        // 画直线
        path.lineTo(totalTriangleRect.left + arcRadius, arcRadius * 4)
        // 画弧线条
        path.addArc(
            totalTriangleRect.left, arcRadius * 2,
            totalTriangleRect.left + 2 * arcRadius, arcRadius * 4,
            90f, 180f
        )
        path.close()
        canvas?.drawPath(path, rainbowGradientPaint)
    }

    /**
     * 画渐变色背景
     */
    private val rainbowSinglePaint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.FILL
    }

    /**
     * Splits the outline along x into seven pieces, painting piece i with rainbowColorList[i].
     * Each edge moves in from top and bottom by height/14 per boundary, so at boundary 7 the inset
     * is height/2 and the last piece closes to a point at centerY.
     */
    private fun drawRainbow(canvas: Canvas?) {
        for (i in 0..6) {
            path.reset()
            if (i == 0) {
                // Piece 0 is the half-disc as its own contour plus a quad from the vertical line
                // at left + arcRadius to the first boundary minus the space, already inset by
                // height/14.
                path.addArc(
                    totalTriangleRect.left, arcRadius * 2,
                    totalTriangleRect.left + 2 * arcRadius, arcRadius * 4,
                    90f, 180f
                )
                path.moveTo(totalTriangleRect.left + arcRadius, totalTriangleRect.top)
                path.lineTo(totalTriangleRect.left + arcRadius, totalTriangleRect.bottom)
                path.lineTo(
                    totalTriangleRect.left + 1 * triangleRectBaseSegmentWidth - colorSegmentSpace,
                    totalTriangleRect.bottom - 1 * totalTriangleRect.height / 14f
                )
                path.lineTo(
                    totalTriangleRect.left + 1 * triangleRectBaseSegmentWidth - colorSegmentSpace,
                    totalTriangleRect.top + 1 * totalTriangleRect.height / 14f
                )
            } else {
                // Example with the 610-wide rect above: piece 2 runs x from about 75 + 174.3 + 8.7
                // = 258 to 75 + 261.4 - 8.7 ≈ 328, inset 14.3 then 21.4 px from a 100 px height.
                path.moveTo(
                    totalTriangleRect.left + i * triangleRectBaseSegmentWidth + colorSegmentSpace,
                    totalTriangleRect.top + i * totalTriangleRect.height / 14f
                )
                path.lineTo(
                    totalTriangleRect.left + i * triangleRectBaseSegmentWidth + colorSegmentSpace,
                    totalTriangleRect.bottom - i * totalTriangleRect.height / 14f
                )
                path.lineTo(
                    totalTriangleRect.left + (i + 1) * triangleRectBaseSegmentWidth - colorSegmentSpace,
                    totalTriangleRect.bottom - (i + 1) * totalTriangleRect.height / 14f
                )
                path.lineTo(
                    totalTriangleRect.left + (i + 1) * triangleRectBaseSegmentWidth - colorSegmentSpace,
                    totalTriangleRect.top + (i + 1) * totalTriangleRect.height / 14f
                )
            }
            path.close()
            rainbowSinglePaint.color = rainbowColorList[i]  // 单个绘制
            canvas?.drawPath(path, rainbowSinglePaint)
        }

        // Fills the six gaps, each 2 × colorSegmentSpace wide around boundary i + 1, with the
        // gradient paint; its stops blend colors over exactly this span, so each gap shows the
        // change from one piece's color to the next.
        for (i in 0..5) {
            path.reset()
            path.moveTo(
                totalTriangleRect.left + (i + 1) * triangleRectBaseSegmentWidth - colorSegmentSpace,
                totalTriangleRect.top + (i + 1) * totalTriangleRect.height / 14f
            )
            path.lineTo(
                totalTriangleRect.left + (i + 1) * triangleRectBaseSegmentWidth - colorSegmentSpace,
                totalTriangleRect.bottom - (i + 1) * totalTriangleRect.height / 14f
            )
            path.lineTo(
                totalTriangleRect.left + (i + 1) * triangleRectBaseSegmentWidth + colorSegmentSpace,
                totalTriangleRect.bottom - (i + 1) * totalTriangleRect.height / 14f
            )
            path.lineTo(
                totalTriangleRect.left + (i + 1) * triangleRectBaseSegmentWidth + colorSegmentSpace,
                totalTriangleRect.top + (i + 1) * totalTriangleRect.height / 14f
            )
            path.close()
            canvas?.drawPath(path, rainbowGradientPaint)
        }
    }

    fun setRainbowTimeLocal(rainbowTimeLocal: Int) {
    }

}
