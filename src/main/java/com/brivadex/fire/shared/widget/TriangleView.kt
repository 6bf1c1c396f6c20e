/*
 * Draws a filled upward triangle, with its apex at the top centre and its base along the bottom
 * edge, spanning the view's full width and height. A ColorDrawable background becomes the fill
 * colour and is then removed, so only the triangle shows.
 */
package com.brivadex.fire.shared.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View

import kotlin.properties.Delegates

/**
 * 绘制三角形的View
 */
class TriangleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):
    View(context, attrs, defStyleAttr) {
    private var mPaint:Paint by Delegates.notNull()
    private var mPath: Path by Delegates.notNull()
    private var mStrokeWidth= 0 //默认画笔线条宽度
    //如果三角形不正，改width和 height

    init {
        initPaint()
    }


    private fun initPaint() {
        mPaint = Paint()
        mPath = Path()
        mPaint.apply {
            isAntiAlias = true           //去边缘锯齿化
            strokeCap = Paint.Cap.ROUND //圆角线帽
            strokeWidth = mStrokeWidth.toFloat() //线宽
        }
        // The View constructor has already applied any background from attrs; only a ColorDrawable
        // is converted and cleared, other drawables stay.
        val drawable = background
        if(drawable is ColorDrawable) {
            val color = drawable.color
            mPaint.color = color
            background = null
        }

        mPaint.style = Paint.Style.FILL

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Replaces the init settings on every draw: a 2px stroke with FILL_AND_STROKE makes the
        // shape extend about 1px past the path.
        mPaint.apply {
            strokeWidth = 2f
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true           //抗锯齿
        }

        mPath.apply {
            // The Path is reused, so it must be reset or each draw would append another triangle.
            reset()
            //设置中上点
            moveTo(width / 2f,0f)
            //设置右下点
            lineTo(width*1f,height*1f)
            //设置左下点
            lineTo(0f,height*1f)
            //自动连接到第一个点
            close()
        }

        canvas.drawPath(mPath,mPaint)
    }

    companion object
}
