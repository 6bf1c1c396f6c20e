/*
 * Draws a loading spinner of eight rounded bars spaced around the center of a square canvas. All
 * eight alpha values come from one infinite transition and run between 1f and 0.1f, each one
 * offset in time so the fade moves around the ring. A separate Animatable spins the whole canvas,
 * but only while isRefreshing is true. The canvas reads the alpha states and the current angle
 * each time it draws.
 */
package com.brivadex.fire.shared.widget.loading

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brivadex.fire.shared.widget.loading.transition.fractionTransition

@Composable
// 动画加载效果
fun InstaSpinner(
    modifier: Modifier = Modifier,
    durationMillis: Int = 600,
    size: Dp = 40.dp,
    color: Color = MaterialTheme.colorScheme.primary,
    isRefreshing: Boolean = false
) {
    // A single infinite transition drives all eight alpha values, so they share one clock and keep
    // their offsets in step.
    val transition = rememberInfiniteTransition()
    // 差异化输出透明度
    val alpha1 by transition.fractionTransition(1f, 0.1f, durationMillis = durationMillis, easing = EaseInOut)
    // Bar n waits n * durationMillis / 8 before it starts. At 600 ms the delays are 0, 75, 150, up
    // to 525 ms. The multiply happens before the integer divide, so at 100 ms the delays are 12,
    // 25 and 37 rather than multiples of 12.
    val alpha2 by transition.fractionTransition(
        1f,
        0.1f,
        durationMillis = durationMillis,
        itemsDelay = durationMillis / 8,
        easing = EaseInOut
    )
    val alpha3 by transition.fractionTransition(
        1f,
        0.1f,
        durationMillis = durationMillis,
        itemsDelay = durationMillis * 2 / 8,
        easing = EaseInOut
    )
    val alpha4 by transition.fractionTransition(
        1f,
        0.1f,
        durationMillis = durationMillis,
        itemsDelay = durationMillis * 3 / 8,
        easing = EaseInOut
    )
    val alpha5 by transition.fractionTransition(
        1f,
        0.1f,
        durationMillis = durationMillis,
        itemsDelay = durationMillis * 4 / 8,
        easing = EaseInOut
    )
    val alpha6 by transition.fractionTransition(
        1f,
        0.1f,
        durationMillis = durationMillis,
        itemsDelay = durationMillis * 5 / 8,
        easing = EaseInOut
    )
    val alpha7 by transition.fractionTransition(
        1f,
        0.1f,
        durationMillis = durationMillis,
        itemsDelay = durationMillis * 6 / 8,
        easing = EaseInOut
    )
    val alpha8 by transition.fractionTransition(
        1f,
        0.1f,
        durationMillis = durationMillis,
        itemsDelay = durationMillis * 7 / 8,
        easing = EaseInOut
    )

    // Remembering the Animatable keeps the angle across recompositions and across restarts of the
    // effect below.
    val rotateDegree = remember { Animatable(0f) }
    // 刷新时针对当前控件的旋转动画逻辑
    LaunchedEffect(isRefreshing) {
        if (isRefreshing) {
            // Running 720 degrees on from the start angle is two whole turns, so each repeat restarts
            // at the same visible angle. At 600 ms the two turns take 1200 ms. When isRefreshing turns false,
            // the effect is cancelled and the angle stays where it stopped, with no reset.
            val startDegree = rotateDegree.value % 360f
            // Snapping first makes animateTo start from the reduced angle instead of the old,
            // larger value.
            rotateDegree.snapTo(startDegree)
            rotateDegree.animateTo(
                startDegree + 720f,
                infiniteRepeatable(
                    animation = tween(
                        durationMillis = durationMillis * 2,
                        delayMillis = 0,
                        easing = LinearEasing
                    )
                )
            )
        }
    }

    Canvas(
        modifier = modifier
            .size(size)
            .rotate(rotateDegree.value)
    ) {

        // At 40.dp each bar is 10.dp long (a quarter of the width) and about 1.67.dp tall (1/24 of
        // the height).
        val rectSize = Size(this.size.width / 4, this.size.height / 24)

        // Eight steps of 45° cover the full 360°.
        repeat(8) {
            // 4. 每一次迭代，会按照45度的辐射范围，抽象出每个绘制区域
            val rotateDegree = it * 45f
            // The index only runs from 0 to 7, so the else branch never supplies the alpha.
            val alpha = when (it) {
                0 -> alpha1
                1 -> alpha2
                2 -> alpha3
                3 -> alpha4
                4 -> alpha5
                5 -> alpha6
                6 -> alpha7
                7 -> alpha8
                else -> 1f
            }

            // 绕中心旋转后绘制当前矩形
            withTransform({ rotate(rotateDegree, center) }) {
                // Each bar starts a quarter-width right of the center and is then rotated into
                // place. The stroke is twice the bar height, so the thin rectangle reads as a
                // solid bar, and the corner effect rounds its ends.
                drawRect(
                    color = color.copy(alpha = alpha),
                    topLeft = center.copy(x = center.x + rectSize.width),
                    size = rectSize,
                    style = Stroke(
                        width = rectSize.height * 2f,
                        pathEffect = PathEffect.cornerPathEffect(rectSize.height)
                    )
                )
            }
        }
    }
}
