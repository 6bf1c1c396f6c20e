/*
 * Shows a rounded card with a test-mode switch and two numbered sensor indicators. The screen
 * reads the test-mode flag from the given MutableStateFlow and redraws when it changes. Tapping
 * the switch only calls onToggleClick, so the caller must change the flag. While in test mode,
 * each indicator icon comes from testResult.light1 or light2; outside test mode, both show the
 * default icon.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.bean.StrickerTestBean
import com.brivadex.fire.shared.view.PxToDp

import kotlinx.coroutines.flow.MutableStateFlow

//传感器测试
@Composable
fun SenSorTest(
    isInTestModeFlow: MutableStateFlow<Boolean>,
    testResult: StrickerTestBean,
    onToggleClick: () -> Unit
) {
    // collectAsState starts from the flow's current value and recomposes this function on each new
    // value, so the switch and both icons follow the flag.
    val isInTestMode by isInTestModeFlow.collectAsState()
    return Column(
        modifier = Modifier
            .padding(
                start = 17.dp,
                end = 17.dp,
                top = 20.dp,
                bottom = 20.dp
            )
            .clip(RoundedCornerShape(15.dp))
            .background(colorResource(id = R.color.bg26)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //标题
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The icon sits 16dp from the start and is 24dp wide, so it ends at 40dp. The title
            // starts at 56dp, which leaves a 16dp gap between them.
            Image(
                painter = painterResource(id = R.drawable.strciker_sensor_test),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(24.dp)
                    .align(Alignment.CenterStart)
            )
            Text(
                text = stringResource(id = R.string.sensor_test_mode),
                modifier = Modifier
                    .padding(start = 56.dp)
                    .align(Alignment.CenterStart),
                color = Color.White,
                fontSize = 18.sp
            )
            // remember keeps one interaction source across recompositions. With indication set to
            // null, a tap gives no ripple or highlight.
            val clickSource = remember { MutableInteractionSource() }
            // The on or off picture is chosen only from isInTestMode. Clicking does not switch it
            // by itself; it changes only after the caller updates the flow.
            Image(
                painter = painterResource(id = if (isInTestMode) R.drawable.stricker_btn_on else R.drawable.stricker_btn_off),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 13.dp, end = 14.dp)
                    .width(51.dp)
                    .height(31.dp)
                    .align(Alignment.CenterEnd)
                    .clickable(interactionSource = clickSource, indication = null, onClick = onToggleClick)
            )
        }

        //状态图标区域
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 70.dp, vertical = 14.dp)
        ) {
            // view is the horizontal line drawn between the two icons; the other refs are the
            // icons and their labels.
            val (img1, txt1, view, img2, txt2) = createRefs()
            // In test mode, light1 = 1 gives the able icon and 0 gives the default icon. Any other
            // value, for example -1 or 2, falls to the disable icon. Outside test mode, light1 is
            // ignored.
            val resImg1 =
                if (isInTestMode) when (testResult.light1) {
                    1 -> R.drawable.stricker_sensor_able
                    0 -> R.drawable.stricker_sensor_default
                    else -> R.drawable.stricker_sensor_disable
                } else R.drawable.stricker_sensor_default

            // This applies the same mapping as resImg1, written as assignments. The disable
            // starting value remains only when test mode is on and light2 is neither 1 nor 0. For
            // example, light2 = 3 keeps the disable icon.
            var resImg2 = R.drawable.stricker_sensor_disable
            if (isInTestMode) {
                when (testResult.light2) {
                    1 -> {
                        resImg2 = R.drawable.stricker_sensor_able
                    }

                    0 -> {
                        resImg2 = R.drawable.stricker_sensor_default
                    }
                }
            } else {
                resImg2 = R.drawable.stricker_sensor_default
            }
            // Both icons are 30dp. They sit at opposite edges of the area, which is 70dp in from
            // each side of the card.
            Image(
                painter = painterResource(id = resImg1),
                contentDescription = "",
                modifier = Modifier
                    .size(30.dp)
                    .constrainAs(img1) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            )
            Text(
                text = "1",
                modifier = Modifier.constrainAs(txt1) {
                    // Each label sits 14dp below its icon and is centred on it horizontally.
                    top.linkTo(img1.bottom, 14.dp)
                    centerHorizontallyTo(img1)
                },
                color = Color.White,
                fontSize = 18.sp
            )
            Image(
                painter = painterResource(id = resImg2),
                contentDescription = "",
                modifier = Modifier
                    .size(30.dp)
                    .constrainAs(img2) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
            )
            Text(
                text = "2",
                modifier = Modifier.constrainAs(txt2) {
                    top.linkTo(img2.bottom, 14.dp)
                    centerHorizontallyTo(img2)
                },
                color = Color.White,
                fontSize = 18.sp
            )
            // fillToConstraints stretches the line from the end of icon 1 to the start of icon 2.
            // centerVerticallyTo puts it across the middle of the 30dp icons, about 15dp down. Its
            // height comes from PxToDp(1f).
            Spacer(
                modifier = Modifier
                    .constrainAs(view) {
                        start.linkTo(img1.end)
                        end.linkTo(img2.start)
                        centerVerticallyTo(img1)
                        width = Dimension.fillToConstraints
                    }
                    .height(PxToDp(1f))
                    .background(Color.White)
            )
        }
    }
}
