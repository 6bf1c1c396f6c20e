/*
 * Draws the quick-settings card: a header row with a help button, then a 104dp area where three
 * round balls, labelled from the bean's names, move under a physics simulation that follows device
 * tilt. SettingItemQuickSettingFromDevice holds one PhysicsLayoutState and an accelerometer
 * listener that turns each reading into gravity on that state. PhysicsLayoutFromDevice hands the
 * same state to PhysicsLayout, which moves the balls. Tapping a ball reports its index through
 * onBallClick, and the ball whose index equals chosenIndex is filled orange instead of showing the
 * background image.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.feature.kestrel.setting.model.QuickSettingFromDeviceAdapterBean
import com.brivadex.fire.shared.view.Image25dp
import com.brivadex.fire.shared.view.Image25dpWithClick
import com.brivadex.fire.shared.view.RowHeight56PaddingH16
import com.brivadex.fire.shared.view.SpacerHorizontal
import com.brivadex.fire.shared.view.TextWhite_16sp
import com.brivadex.fire.shared.widget.physicsConfig
import com.brivadex.fire.shared.widget.physicslayout.PhysicsLayout
import com.brivadex.fire.shared.widget.physicslayout.PhysicsLayoutState
import com.brivadex.fire.shared.widget.physicslayout.PhysicsShape
import com.brivadex.fire.theme.MyColor

@Composable
fun SettingItemQuickSettingFromDevice(
    quickSettingFromDeviceAdapterBean: QuickSettingFromDeviceAdapterBean,
    onBallClick: (Int) -> Unit,
    onHelpClick: () -> Unit
) {
    // Clip comes before background so the fill takes the rounded 10dp corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .clip(
                RoundedCornerShape(
                    10.dp
                )
            )
            .background(colorResource(R.color.search_transparent_bg))
    ) {
        // The row's own click lambda is empty, so tapping the header does nothing; only the help
        // icon reacts.
        RowHeight56PaddingH16({}) {

            Image25dp(id = R.drawable.setting_quick_setting)
            SpacerHorizontal(width = 10.dp)
            TextWhite_16sp(text = stringResource(R.string.quick_settings))

            // The weighted spacer takes the free width and pushes the help icon to the end of the
            // row.
            Spacer(modifier = Modifier.weight(1f))

            Image25dpWithClick(
                id = R.drawable.setting_quick_setting_help,
                onClick = { onHelpClick() }
            )

            SpacerHorizontal(width = 6.dp)
        }

        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(104.dp),
            contentAlignment = Alignment.Center
        ) {

            // remember keeps one state object across recompositions, so the bodies are not
            // rebuilt; the sensor listener below writes gravity into this same state.
            val state = remember { mutableStateOf(PhysicsLayoutState()) }

            // This runs on every recomposition, but setting the same value again changes nothing.
            state.value.physics.isFlingEnabled = true

            PhysicsLayoutFromDevice(
                modifier = Modifier.fillMaxSize(),
                state = state.value,
                boundSize = 0,
                quickSettingFromDeviceAdapterBean,
                onBallClick = onBallClick
            )

            val ballAcceleration = remember { mutableStateOf(Offset.Zero) }

            val context = LocalContext.current
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

            // Tilting the device pulls the balls in the direction of gravity
            val accelerometerListener = remember {
                // The listener is remembered so the instance passed to registerListener is the
                // same one later passed to unregisterListener.
                object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent) {
                        val factor = 1.2f
                        // Android reports a positive x reading when the left edge is lowered,
                        // while screen x grows to the right, so x is negated; y already matches
                        // screen-down. With the device upright, reading (0, 9.81) gives gravity
                        // (0, 11.77), pulling the balls down. Lowering the left edge so x = 4
                        // gives gravity x = -4.8, pulling them left.
                        val x = event.values[0] * -1
                        val y = event.values[1]
                        ballAcceleration.value = Offset(x, y)
                        state.value.setGravity(factor * x, factor * y)
                    }

                    /**
                     * Accuracy changes are ignored; only readings are used.
                     */
                    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
                    }
                }
            }

            // With Unit as the key, registration happens once when this area enters composition,
            // and onDispose removes the listener when it leaves, so readings stop with the view.
            DisposableEffect(
                Unit
            ) {

                sensorManager.registerListener(
                    accelerometerListener,
                    accelerometer,
                    SensorManager.SENSOR_DELAY_GAME
                )

                onDispose {
                    sensorManager.unregisterListener(accelerometerListener)
                }
            }
        }
    }
}

@Composable
private fun PhysicsLayoutFromDevice(
    modifier: Modifier,
    state: PhysicsLayoutState,
    boundSize: Int,
    bean: QuickSettingFromDeviceAdapterBean,
    onBallClick: (Int) -> Unit
) {

    // dataListSize matches the three balls built below, and bean.names must hold at least three
    // entries or the names[i] lookup throws.
    PhysicsLayout(
        modifier = modifier,
        state = state,
        dataListSize = 3,
        boundSize = boundSize.toFloat(),
    ) {

        for (i in 0 until 3) {
            // Setting allowSleep to false keeps the bodies from going to sleep, so they keep
            // reacting when gravity changes. This writes to the shared physicsConfig object, not
            // to a per-ball copy.
            physicsConfig.bodyDef.allowSleep = false
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(60.dp)
                    .background(if (i == bean.chosenIndex) MyColor.orange9500 else Color.Transparent)
                    .physics(physicsConfig.copy(shape = PhysicsShape.CIRCLE))
                    .clickable(onClick = {
                        onBallClick(i)
                    }),
            ) {

                // The chosen ball skips the image, so its orange fill stays visible behind the
                // label.
                if (i != bean.chosenIndex) {
                    Image(
                        painter = painterResource(id = R.drawable.setting_quick_bg),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }

                // The label is drawn last, so it sits centred on top of the image or the fill.
                Text(
                    text = bean.names[i],
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                )
            }
        }
    }
}
