/*
 * Draws a filled disc with an outlined ring around it, taking fill color, ring color and ring
 * width from XML attributes when inflated. The constructor reads the attributes first, then builds
 * the single Paint that onDraw reconfigures for each of its two passes. Callers change the fill
 * either by palette position or by a raw color int, and each setter asks for a redraw.
 */
package com.brivadex.fire.shared.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.brivadex.fire.R
import kotlin.properties.Delegates

class RoundSensorTipView : View {
  private var viewColor = 0
  private var strokeColor = 0
  private var mStrokeWidth = 0f
  /**
   * Assigned in initPaint, and reading it before the constructor has run that far throws.
   */
  private var mBgPaint: Paint by Delegates.notNull()

  // 默认色彩
  private val defaultColors = listOf(
    R.color.color_80, R.color.aug_track_color_1, R.color.aug_track_color_2,
    R.color.aug_track_color_3,
    R.color.aug_track_color_4, R.color.aug_track_color_5,
  )

  constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
  }

  // 构造函数
  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr,
  ) {
    initAttribute(context, attrs)
    initPaint()
  }

  private fun initAttribute(context: Context, attrs: AttributeSet) {
    // Values are read by position in the styleable array, and recycle below hands the TypedArray
    // back once they are copied into fields.
    val array = context.obtainStyledAttributes(attrs, R.styleable.RoundSensorTipView)

    mStrokeWidth = array.getDimension(1, 2f)
    viewColor = array.getColor(
      3,
      ContextCompat.getColor(context, R.color.color_80),
    )
    strokeColor = array.getColor(
      2,
      ContextCompat.getColor(context, R.color.strickerLineColor),
    )
    array.recycle()
  }

  private fun initPaint() {
    mBgPaint = Paint()
    mBgPaint.isAntiAlias = true
    mBgPaint.strokeCap = Paint.Cap.ROUND
    mBgPaint.strokeWidth = mStrokeWidth
    // 初始颜色
    mBgPaint.color = viewColor
    mBgPaint.strokeWidth = 2f
    mBgPaint.isAntiAlias = true
  }

  /**
   * 绘制
   */
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // Color and style are set again on every pass because the fill and the ring share one Paint.
    mBgPaint.color = viewColor
    mBgPaint.style = Paint.Style.FILL
    canvas.drawCircle(
      width.toFloat() / 2,
      height.toFloat() / 2,
      maxOf(width, height).toFloat() / 2,
      mBgPaint,
    )
    mBgPaint.color = strokeColor
    mBgPaint.strokeWidth = mStrokeWidth
    mBgPaint.style = Paint.Style.STROKE
    canvas.drawCircle(
      width.toFloat() / 2,
      height.toFloat() / 2,
      maxOf(width, height).toFloat() / 2 - mStrokeWidth / 2,
      mBgPaint,
    )
  }

  fun setViewColor(colorIndex: Int) {
    viewColor = ContextCompat.getColor(context, defaultColors[colorIndex])
    invalidate()
  }

  fun setViewColors(colorIndex: Int) {
    // Takes a color int as given, not a position in the palette.
    viewColor = colorIndex
    invalidate()
  }

  companion object
}
