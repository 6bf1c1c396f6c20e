/*
 * Draws a mode picker with four tappable icon-and-label cells and, only in drag-light mode, a
 * panel with a row of twelve dots and a horizontal number wheel. Current mode and drag-light count
 * come from the two StateFlows through collectAsState, and the composable never writes those flows
 * itself. Taps and wheel selections go out through onModeChange and onDragLightChange, so
 * highlights and dots change only once the caller pushes new values into the flows. Label heights
 * are measured in a first composition pass and then fixed, so all four cells line up.
 */
package com.brivadex.fire.feature.stricker.view

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.bean.WorkMode
import com.brivadex.fire.shared.view.DpToPx
import com.brivadex.fire.shared.view.PxToDp
import com.brivadex.fire.shared.widget.picker.WheelPickerDefaults
import com.brivadex.fire.shared.widget.picker.WheelTextPicker
import com.brivadex.fire.theme.MyColor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.max

/**
 * Needs workModeFlow and dragLightCountFlow to be kept up to date by the caller, because the
 * callbacks only report choices and the UI re-renders from the flows alone.
 */
@Composable
fun ModeSetting(
  workModeFlow: MutableStateFlow<WorkMode>,
  dragLightCountFlow: MutableStateFlow<Int>,
  onModeChange: (WorkMode) -> Unit,
  onDragLightChange: (Int) -> Unit
) {
  val workMode by workModeFlow.collectAsState()
  val dragLightCount by dragLightCountFlow.collectAsState()
  
  // All three maps are keyed by cell index (0 Flame, 1 TracerWithFlame, 2 Tracer, 3 DragLight),
  // matching the when in the click handler. Entry order does not matter because lookups are by
  // key. The selected mode's cell gets the "_select" drawable and white text, and the other cells
  // get WhiteA8.
  val imageResourceList = mapOf(
    1 to if (workMode == WorkMode.TracerWithFlame) R.drawable.stricker_light_mode_mix_select else R.drawable.stricker_light_mode_mix,
    0 to if (workMode == WorkMode.Flame) R.drawable.stricker_light_mode_flame_select else R.drawable.stricker_light_mode_flame,
    2 to if (workMode == WorkMode.Tracer) R.drawable.stricker_light_mode_tracer_select else R.drawable.stricker_light_mode_tracer,
    3 to if (workMode == WorkMode.DragLight) R.drawable.stricker_light_mode_drag_light_select else R.drawable.stricker_light_mode_drag_light,
  )
  val textColors = mapOf(
    1 to if (workMode == WorkMode.TracerWithFlame) Color.White else MyColor.WhiteA8,
    0 to if (workMode == WorkMode.Flame) Color.White else MyColor.WhiteA8,
    2 to if (workMode == WorkMode.Tracer) Color.White else MyColor.WhiteA8,
    3 to if (workMode == WorkMode.DragLight) Color.White else MyColor.WhiteA8
  )
  val textList = mapOf(
    1 to R.string.tracer_flame,
    0 to R.string.flame,
    2 to R.string.tracer,
    3 to R.string.drag_light
  )
  
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    modifier = Modifier.padding(start = 17.dp, top = 14.dp, end = 17.dp, bottom = 0.dp)
  ) {
    Text(
      text = stringResource(id = R.string.mode_selection),
      color = Color.White,
      fontSize = 18.sp,
      modifier = Modifier.padding(start = 14.dp)
    )
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
      modifier = Modifier
        .clip(RoundedCornerShape(15.dp))
        .background(colorResource(id = R.color.bg26))
    ) {
      Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // Height in pixels of the tallest label, shared by all four cells; 0 means nothing has
        // been measured yet.
        var textHeight by remember { mutableStateOf(0) }
        // The count of 4 must match the map keys 0..3, since every lookup below uses !! and would
        // throw for a missing key.
        repeat(4) { index ->
          val source = remember { MutableInteractionSource() }
          Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
              .weight(1f)
              .clickable(
                interactionSource = source,
                indication = null
              ) {
                // Reports the tapped mode only; the icon and colour highlight move after the
                // caller updates workModeFlow.
                when (index) {
                  0 -> onModeChange(WorkMode.Flame)
                  1 -> onModeChange(WorkMode.TracerWithFlame)
                  2 -> onModeChange(WorkMode.Tracer)
                  3 -> onModeChange(WorkMode.DragLight)
                }
              }
          ) {
            Image(
              painter = painterResource(id = imageResourceList[index]!!),
              modifier = Modifier
                .padding(top = 14.dp)
                .size(28.dp),
              contentDescription = null
            )
            // Once the tallest label is measured, every label box uses that height
            if (textHeight != 0) {
              // PxToDp turns the stored pixel height back into dp, so every label box gets the
              // tallest label's height and centres its text.
              Box(
                modifier = Modifier
                  .padding(7.dp)
                  .height(PxToDp(textHeight)),
                contentAlignment = Alignment.TopStart
              ) {
                Text(
                  text = stringResource(id = textList[index]!!),
                  color = textColors[index]!!,
                  fontSize = 12.sp,
                  modifier = Modifier.align(Alignment.Center),
                  textAlign = TextAlign.Center
                )
              }
            } else {
              // First pass: the label is unconstrained, and onSizeChanged keeps the maximum height
              // seen. For example, one-line labels of 30px and a two-line label of 60px leave
              // textHeight at 60. The state change then recomposes all cells into the fixed-height
              // branch above.
              Box(
                modifier = Modifier.padding(7.dp),
                contentAlignment = Alignment.TopStart
              ) {
                Text(
                  text = stringResource(id = textList[index]!!),
                  color = textColors[index]!!,
                  fontSize = 12.sp,
                  modifier = Modifier.onSizeChanged { textHeight = max(it.height, textHeight) },
                  textAlign = TextAlign.Center
                )
              }
            }
          }
        }
      }
      // The dot preview and wheel exist only while the mode is DragLight.
      if (workMode == WorkMode.DragLight) {
        Column(
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
          modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(colorResource(id = R.color.search_transparent_bg_1a))
        ) {
          Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(start = 22.dp, end = 22.dp, top = 12.dp, bottom = 12.dp)
          ) {
            // radius is shared by the twelve equal-weight canvases; each one's size callback
            // overwrites it with the same value.
            var canvasSize by remember { mutableStateOf(IntSize(0, 0)) }
            var radius by remember { mutableStateOf(0f) }
            // Canvas height in pixels, used to keep a dot from growing taller than its 20dp cell.
            val heightPx = DpToPx(20.dp)
            repeat(12) { index ->
              Canvas(
                modifier = Modifier
                  .weight(1f)
                  .height(20.dp)
                  .onSizeChanged {
                    canvasSize = it
                    val widthPx = it.width * 3 / 4
                    // Diameter is three quarters of the cell width, capped by the height. With a
                    // 24px-wide cell and heightPx 40, widthPx is 18 (integer division), so the
                    // radius is 9. With an 80px-wide cell, widthPx 60 exceeds 40, so the radius is
                    // 20.
                    radius = if (widthPx > heightPx) heightPx / 2f else (it.width * 3 / 4) / 2f
                  }
              ) {
                // A new paint is built for each dot on every draw, black and filled by default.
                drawIntoCanvas { canvas ->
                  val paint = Paint().apply {
                    color = Color.Black
                    strokeWidth = 1.dp.toPx()
                    isAntiAlias = true
                    strokeCap = StrokeCap.Round
                    style = PaintingStyle.Fill
                  }
                  // A count of 0 or less draws no dots. For a count of 2, indices 0, 3, 6 and 9
                  // turn green and the other eight stay black.
                  if (dragLightCount > 0) {
                    // Every (dragLightCount + 1)-th dot is highlighted
                    if (index % (dragLightCount + 1) == 0) {
                      paint.color = Color.Green
                    }
                    canvas.drawCircle(Offset(center.x, center.y), radius, paint)
                  }
                }
              }
            }
          }
          
          // Local copy of the count that drives the wheel's visibility. Keying remember on
          // dragLightCount resets it whenever the flow emits a new value, and the effect assigns
          // the same value after such a change.
          var dragLightNum by remember(dragLightCount) { mutableStateOf(dragLightCount) }
          LaunchedEffect(dragLightCount) {
            dragLightNum = dragLightCount
          }
          Log.d("test", "LaunchedEffect dragLightNum: $dragLightNum")
          // The wheel is hidden while the count is 0 or less.
          if (dragLightNum > 0) {
            // Wheel entries "1" to "10" sit at indices 0 to 9, so index i means a count of i+1.
            // startIndex is the count minus one, so a count of 3 starts on "3".
            WheelTextPicker(
              modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
                .height(40.dp),
              texts = (1..10).map { it.toString() },
              startIndex = dragLightCount - 1,
              isVertical = false,
              rowCount = 5,
              color = Color.White,
              selectorProperties = WheelPickerDefaults.selectorProperties(false),
              onIndexClick = {
                dragLightNum = it + 1
              }
            ) {
              Log.d("test", "ModeSetting: $it")
              // The selected index becomes a count, e.g. index 4 gives 5, and is reported upward.
              // The lambda's last expression returns that count to the picker. Tapping an item
              // through onIndexClick changes only the local number and does not call
              // onDragLightChange.
              dragLightNum = it + 1
              onDragLightChange(dragLightNum)
              dragLightNum
            }
          }
        }
      }
    }
  }
}
