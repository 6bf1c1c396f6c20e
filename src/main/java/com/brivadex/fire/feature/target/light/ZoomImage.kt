/*
 * Shrinks an image briefly on tap. A click sets a zoom flag, the scale animates toward 0.85, and
 * an effect keyed on that flag clears it 200 ms later so the image animates back to full size. The
 * caller's onClick runs at once, not after the animation.
 */
package com.brivadex.fire.feature.target.light

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.painter.Painter

import com.brivadex.fire.shared.view.clickableNoIndication

import kotlinx.coroutines.delay

/**
 * 可缩放带回调的图片控件
 *
 * @param painter 图片
 * @param contentDescription 图片描述
 * @param modifier 修饰符
 * @param clickable 是否响应点击
 * @param onClick 点击回调
 */
@Composable
fun ZoomImage(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    clickable: Boolean = false,
    onClick: () -> Unit
) {

    // Holds both the scale target and the LaunchedEffect key, so every true/false change restarts
    // the delayed reset.
    val isImageZoomed = remember { mutableStateOf(false) }

    val isAnimating = remember { mutableStateOf(false) }
    //动画相关
    val scale = animateFloatAsState(
        targetValue = if (isImageZoomed.value) 0.85f else 1f,
        label = ""
    )

    //协程 延时后恢复图片大小
    LaunchedEffect(isImageZoomed.value) {

        // A second click while already zoomed leaves the key unchanged, so the effect does not
        // restart and the image still returns to full size 200 ms after the first click.
        delay(200)
        isAnimating.value = false
        isImageZoomed.value = false


    }

    val imageModifier = modifier
        .scale(scale.value)

    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = imageModifier
            .clickableNoIndication {
                // With clickable false a tap changes nothing and onClick is never called.
                if (clickable) {
                    isImageZoomed.value = true
                    isAnimating.value = true
                    onClick()
                }
            }
    )
}
