/*
 * Shows a vertical index strip of the letters A to Z and # and reports which letter the finger is
 * over. onDraw and onTouchEvent compute the same vertically centered column from the view height,
 * so a touched row maps to the letter drawn there. The registered listener gets the letter and its
 * position while pressing or dragging, then null and -1 on release or cancel.
 */
package com.brivadex.fire.shared.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.brivadex.fire.feature.base.viewbinding.dp
import com.brivadex.fire.feature.base.viewbinding.sp

class SideBar : View {
  private val itemHeight = 15.dp
  private var listener: OnIndexChangeListener? = null
  private val str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#"
  private val paint = TextPaint()

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
  ) : super(context, attrs, defStyle) {
    paint.isAntiAlias = true // 设置抗锯齿
    paint.textAlign = Paint.Align.CENTER // 设置文本居中
    paint.color = Color.parseColor("#0892FF") // 设置 侧边栏 文字颜色
    paint.textSize = 10f.sp // 设置 侧边栏 文字大小
  }

  override fun onDraw(canvas: Canvas) {
    // Centers the 27 rows vertically, e.g. a height of 500 with rows of 15 leaves 95 spare, so the
    // first row starts at 47.5.
    val startY = (height - itemHeight * str.length) / 2f // 起始 Y轴坐标
    val x = width / 2f // 文字 x 轴坐标
    str.forEachIndexed { i, _ ->
      val text: String = str.substring(i, i + 1)
      val startY2 = startY + i * itemHeight // 每个字符 Y轴 坐标
      val endY = startY2 + itemHeight // 每个字符 Y轴 坐标
      val fontMetrics = paint.fontMetricsInt //  获取FontMetrics 对象
      // Sets the baseline so the font's top-to-bottom box sits centered in its row; top is
      // negative, so subtracting it moves the baseline down.
      val dy =
        (endY - startY2 - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top // 计算文字baseline
      val endY2 = startY2 + dy // 每个字符 Y轴 坐标
      canvas.drawText(text, x, endY2, paint)
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    val y = event.y
    when (event.action) {
      MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
        val startY = (height - itemHeight * str.length) / 2f // 起始 Y轴坐标
        val endY = startY + itemHeight * str.length - 1 // 结束 Y轴坐标
        if (y >= startY && y <= endY) {
          // Continuing the example, y of 80 gives (80 - 47.5) / 15 = 2.17, so index 2 and the
          // letter C.
          val index = ((y - startY) / itemHeight).toInt()
          listener?.let {
            val text = str.substring(index, index + 1)
            it.onChanged(text, index)
          }
        }
      }

      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        listener?.onChanged(null, -1)
      }
    }
    // Returning true for every event keeps the later move and up events coming to this view.
    return true
  }

  fun setIndexChangeListener(listener: OnIndexChangeListener) {
    this.listener = listener
  }

  interface OnIndexChangeListener {
    fun onChanged(tag: String?, position: Int)
  }
}
