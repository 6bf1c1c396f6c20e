/*
 * Shows a stopwatch that counts up in 10 ms steps and shows the count as HH:MM:SS.cs over a faint
 * all-eights background, with a reset button and a play/pause button. The play button flips
 * isRunning. The LaunchedEffect is keyed on isRunning, so each flip restarts it, and its loop
 * advances elapsedTimeMS only while running. The reset button clears the count, but only when the
 * stopwatch is stopped and has a nonzero count.
 */
package com.brivadex.fire.feature.target.light

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.brivadex.fire.R
import kotlinx.coroutines.delay

@Composable
fun TimerComponent(
    modifier: Modifier = Modifier,
    family: FontFamily = FontFamily(
        Font(R.font.digital_7_mono),
        Font(R.font.digital_7_mono, FontWeight.Bold)
    )
) {
    // Elapsed count in milliseconds. It drives the formatted text and decides whether reset is
    // enabled. remember keeps it across recompositions only while this composable stays in the
    // composition.
    var elapsedTimeMS by remember { mutableStateOf(0L) }
    // Key of the LaunchedEffect below. Each change cancels the running coroutine and starts a new
    // one.
    var isRunning by remember { mutableStateOf(false) }
    var isColonVisible by remember { mutableStateOf(true) } // 控制冒号的显示状态

    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 32.dp)
    ) {
        // The placeholder and the time text get identical top, start and end links, so they are
        // drawn on top of each other.
        val (placeholder, timeTxt, resetBtn, playBtn) = createRefs()

        // 占位时间文本
        Text(
            text = "88:88:88.88",
            modifier = Modifier.constrainAs(placeholder) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            color = Color.White.copy(alpha = 0.1f),
            fontFamily = family,
            style = TextStyle(fontSize = 48.sp)
        )

        // 实际显示的格式化时间
        Text(
            text = formatTime(elapsedTimeMS),
            modifier = Modifier.constrainAs(timeTxt) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            color = Color.White.copy(alpha = 0.9f),
            fontFamily = family,
            style = TextStyle(fontSize = 48.sp)
        )

        // 重置按钮
        val resetPainter = painterResource(
            if (!isRunning && elapsedTimeMS > 0) R.drawable.icon_reset_enabled else R.drawable.icon_reset_normal
        )
        ZoomImage(
            painter = resetPainter,
            contentDescription = "",
            clickable = !isRunning && elapsedTimeMS > 0,
            modifier = Modifier
                .padding(top = 40.dp)
                .clip(CircleShape)
                .size(70.dp)
                .constrainAs(resetBtn) {
                    // Aligns the reset button with the left edge of the time text. The play button
                    // mirrors this on the right edge.
                    top.linkTo(timeTxt.bottom)
                    start.linkTo(timeTxt.start)
                },
            onClick = {
                if (!isRunning && elapsedTimeMS > 0) {
                    // The same stopped-and-nonzero check also picks the painter and the clickable
                    // flag.
                    elapsedTimeMS = 0 // 重置时间
                }
            }
        )

        // 控制按钮
        val playPainter = painterResource(
            if (isRunning) R.drawable.icon_pause else R.drawable.icon_play
        )
        ZoomImage(
            painter = playPainter,
            contentDescription = "",
            clickable = true,
            modifier = Modifier
                .padding(top = 40.dp)
                .clip(CircleShape)
                .size(70.dp)
                .constrainAs(playBtn) {
                    // Pins the play button to the right edge of the time text, opposite the reset
                    // button.
                    top.linkTo(timeTxt.bottom)
                    end.linkTo(timeTxt.end)
                },
            onClick = {
                isRunning = !isRunning
            }
        )
    }

    // 时间更新逻辑
    LaunchedEffect(isRunning) {
        // On pause, the new effect sees false and exits at once. The old coroutine is cancelled
        // while it waits in delay.
        while (isRunning) {
            elapsedTimeMS += 10 // 每次增加10毫秒
            isColonVisible = !isColonVisible // 切换冒号的显示状态
            delay(10) // 每10毫秒更新一次时间
        }
    }
}

// 格式化时间为 HH:MM:SS.cs 的方法
fun formatTime(milliseconds: Long): String {
    // Example: 3,723,450 ms gives 3723 s, 62 min and 1 h, then 2 remaining minutes, 3 remaining
    // seconds and 450 / 10 = 45 centiseconds, so the result is "01:02:03.45".
    val seconds = milliseconds / 1000
    val minutes = seconds / 60
    val hours = minutes / 60
    val remainingSeconds = seconds % 60
    val remainingMinutes = minutes % 60
    val remainingMilliseconds = milliseconds % 1000 / 10

    // Hours never wrap, so %02d only sets a minimum width. Past 99 hours the field grows to three
    // or more digits.
    return String.format("%02d:%02d:%02d.%02d", hours, remainingMinutes, remainingSeconds, remainingMilliseconds)
}
