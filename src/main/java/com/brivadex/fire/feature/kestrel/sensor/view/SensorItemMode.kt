/*
 * Renders a sensor test-mode settings section: a toggle row for test mode, followed by a selector
 * panel whose icon and layout depend on the device variant reported by GlobalData. V3 variants get
 * ModeV3Test, which wraps V3ModeTypeTabSensor in a rounded background. Other variants get
 * ModeV2Test, a rotating dial image with SAFE, SEMI and AUTO labels. Each label is paired with a
 * small dot from TipsViewV2Test, whose color shows selection or an error. Apart from the dial's
 * rotation animation, no state is kept here: mode and status arrive as parameters, and toggles
 * leave through onTestModeToggle.
 */
package com.brivadex.fire.feature.kestrel.sensor.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.kestrel.model.ModeStatus
import com.brivadex.fire.feature.kestrel.model.SensorTestMode
import com.brivadex.fire.feature.kestrel.sensor.shared.view.SensorCommonItem
import com.brivadex.fire.feature.kestrel.sensor.shared.view.TitleViewV3Test
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpandWithButton
import com.brivadex.fire.theme.MyColor

@Composable
fun SensorItemMode(
    sensorTestMode: SensorTestMode,
    onTestModeToggle: (Boolean) -> Unit,
    isForV3gAk: Boolean,
    modeStatus: ModeStatus
) {
    // The switch shows checked only when sensorTestMode is TEST_ON. The wrapper lambda is
    // remembered with onTestModeToggle as its key, so a new wrapper is made only when the callback
    // itself changes.
    SettingItemExpandWithButton(
        SettingCategory(
            R.drawable.sensor_test_toggle,
            stringResource(R.string.sensor_test_mode)
        ),
        sensorTestMode == SensorTestMode.TEST_ON,
        false,
        remember(onTestModeToggle) { { checked: Boolean -> onTestModeToggle(checked) } }
    ) {}
    SensorCommonItem(
        SettingCategory(
            if (GlobalData.isV2Red() || GlobalData.isV2Button()) {
                R.drawable.kestrel_selector_icon_v2
            } else R.drawable.kestrel_selector_icon_v3_ak,
            stringResource(R.string.selector)
        ),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (GlobalData.isV3Red() || GlobalData.isV3Button()) {
                // isForV3gAk is passed through as defaultShowType, and the click handler is a
                // no-op.
                ModeV3Test(
                    sensorTestMode == SensorTestMode.TEST_ON,
                    modeStatus,
                    isForV3gAk,
                    {}
                )
            } else {
                // The V2 dial uses the test background only when test mode is on and isForV3gAk is
                // also true.
                ModeV2Test(sensorTestMode == SensorTestMode.TEST_ON && isForV3gAk, modeStatus)
            }
        }
    }
}

@Composable
private fun ModeV3Test(
    inTest: Boolean,
    modeStatus: ModeStatus,
    defaultShowType: Boolean,
    showTypeClick: () -> Unit
) {
    // v3 的选择器界面
    V3ModeTypeTabSensor(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(id = R.color.search_transparent_bg))
            .padding(start = 14.dp, end = 14.dp),
        inTest,
        modeStatus,
        defaultShowType,
        showTypeClick
    )
}

/**
 * Maps the status to a dial angle: SAFE gives -90, SEMI gives 0 and AUTO gives 90. Any other
 * status, such as the error states, misses the map and falls back to 0 through the elvis operator,
 * so the dial points to SEMI. When the status changes, the rotation animates to the new target
 * instead of jumping.
 */
@Composable
fun ModeV2Test(inTest: Boolean, modeStatus: ModeStatus) {
    // 根据传入的值定义角度偏差
    val angle: Float = mapOf(
        ModeStatus.SAFE to -90f,
        ModeStatus.SEMI to 0f,
        ModeStatus.AUTO to 90f
    )[modeStatus] ?: 0f
    // 使用 animateFloatAsState 让旋转角度平滑过渡
    val animatedAngle by animateFloatAsState(
        targetValue = angle,
        label = ""
    )
    // v2 的选择器界面
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(id = R.color.search_transparent_bg))
            .padding(bottom = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The 72x156dp image rotates about the point 50% across and 27% down, which is about 36dp
        // by 42dp from its top-left. The test background is swapped in when inTest is true.
        Image(
            painter = if (inTest) painterResource(R.drawable.setting_selector_bg) else painterResource(
                R.drawable.sensor_selector_bg
            ),
            contentDescription = "",
            modifier = Modifier
                .width(72.dp)
                .height(156.dp)
                .graphicsLayer(
                    rotationZ = animatedAngle,
                    transformOrigin = TransformOrigin(0.5f, 0.27f)
                )
                .align(Alignment.BottomCenter)
        )
        // SAFE sits at the bottom-left; its dot lights when the status is SAFE and turns red on
        // ERROR_LEFT.
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 25.dp, bottom = 30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TipsViewV2Test(
                modeStatus == ModeStatus.SAFE,
                modeStatus == ModeStatus.ERROR_LEFT
            )
            Spacer(Modifier.width(10.dp))
            TitleViewV3Test(R.string.safe, modeStatus == ModeStatus.ERROR_LEFT)
        }
        // SEMI sits at the top center; its dot turns red only on ALL_ERROR, so ALL_ERROR does not
        // mark the SAFE or AUTO dots.
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 20.dp),

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TipsViewV2Test(
                modeStatus == ModeStatus.SEMI,
                modeStatus == ModeStatus.ALL_ERROR
            )
            Spacer(Modifier.width(10.dp))
            TitleViewV3Test(R.string.semi, modeStatus == ModeStatus.ALL_ERROR)
        }
        // AUTO sits at the bottom-right; its dot turns red on ERROR_RIGHT.
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 25.dp, bottom = 30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TipsViewV2Test(modeStatus == ModeStatus.AUTO, modeStatus == ModeStatus.ERROR_RIGHT)
            Spacer(Modifier.width(10.dp))
            TitleViewV3Test(R.string.auto, modeStatus == ModeStatus.ERROR_RIGHT)
        }
    }
}

@Composable
private fun TipsViewV2Test(selected: Boolean, isError: Boolean) {
    // Error takes precedence over selection: with both true the dot is red, and with neither true
    // it uses the muted FontColor6D.
    val background: Color = if (isError) {
        Color.Red
    } else if (selected) {
        MyColor.Blue0792
    } else {
        MyColor.FontColor6D
    }
    // The Spacer draws nothing of its own; the clip and background make it an 8dp filled circle.
    Spacer(
        Modifier
            .clip(CircleShape)
            .background(background)
            .size(8.dp)
    )
}
