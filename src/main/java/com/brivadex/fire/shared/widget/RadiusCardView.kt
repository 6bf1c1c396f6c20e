/*
 * A CardView that clips its drawing to a rectangle whose four corners each have their own radius,
 * read from styled attributes. CardView's single radius is set to zero, and every onDraw rebuilds
 * a rounded path from the current drawing bounds and clips the canvas to it before the card draws.
 */
package com.brivadex.fire.shared.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.brivadex.fire.R

class RadiusCardView @JvmOverloads constructor(
        context: Context,
        attrs:AttributeSet? = null,
        defStyleAttr:Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val path = Path()
    private val rect = Rect()
    private val rectF = RectF()
    private val radiusArr = FloatArray(8)

    private var tlRadius = 0f
    private var trRadius = 0f
    private var brRadius = 0f
    private var blRadius = 0f

    init {
        // Turns off CardView's uniform corner rounding so that only the per-corner clip shapes the
        // edges.
        radius = 0f
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView)
        // Styleable index 2 sets top-left, 3 top-right, 1 bottom-right and 0 bottom-left; each
        // defaults to 0.
        tlRadius = typedArray.getDimension(2, 0f)
        trRadius = typedArray.getDimension(3, 0f)
        brRadius = typedArray.getDimension(1, 0f)
        blRadius = typedArray.getDimension(0, 0f)
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val rect = getRectF()
        // Each corner takes an x and y radius pair, clockwise from top-left, so a top-left of 8
        // fills slots 0 and 1 with 8 for a circular corner.
        radiusArr[0] = tlRadius
        radiusArr[1] = tlRadius

        radiusArr[2] = trRadius
        radiusArr[3] = trRadius

        radiusArr[4] = brRadius
        radiusArr[5] = brRadius

        radiusArr[6] = blRadius
        radiusArr[7] = blRadius
        path.reset()
        path.addRoundRect(rect, radiusArr, Path.Direction.CW)
        canvas.clipPath(path, Region.Op.INTERSECT)
        super.onDraw(canvas)
    }

    private fun getRectF():RectF {
        getDrawingRect(rect)
        rectF.set(rect)
        return rectF
    }
}
