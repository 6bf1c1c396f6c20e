/*
 * Draws a horizontal cone: a half-disk on the left joined to a triangle whose tip sits at the
 * right edge, painted in three passes that reuse one Path. onSizeChanged derives every vertex and
 * the arc radius from the view size, then rebuilds the gradient shaders through setGradientColors.
 * That call replaces any shader built before layout, when width was still 0. onDraw stacks a white
 * blur, then a wider rainbow blur, then a sharp rainbow shape. setRainbowTimeLocal only swaps the
 * gradient stop positions, and these reach the paints the next time setGradientColors or
 * onSizeChanged runs.
 */
package com.brivadex.fire.feature.stricker.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.util.Log
import android.view.View
import androidx.compose.ui.graphics.toArgb
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColorsNoWhite
import com.brivadex.fire.shared.view.dpToPx

class TriangleView(context: Context) : View(context) {

    private var width = 0
    private var height = 0
    private var centerX = 0f
    private var centerY = 0f
    private var path = Path()

    /**
     * Set to height / 6 in onSizeChanged, so the arc's bounding square runs from 2r to 4r
     * vertically, the middle third of the view centred on centerY. For example, a height of 120
     * gives r = 20 and an arc spanning y 40..80.
     */
    private var arcRadius = 0f

    // 边距，单位 px
    var marginStart: Float = 25.dpToPx(context)
    var marginEnd: Float = 5.dpToPx(context)

    /**
     * Shared tip of all three triangles, at the right edge inset by marginEnd and at the vertical
     * centre.
     */
    private var point01 = PointF(0f, 0f)
    private var pointWhite2 = PointF(0f, 0f)
    private var pointWhite3 = PointF(0f, 0f)

    /**
     * The blur triangle's base spans height/4..3height/4, wider than the arc's middle third, so
     * the coloured glow reaches above and below the sharp shape drawn over it.
     */
    private var pointBlur2 = PointF(0f, 0f)
    private var pointBlur3 = PointF(0f, 0f)

    private var pointRainbow2 = PointF(0f, 0f)
    private var pointRainbow3 = PointF(0f, 0f)

    // 渐变色
    private var gradientColors = StrickerBasicColorsNoWhite.map {
        it.toArgb()
    }.toIntArray()
    private var gradientColorPositions = floatArrayOf(
        0.0f,
        0.16666667f,
        0.33333334f,
        0.5f,
        0.6666667f,
        0.8333333f,
        1.0f
    )

    /**
     * Builds both gradients as horizontal shaders from marginStart to width - marginEnd, so they
     * run from the arc's left edge to the tip, and CLAMP holds the end colours outside that span.
     * Before layout, width is 0 and the end x is negative; onSizeChanged corrects this by calling
     * here again. An empty array fails at index 0.
     */
    fun setGradientColors(gradientColors: IntArray) {
        this.gradientColors = gradientColors

        rainbowBlurPaint.shader = LinearGradient(
            marginStart,
            0f,
            width - marginEnd,
            0f,
            gradientColors,
            gradientColorPositions,
            Shader.TileMode.CLAMP
        )
        // The half-disk sits at the gradient's left end, so it takes the first colour as a flat
        // fill instead of a shader.
        rainbowArcBlurPaint.color = gradientColors[0]

        rainbowPaint.shader = LinearGradient(
            marginStart,
            0f,
            width - marginEnd,
            0f,
            gradientColors,
            gradientColorPositions,
            Shader.TileMode.CLAMP
        )
        rainbowArcPaint.color = gradientColors[0]
    }

    private val whiteBlurPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND

