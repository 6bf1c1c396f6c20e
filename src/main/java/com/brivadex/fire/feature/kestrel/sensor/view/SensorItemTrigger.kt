/*
 * Draws the trigger section of a sensor screen as a Compose card. The card picks one of four
 * drawings from GlobalData model checks and passes the same list of integers to each one. The V3
 * drawing paints a faint arc over a background image, then adds either a red arc scaled by the
 * first value (new firmware) or five dots lit where a value equals 1. The V3 button drawing swaps
 * its background image when any value is 1. The V2 drawing rotates a bitmap by an animated angle
 * and stacks one overlay per lit index, and the V2 button drawing toggles an overlay from the
 * first value only.
 */
package com.brivadex.fire.feature.kestrel.sensor.view

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.rotate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.kestrel.sensor.shared.view.SensorCommonItem
import com.brivadex.fire.shared.util.UiUtils
import com.brivadex.fire.shared.view.DpToPx
import com.brivadex.fire.shared.view.SettingCategory

import kotlin.math.cos
import kotlin.math.sin

@Composable
fun SensorItemTrigger(triggers: List<Int>) {
    // Wraps the chosen drawing in the shared item frame with the trigger icon and label. The
    // checks run in order V3 red, V3 button, V2 red, V2 button, and the first match wins. If none
    // matches, the child draws nothing and only the frame shows.
    SensorCommonItem(
        settingCategory = SettingCategory(
            R.drawable.setting_trigger,
            stringResource(id = R.string.trigger)
        ),
        child = {
            if (GlobalData.isV3Red()) {
                TriggerV3Content(sensitivityList = triggers)
            } else if (GlobalData.isV3Button()) {
                TriggerV3SEContent(sensitivityList = triggers)
            } else if(GlobalData.isV2Red()){
                TriggerV2Content(sensitivityList = triggers)
            }else if (GlobalData.isV2Button()) {
                TriggerV2SEContent(sensitivityList = triggers)
            }
        }
    )
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
private fun TriggerV3Content(sensitivityList: List<Int>) {
    var touchPosition by remember { mutableStateOf(Offset(0F, 0F)) }
    // Holds the measured box size in pixels and feeds the arc centre. It starts at 0x0, so the
    // first frame draws around the top-left corner until onSizeChanged reports the real size and
    // triggers a redraw.
    var size by remember { mutableStateOf(IntSize(0, 0)) }

    Box(
        modifier = Modifier
            .height(240.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(color = colorResource(id = R.color.search_transparent_bg))
            .pointerInput(Unit) {
                detectTapGestures(
                    onPress = {
                        touchPosition = it
                    },
                    onTap = {}
                )
            }
            .onSizeChanged {
                size = it
            },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.sensor_trigger_bg_v3),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        Canvas(modifier = Modifier
            .fillMaxSize()
        ) {
            drawIntoCanvas {
                // The arc centre sits at 43% of the width and 69% of the height. Its radius is
                // converted to pixels on each use because the canvas density is only known inside
                // the draw scope.
                val arcRadius = 67.dp

                val paint = Paint().apply {
                    // ARGB literal with alpha 0x1a, giving a faint translucent white for the unlit
                    // track.
                    color = Color(0x1affffff)
                    strokeWidth = 5.dp.toPx()
                    isAntiAlias = true
                    strokeCap = StrokeCap.Round
                    style = PaintingStyle.Stroke
                }
                // Background track. In canvas angles 270 points straight up because y grows
                // downward, so a 45 degree sweep runs clockwise toward the upper right.
                it.drawArc(
                    left = size.width * 0.43f - arcRadius.toPx(),
                    top = size.height * 0.69f - arcRadius.toPx(),
                    right = size.width * 0.43f + arcRadius.toPx(),
                    bottom = size.height * 0.69f + arcRadius.toPx(),
                    startAngle = 270f,
                    sweepAngle = 45f,
                    useCenter = false,
                    paint = paint
                )
                if(GlobalData.isNewFirmware()){
                    val color = Color.Red
                    paint.color = color
                    // The first value is treated as a percentage of the track. For example, 50
                    // gives a 22.5 degree red sweep and 100 fills the whole 45 degrees. Only index
                    // 0 is read on this path.
                    val sweepAngle = 45f * sensitivityList[0] / 100f
                    it.drawArc(
                        left = size.width * 0.43f - arcRadius.toPx(),
                        top = size.height * 0.69f - arcRadius.toPx(),
                        right = size.width * 0.43f + arcRadius.toPx(),
                        bottom = size.height * 0.69f + arcRadius.toPx(),
                        startAngle = 270f,
                        sweepAngle = sweepAngle,
                        useCenter = false,
                        paint = paint
                    )
                }else {
                    // The same paint object is reused, so it is switched to Fill to make solid
                    // dots instead of stroked rings. This path reads indexes 0 through 4, so the
                    // list needs at least five entries.
                    paint.style = PaintingStyle.Fill
                    for (index in 0..4) {
                        val color = if (sensitivityList[index] == 1) Color.Red else Color(0x1affffff)
                        paint.color = color

                        // 45*(index+1) is integer maths before the division by 5.0, so the dots
                        // step 9 degrees apart. Index 0 lands at 274.5 and index 4 at 310.5, which
                        // is the middle of each 9 degree fifth of the arc.
                        val angleDegrees = 265.5f + 45 * (index + 1) / 5.0
                        val angleRadians = Math.toRadians(angleDegrees)

                        // Converts the polar angle to a pixel offset from the arc centre. A
                        // positive sin moves down the screen, so these near-270 angles give
                        // negative y, which is above the centre.
                        val unitX = arcRadius.toPx() * cos(angleRadians)
                        val unitY = arcRadius.toPx() * sin(angleRadians)
                        val dotX = size.width * 0.43f + unitX
                        val dotY = size.height * 0.69f + unitY
                        it.drawCircle(
                            center = Offset(
                                dotX.toFloat(),
                                dotY.toFloat()
                            ),
                            radius = 2.5f.dp.toPx(),
                            paint = paint
                        )
                    }
                }
            }
        }
    }
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
private fun TriggerV3SEContent(sensitivityList: List<Int>) {
    var touchPosition by remember { mutableStateOf(Offset(0F, 0F)) }
    var size by remember { mutableStateOf(IntSize(0, 0)) }
    // Becomes true when any entry equals 1. Because the LaunchedEffect runs after composition, the
    // first frame always shows the disabled image. It only reruns when the list changes.
    var sensitivity by remember { mutableStateOf(false) }

    LaunchedEffect(key1 = sensitivityList) {
        sensitivity = sensitivityList.contains(1)
    }

    Box(
        modifier = Modifier
            .height(240.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(color = colorResource(id = R.color.search_transparent_bg))
            .pointerInput(Unit) {
                detectTapGestures(
                    onPress = {
                        touchPosition = it
                    },
                    onTap = {}
                )
            }
            .onSizeChanged {
                size = it
            },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = if (sensitivity) R.drawable.sensor_trigger_bg_v3_se_enable else R.drawable.sensor_trigger_bg_v3_se),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
    }
}


@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun TriggerV2Content(sensitivityList: List<Int>) {
    // Each lit index overwrites the angle, so the highest lit index among 0 to 4 wins, in 6.5
    // degree steps. For example, [1,0,1,0,0] gives 19.5. Indexes above 4 are ignored, and with no
    // value equal to 1 the angle stays 0.
    var angle = 0f
    sensitivityList.forEachIndexed { index, value ->
        if (value == 1) {
            when (index) {
                0 -> angle = 6.5f
                1 -> angle = 13.0f
                2 -> angle = 19.5f
                3 -> angle = 26.0f
                4 -> angle = 32.5f
            }
        }
    }
    // Smoothly animates the rotation from its previous target whenever the computed angle changes,
    // instead of jumping to it.
    val anim: Float by animateFloatAsState(
        targetValue = angle
    )
    var boxWidth by remember { mutableStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(color = colorResource(id = R.color.search_transparent_bg))
            .onSizeChanged { boxWidth = it.width },
        contentAlignment = Alignment.Center
    ) {
        // Fixed 341x240 dp stage centred in the full-width card, so the layered images line up
        // regardless of screen width.
        Box(
            modifier = Modifier
                .width(341.dp)
                .height(240.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The bitmap is loaded and rescaled to 166x402 dp in pixels on every recomposition.
            // The pivot fractions below refer to this resized size.
            var imageBitmap: ImageBitmap = ImageBitmap.imageResource(R.drawable.sensor_trigger)
            imageBitmap = UiUtils.resizeBitmap(imageBitmap, DpToPx(166.dp).toInt(), DpToPx(402.dp).toInt())
            Canvas(
                modifier = Modifier
                    .size(166.dp, 402.dp)
                    .padding(start = 55.dp, top = 32.dp)
            ) {
                drawIntoCanvas {
                    val paint = Paint()
                    paint.color = Color.Black
                    paint.isAntiAlias = true
                    // Rotates around a point at 59.21% of the width and 32.3% of the height of the
                    // resized bitmap, in the canvas's own coordinates after the start and top
                    // padding.
                    it.rotate(anim, imageBitmap.width * 0.5921f, imageBitmap.height * 0.323f)
                    it.drawImageRect(
                        image = imageBitmap,
                        srcOffset = IntOffset(0, 0),
                        srcSize = IntSize(imageBitmap.width, imageBitmap.height),
                        paint = paint
                    )
                }
            }
            // Box stacks children in declaration order, so this frame image covers the rotated
            // bitmap, and the lit overlays below cover the frame.
            Image(
                painter = painterResource(id = R.drawable.sensor_trigger_bg0),
                contentDescription = "",
                modifier = Modifier.fillMaxSize()
            )
            val sensitivityListIndex = sensitivityList.indices
            for (index in sensitivityListIndex){
                if (sensitivityList[index] == 1) {
                    // Unlike the angle, overlays add up: every index 0 to 4 holding 1 gets its own
                    // image. The map lookup returns null for indexes above 4, and let then skips
                    // them.
                    val bgResourceMap = mapOf(
                        0 to R.drawable.sensor_trigger_bg1,
                        1 to R.drawable.sensor_trigger_bg2,
                        2 to R.drawable.sensor_trigger_bg3,
                        3 to R.drawable.sensor_trigger_bg4,
                        4 to R.drawable.sensor_trigger_bg5
                    )
                    val bgResource = bgResourceMap[index]
                    bgResource?.let {
                        Image(
                            painter = painterResource(id = it),
                            contentDescription = "",
                            alignment = Alignment.Center,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }
            }
        }
    }
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun TriggerV2SEContent(sensitivityList: List<Int>) {
    // Only the first entry matters here. A value of 1 there sets the full 32.5 degrees, and
    // anything else leaves 0.
    var angle = 0f
    sensitivityList.forEachIndexed { index, value ->
        if (index == 0 && value == 1) {
            angle = 32.5f
        }
    }
    val anim: Float by animateFloatAsState(
        targetValue = angle,
        label = ""
    )
    var boxWidth by remember { mutableStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(color = colorResource(id = R.color.search_transparent_bg))
            .onSizeChanged { boxWidth = it.width },
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .width(341.dp)
                .height(200.dp)
                .align(Alignment.Center),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.sensor_trigger_bg0_se),
                contentDescription = "",
                modifier = Modifier.fillMaxSize()
            )
            // Tests the raw target angle rather than the animated value, so the enabled overlay
            // appears or disappears at once, with no transition.
            if (angle > 0f) {
                Image(
                    painter = painterResource(id = R.drawable.sensor_trigger_bg0_se_enable),
                    contentDescription = "",
                    alignment = Alignment.Center,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
