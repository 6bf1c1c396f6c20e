/*
 * Shows the phone's quick-settings card: a header row with an add button, then a 104dp area where
 * each quick setting is drawn as a ball in a physics layout. The device accelerometer sets that
 * layout's gravity, so tilting the phone rolls the balls around. One remembered PhysicsLayoutState
 * is shared by the layout and the sensor listener, and the listener is registered when the card
 * enters composition and unregistered when it leaves. Tapping a ball reports its uuid through
 * onBallClick; tapping the add icon calls onAddClick.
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
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.brivadex.fire.feature.kestrel.setting.model.QuickSettingAdapterBean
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

/**
 * 手机版快捷选项
 */
@Composable
fun SettingItemQuickSettingFromPhone(
    quickSettingAdapterBeans: List<QuickSettingAdapterBean>,
    onBallClick: (String) -> Unit,
    onAddClick: () -> Unit,
) {
    // The column is clipped to 10dp rounded corners before the background is drawn, so the
    // background follows the rounded shape, and animateContentSize animates any change in the
    // card's height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .clip(RoundedCornerShape(10.dp))
            .background(color = colorResource(R.color.search_transparent_bg)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header row's own click does nothing; only the add icon inside it reacts, by calling
        // onAddClick.
        RowHeight56PaddingH16(onClick = {}) {
            Image25dp(id = R.drawable.setting_quick_setting)
            SpacerHorizontal(width = 10.dp)
            TextWhite_16sp(text = stringResource(id = R.string.quick_settings))
            Spacer(modifier = Modifier.weight(1f))
            Image25dpWithClick(
                id = R.drawable.setting_quick_setting_add,
            ) {
                onAddClick()
            }
            SpacerHorizontal(width = 6.dp)
        }
        // The ball area has a fixed height of 104dp and takes the full card width.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(104.dp),
            contentAlignment = Alignment.Center,
        ) {
            for (quickSettingAdapterBean in quickSettingAdapterBeans) {
            }

            // The state is remembered so the same physics world survives recomposition, and the
            // sensor listener below writes gravity into this same holder.
            val state = remember {
                mutableStateOf(PhysicsLayoutState())
            }
            // Fling is switched on again on every recomposition of this block.
            state.value.physics.isFlingEnabled = true
            PhysicsLayoutFromPhone(
                modifier = Modifier.fillMaxSize(),
                state = state.value,
                boundSize = 0,
                quickSettingAdapterBeans,
                onBallClick = onBallClick,
            )
            val ballAcceleration = remember { mutableStateOf(Offset.Zero) }
            // Get the current context
            val context = LocalContext.current
            // getDefaultSensor returns null when the device has no accelerometer, and that
            // nullable value is passed straight to registerListener.
            val sensorManager: SensorManager =
                context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val sensor: Sensor? = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            // Tilting the phone moves the balls: the accelerometer drives the layout's gravity
            val accelerometerListener: SensorEventListener = remember {
                object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent) {

                        // The x reading is negated because the accelerometer's x axis and screen x
                        // point opposite ways for gravity. For example, tilting the right edge
                        // down gives about -9.81, which becomes x = 9.81 and pulls the balls to
                        // the right.
                        val x = event.values[0] * -1
                        // The y reading is used as is: a phone held upright reads about 9.81,
                        // which is positive screen y and pulls the balls down.
                        val y = event.values[1]

                        ballAcceleration.value = Offset(x, y)
                        // Gravity is the reading scaled by 1.2, so the upright case (0, 9.81)
                        // becomes roughly (0, 11.77).
                        state.value.setGravity(x * 1.2f, y * 1.2f)
                    }

                    /**
                     * Accuracy changes are ignored.
                     */
                    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
                    }


                }
            }

            // The Unit key means the listener is registered once, when this block enters
            // composition, and removed in onDispose when it leaves. SENSOR_DELAY_GAME sets the
            // rate of readings.
            DisposableEffect(Unit) {
                sensorManager.registerListener(
                    accelerometerListener,
                    sensor,
                    SensorManager.SENSOR_DELAY_GAME
                )
                onDispose {
                    sensorManager.unregisterListener(accelerometerListener)
                }
            }
        }
    }
}


/**
 * Lays out one clickable 60dp circle per quick setting inside PhysicsLayout and emits nothing at
 * all when the list is empty. Each circle is given a circular physics body; chosen items are
 * filled orange, and unchosen items show a background image, with the setting's name on top in
 * both cases.
 */
@Composable
private fun PhysicsLayoutFromPhone(
    modifier: Modifier,
    state: PhysicsLayoutState,
    boundSize: Int,
    quickSettings: List<QuickSettingAdapterBean>,
    onBallClick: (String) -> Unit,
) {
    if (quickSettings.isEmpty()) return
    PhysicsLayout(
        modifier = modifier,
        state = state,
        dataListSize = quickSettings.size,
        boundSize = boundSize.toFloat(),
    ) {

        for (quickSetting in quickSettings) {
            // Sleeping is turned off on the shared physicsConfig before each body is built, so
            // balls at rest still react when gravity changes.
            physicsConfig.bodyDef.allowSleep = false

            // The clip is applied first so the background and the click area are both circular.
            // Each body gets a CIRCLE copy of the shared config, and a click passes this item's
            // uuid.
            val modifier = Modifier
                .clip(CircleShape)
                .size(60.dp)
                .background(color = if (quickSetting.isChosen) MyColor.orange9500 else Color.Transparent)
                .physics(
                    config = physicsConfig.copy(PhysicsShape.CIRCLE)
                )
                .clickable {
                    onBallClick(quickSetting.uuid)
                }

            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart
            ) {


                // Only unchosen balls draw the background image; chosen balls rely on the orange
                // background from the modifier.
                if (!quickSetting.isChosen) {
                    Image(
                        painter = painterResource(id = R.drawable.setting_quick_bg),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }
                // The setting's name is drawn in white, centred over the ball.
                Text(
                    text = quickSetting.quickSettingBean.name, modifier = Modifier.align(
                        Alignment.Center
                    ), color = Color.White
                )

            }
        }
    }
}
