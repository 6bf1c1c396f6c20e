/*
 * Draws an upward-pointing filled triangle spanning the full height of the draw area, 16dp wide,
 * placed by offsets from the right edge so it follows that edge as the width changes.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import com.brivadex.fire.theme.MyColor

object UnitTriangleDrawer : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // At density 1 on a 100px-wide area the points are (90, height), (82, 0) and (74, height),
        // so the apex sits centred over the base.
        val path = Path().apply {
            moveTo(canvas.size.width - with(canvas) { 10.dp.toPx() }, canvas.size.height)  // 右下角
            lineTo(canvas.size.width - with(canvas) { 18.dp.toPx() }, 0f)                   // 上方顶点
            lineTo(canvas.size.width - with(canvas) { 26.dp.toPx() }, canvas.size.height)   // 左下角
            close()
        }

        canvas.drawPath(
            path = path,
            color = MyColor.color737C8C,
            alpha = 0.5f
        )
    }
}