        // The 20 px blur is wider than the 15 px of the rainbow blurs, so the white halo extends a
        // little beyond the coloured glow.
        maskFilter = BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL)
    }

    private val rainbowBlurPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND

        maskFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL)
    }

    private val rainbowArcBlurPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND

        maskFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL)
    }

    private val rainbowPaint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.FILL
    }

    private val rainbowArcPaint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.FILL
    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        width = newWidth
        height = newHeight
        centerX = newWidth / 2f
        centerY = newHeight / 2f

        arcRadius = (newHeight / 6f)

        point01 = PointF(width.toFloat() - marginEnd, centerY)
        // The x is the arc's centre and the ys are its top and bottom (height/3 and 2height/3), so
        // this triangle's base coincides with the half-disk's straight edge.
        pointWhite2 = PointF(arcRadius + marginStart, height / 3f)
        pointWhite3 = PointF(arcRadius + marginStart, height * 2 / 3f)

        pointBlur2 = PointF(arcRadius + marginStart, height / 4f)
        pointBlur3 = PointF(arcRadius + marginStart, height * 3 / 4f)

        pointRainbow2 = PointF(arcRadius + marginStart, height / 3f)
        pointRainbow3 = PointF(arcRadius + marginStart, height * 2 / 3f)

        // Rebuilds the shaders now that width is known.
        setGradientColors(gradientColors)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Each pass paints over the previous one, leaving the sharp rainbow on top of both glows.
        drawWhiteBlurBg(canvas)
        drawRainbowBlurBg(canvas)
        drawRainbow(canvas)
    }

    private fun drawWhiteBlurBg(canvas: Canvas?) {
        path.apply {
            reset()
            moveTo(point01.x, point01.y)
            lineTo(pointWhite2.x, pointWhite2.y)
            lineTo(pointWhite3.x, pointWhite3.y)
            close()
        }
        canvas?.drawPath(path, whiteBlurPaint)
        // Starting at 90° (the bottom) and sweeping 180° clockwise covers the left half of the
        // circle. useCenter true fills it as a wedge whose straight edge meets the triangle's
        // base.
        canvas?.drawArc(
            marginStart,
            2 * arcRadius,
            marginStart + 2 * arcRadius,
            4 * arcRadius,
            90f,
            180f,
            true,
            whiteBlurPaint
        )
    }

    private fun drawRainbowBlurBg(canvas: Canvas?) {
        path.apply {
            reset()
            moveTo(point01.x, point01.y)
            lineTo(pointBlur2.x, pointBlur2.y)
            lineTo(pointBlur3.x, pointBlur3.y)
            close()
        }

        canvas?.drawPath(path, rainbowBlurPaint)
        canvas?.drawArc(
            marginStart,
            2 * arcRadius,
            marginStart + 2 * arcRadius,
            4 * arcRadius,
            90f,
            180f,
            true,
            rainbowBlurPaint
        )
    }

    private fun drawRainbow(canvas: Canvas?) {
        path.apply {
            reset()
            moveTo(point01.x, point01.y)
            lineTo(pointRainbow2.x, pointRainbow2.y)
            lineTo(pointRainbow3.x, pointRainbow3.y)
            close()
        }
        canvas?.drawPath(path, rainbowPaint)
        canvas?.drawArc(
            marginStart,
            2 * arcRadius,
            marginStart + 2 * arcRadius,
            4 * arcRadius,
            90f,
            180f,
            true,
            rainbowArcPaint
        )
    }

    // 时长越长，渐变色分布越靠前
    fun setRainbowTimeLocal(rainbowTimeLocal: Int) {
        Log.d("TAG", "setRainbowTimeLocal: $rainbowTimeLocal")
        // Larger values pull the stops toward the left and stack the tail at 1.0, so later colours
        // take up no width. For example, 60..69 gives 0, 0.27, 0.53, 0.8 and then 1.0 three times.
        // Values of 0 or below fall into else along with 70 and above.
        gradientColorPositions = when (rainbowTimeLocal) {
            in 1..<40 -> {
                floatArrayOf(
                    0.0f,
                    0.16666667f,
                    0.33333334f,
                    0.5f,
                    0.6666667f,
                    0.8333333f,
                    1.0f
                )
            }

            in 40..49 -> {
                floatArrayOf(
                    0.0f,
                    0.18333334f,
                    0.36666667f,
                    0.55f,
                    0.73333335f,
                    0.9166667f,
                    1.0f
                )
            }

            in 50..59 -> {
                floatArrayOf(
                    0.0f,
                    0.21666665f,
                    0.4333333f,
                    0.65f,
                    0.8666666f,
                    1.0f,
                    1.0f
                )
            }

            in 60..69 -> {
                floatArrayOf(
                    0.0f,
                    0.26666668f,
                    0.53333336f,
                    0.8f,
                    1.0f,
                    1.0f,
                    1.0f
                )
            }

            else -> {
                floatArrayOf(
                    0.0f,
                    0.33333334f,
                    0.6666667f,
                    1.0f,
                    1.0f,
                    1.0f,
                    1.0f
                )
            }
        }
    }
}
