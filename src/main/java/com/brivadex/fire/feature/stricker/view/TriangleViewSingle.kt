/*
 * Draws the same cone as TriangleView, a left half-disk joined to a triangle, but in one solid
 * colour. The arc is added into the same Path as the triangle, so each pass is a single drawPath.
 * onSizeChanged sets the vertices from the view size and reapplies the current colour to the
 * paints. onDraw then stacks a white blur, a wider coloured blur and the sharp shape.
 */
package com.brivadex.fire.feature.stricker.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.view.View
import androidx.compose.ui.graphics.toArgb
import com.brivadex.fire.feature.stricker.bean.StrickerBasicColors
import com.brivadex.fire.shared.view.dpToPx

class TriangleViewSingle(context: Context) : View(context) {

    private var width = 0
    private var height = 0
    private var centerX = 0f
    private var centerY = 0f
    private var path = Path()

    private var arcRadius = 0f

    // 边距，单位 px
    var marginStart: Float = 25.dpToPx(context)
    var marginEnd: Float = 5.dpToPx(context)

    private var point01 = PointF(0f, 0f)
    private var pointWhite2 = PointF(0f, 0f)
    private var pointWhite3 = PointF(0f, 0f)

    private var pointBlur2 = PointF(0f, 0f)
    private var pointBlur3 = PointF(0f, 0f)

    private var pointRainbow2 = PointF(0f, 0f)
    private var pointRainbow3 = PointF(0f, 0f)

    /**
     * Kept so onSizeChanged can reapply it; the four coloured paints receive a colour only through
     * setColor.
     */
    private var color: Int = StrickerBasicColors[0].toArgb()

    /**
     * Sets one value on all four coloured paints. It does not request a redraw, so the change
     * appears on the next onDraw.
     */
    fun setColor(color: Int) {
        this.color = color
        rainbowBlurPaint.color = color
        rainbowArcBlurPaint.color = color
        rainbowPaint.color = color
        rainbowArcPaint.color = color
    }


    private val whiteBlurPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND

        // The white halo blurs by 20 px and the coloured paints by 15 px, so white shows around
        // the coloured glow.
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

        // For example, a height of 90 gives radius 15, so the arc's bounding square spans y 30..60
        // and x marginStart..marginStart+30.
        arcRadius = (newHeight / 6f)

        point01 = PointF(width.toFloat() - marginEnd, centerY)
        pointWhite2 = PointF(arcRadius + marginStart, height / 3f)
        pointWhite3 = PointF(arcRadius + marginStart, height * 2 / 3f)

        // A wider base, from a quarter to three quarters of the height, for the coloured glow.
        pointBlur2 = PointF(arcRadius + marginStart, height / 4f)
        pointBlur3 = PointF(arcRadius + marginStart, height * 3 / 4f)

        pointRainbow2 = PointF(arcRadius + marginStart, height / 3f)
        pointRainbow3 = PointF(arcRadius + marginStart, height * 2 / 3f)

        setColor(color)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Later passes paint over earlier ones, leaving the solid shape on top.
        drawWhiteBlurBg(canvas)
        drawRainbowBlurBg(canvas)
        drawRainbow(canvas)
    }

    private fun drawWhiteBlurBg(canvas: Canvas?) {
        path.reset()
        path.moveTo(point01.x, point01.y)
        path.lineTo(pointWhite2.x, pointWhite2.y)
        path.lineTo(pointWhite3.x, pointWhite3.y)
        // addArc starts a new contour for the left half of the circle, running clockwise from the
        // bottom to the top. close then joins its ends along the diameter, which lies on the
        // triangle's base, so the filled union reads as one cone and the blur is applied to it as
        // a whole.
        path.addArc(
            marginStart,
            arcRadius * 2,
            marginStart + arcRadius * 2,
            arcRadius * 4,
            90f,
            180f
        )
        path.close()
        canvas?.drawPath(path, whiteBlurPaint)
    }

    private fun drawRainbowBlurBg(canvas: Canvas?) {
        path.reset()
        path.moveTo(point01.x, point01.y)
        path.lineTo(pointBlur2.x, pointBlur2.y)
        path.lineTo(pointBlur3.x, pointBlur3.y)
        path.addArc(
            marginStart,
            arcRadius * 2,
            marginStart + arcRadius * 2,
            arcRadius * 4,
            90f,
            180f
        )
        path.close()
        canvas?.drawPath(path, rainbowBlurPaint)
    }

    private fun drawRainbow(canvas: Canvas?) {
        path.reset()
        path.moveTo(point01.x, point01.y)
        path.lineTo(pointRainbow2.x, pointRainbow2.y)
        path.lineTo(pointRainbow3.x, pointRainbow3.y)
        path.addArc(
            marginStart,
            arcRadius * 2,
            marginStart + arcRadius * 2,
            arcRadius * 4,
            90f,
            180f
        )
        path.close()
        canvas?.drawPath(path, rainbowPaint)
    }
}
