/*
 * Renders a unit dropdown anchored under another view, a bottom-sheet frame with a Done button,
 * and two wheel-picker editors that change decimal values one digit at a time. In the editors, the
 * incoming float is multiplied by 100, rounded and split into three digits, and the matching
 * FWheelPickerState objects are scrolled to those digits. Each wheel's currentIndex is watched
 * through snapshotFlow. Any change sends all of that editor's wheel states to an internal helper,
 * which rebuilds the value and reports it through the caller's callback. The remembered wheel
 * states are the only state shared by the scrolling effect, the collectors and the helpers.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.feature.stricker.bean.BBParam
import com.brivadex.fire.shared.view.PxToDp
import com.brivadex.fire.shared.view.clickableNoIndication
import com.brivadex.fire.shared.widget.picker.FVerticalWheelPicker
import com.brivadex.fire.shared.widget.picker.FWheelPickerState
import com.brivadex.fire.shared.widget.picker.rememberFWheelPickerState
import com.brivadex.fire.theme.MyColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Draws a full-screen overlay with a two-row menu placed just below an anchor whose window
 * position and size arrive in pixels. Tapping outside the menu calls onDismissListener. Each row
 * passes onClickListener through DialogUnitZeroClick or DialogUnitOneClick. dialogClickIndex picks
 * which pair of labels the rows show.
 */
@Composable
fun DialogUnitContent(
    onDismissListener: () -> Unit,
    dialogClickIndex: Int,
    offset: Offset,
    intSize: IntSize,
    onClickListener: (Int) -> Unit,
) {
    // Starts false and is set to true in an effect after the first composition, so
    // AnimatedVisibility sees a false-to-true change and plays its enter animation instead of
    // appearing already shown.
    val visible = remember { mutableStateOf(false) }
    // Keys 0, 1 and 2 select the label pair. Any other dialogClickIndex finds no entry, so both
    // rows render with no text but can still be tapped. Labels are resolved with stringResource
    // during composition, so they follow the current configuration.
    val content = mapOf(
        0 to arrayOf(stringResource(R.string.m_s), stringResource(R.string.ft_s)),
        1 to arrayOf(stringResource(R.string.rps), stringResource(R.string.rpm)),
        2 to arrayOf(stringResource(R.string.Joule), stringResource(R.string.J_cm2)),
    )
    // fillMaxSize plus the no-indication click turns the whole area around the menu into a dismiss
    // target, with no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickableNoIndication{
                onDismissListener()
            }
    ) {
        // offset and intSize are in pixels and go through PxToDp before being used as padding and
        // width. The menu starts at the anchor's bottom edge raised by 12 dp, so it overlaps the
        // anchor slightly, and it takes the anchor's width. If PxToDp gives 100 dp for offset.y
        // and 40 dp for the height, the top padding is 128 dp.
        Column(
            modifier = Modifier
                .padding(
                    start = PxToDp(offset.x),
                    top = PxToDp(offset.y) + PxToDp(intSize.height) - 12.dp
                )
                .width(PxToDp(intSize.width))
        ) {
            // Keyed on Unit, so it runs once when this content enters composition and later
            // recompositions do not restart it.
            LaunchedEffect(Unit) {
                visible.value = true
            }
            // The fade and size springs all use stiffness 10000f, which is very stiff, so the menu
            // opens almost at once. IntSize.VisibilityThreshold lets the size spring settle at
            // whole-pixel precision.
            AnimatedVisibility(
                visible = visible.value,
                enter = fadeIn(spring(stiffness = 10000f)) + expandVertically(
                    animationSpec = spring(
                        stiffness = 10000f,
                        visibilityThreshold = IntSize.VisibilityThreshold
                    )
                ),
                exit = fadeOut(spring(stiffness = 10000f)) + shrinkVertically(
                    animationSpec = spring(
                        stiffness = 10000f,
                        visibilityThreshold = IntSize.VisibilityThreshold
                    )
                ),
            ) {
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // A 10 dp strip drawn by UnitTriangleDrawer sits directly above the rounded
                    // menu body, inside the same animated block, so both appear together.
                    Canvas(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(10.dp),
                        onDraw = {
                            UnitTriangleDrawer(this)
                        }
                    )
                    // Menu body: two rows of 42 dp each (6 dp padding above and below a 30 dp
                    // height), separated by a 1 dp gray divider, on an 8 dp rounded background.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MyColor.color80737C8C, RoundedCornerShape(8.dp))
                    )
                    {
                        // The first row shows element 0 of the selected pair. Its click builds a
                        // handler with DialogUnitZeroClick(onClickListener) and invokes it
                        // immediately.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 6.dp)
                                .height(30.dp)
                                .clickableNoIndication{
                                    DialogUnitZeroClick(onClickListener)()
                                }
                        ) {
                            content[dialogClickIndex]?.let {
                                Text(
                                    text = it[0],
                                    color = Color.White,
                                    fontSize = 17.sp,
                                    modifier = Modifier.align(Alignment.Center)
                                )
                            }
                        }
                        Divider(
                            color = Color.Gray,
                            thickness = 1.dp
                        )
                        // The second row mirrors the first, using element 1 and
                        // DialogUnitOneClick.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 6.dp)
                                .height(30.dp)
                                .clickableNoIndication{
                                    DialogUnitOneClick(onClickListener)()
                                }
                        ) {
                            content[dialogClickIndex]?.let {
                                Text(
                                    text = it[1],
                                    color = Color.White,
                                    fontSize = 17.sp,
                                    modifier = Modifier.align(Alignment.Center)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lays out a shared bottom-sheet frame: a centered title, then the caller's parameter slot and
 * wheel-picker slot in that order, then a white pill-shaped Done button. scope and state must
 * belong to the sheet that hosts this content, because the button hides that sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetContent(
    title: String,
    scope: CoroutineScope,
    state: ModalBottomSheetState,
    onClick: () -> Unit,
    paramComposable: @Composable () -> Unit,
    wheelPickerComposable: @Composable () -> Unit
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 18.sp,
            )
        }
        paramComposable()
        wheelPickerComposable()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .clip(RoundedCornerShape(21.dp))
                .background(Color.White)
                .height(42.dp)
                .clickable {
                    // The click lambda cannot suspend, so the work is launched in scope. onClick
                    // runs first, so the caller's commit happens before hide(), which suspends
                    // until the sheet has finished hiding.
                    scope.launch {
                        onClick()
                        state.hide()
                    }
                }
        ) {
            // The label uses primaryColor on the white pill; the text comes from R.string.done.
            Text(
                text = stringResource(R.string.done),
                color = colorResource(R.color.primaryColor),
                fontSize = 18.sp,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

/**
 * Edits a diameter and a weight with three digit wheels each, shown as d.dd mm and d.dd g.
 * Incoming floats are displayed in hundredths. Every wheel move reports both values through
 * onBBChange as integers in hundredths, so 6.50 mm and 0.28 g arrive as 650 and 28.
 */
@Composable
fun BBWheelPickerSheet(
    bbParam: BBParam,
    onBBChange: (diameter: Int, weight: Int) -> Unit,
) {
    // Digits for the diameter's hundreds wheel. Wheel position i shows list[i], which is i + 4, so
    // this wheel covers 4 to 9 and the full diameter range is 4.00 to 9.99 mm. This offset of 4
    // must match the "- 4" used when scrolling and the "+ 4" in BBWheelPickerSheetUpdate.
    val list = listOf(4, 5, 6, 7, 8, 9)
    // All six states start at index 0 and are remembered, so they survive recomposition; their
    // real positions are set by the effect keyed on bbParam.
    val diameterSelectionState100 = rememberFWheelPickerState(
        initialSelectedItemIndex = 0
    )
    val diameterSelectionState10 = rememberFWheelPickerState(
        initialSelectedItemIndex = 0
    )
    val diameterSelectionState1 = rememberFWheelPickerState(
        initialSelectedItemIndex = 0
    )

    val weightSelectionState100 = rememberFWheelPickerState(
        initialSelectedItemIndex = 0
    )
    val weightSelectionState10 = rememberFWheelPickerState(
        initialSelectedItemIndex = 0
    )
    val weightSelectionState1 = rememberFWheelPickerState(
        initialSelectedItemIndex = 0
    )

    // 拆分几位
    fun splitDigits(number: Int): Triple<Int, Int, Int> {
        // Integer division and remainder split a value in 0..999 into its digits, so 625 gives (6,
        // 2, 5). A value of 1000 or more puts a number above 9 in the hundreds place, and negative
        // input yields negative digits.
        val hundreds = number / 100
        val tens = (number % 100) / 10
        val units = number % 10
        return Triple(hundreds, tens, units)
    }

    // Reruns whenever bbParam changes by equality. The float is scaled to hundredths and rounded,
    // so 6.499 becomes 650 rather than being truncated to 649. A diameter of 6.5 gives the digits
    // (6, 5, 0), and the hundreds wheel moves to index 6 - 4 = 2. A weight of 0.28 gives (0, 2, 8)
    // with no offset.
    LaunchedEffect(bbParam) {
        val (diameterInt100, diameterInt10, diameterInt1) = splitDigits((bbParam.bbDiameter * 100).roundToInt())
        // The six scrolls run one after another in this coroutine, so the wheels reach their
        // targets in turn rather than all at once.
        diameterSelectionState100.scrollToIndex(diameterInt100 - 4)
        diameterSelectionState10.scrollToIndex(diameterInt10)
        diameterSelectionState1.scrollToIndex(diameterInt1)
        val (weightInt100, weightInt10, weightInt1) = splitDigits((bbParam.bbWeight * 100).roundToInt())
        weightSelectionState100.scrollToIndex(weightInt100)
        weightSelectionState10.scrollToIndex(weightInt10)
        weightSelectionState1.scrollToIndex(weightInt1)
    }

    // The three spacers take weight 0.5 each and the six wheels 1 each. The ".", "mm" and "g"
    // labels keep their natural width, and the wheels share the remaining space.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.weight(0.5f))
        // Only this wheel has count list.size (6) and shows labels from list. The lambda's index
        // is a wheel position, not the digit it displays.
        FVerticalWheelPicker(
            count = list.size,
            state = diameterSelectionState100,
            modifier = Modifier
                .weight(1f),
            itemSize = 40.dp,
            unfocusedCount = 2,
            focus = {}
        ) { index ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center // 将子内容放在中心
            ) {
                Text(
                    text = list[index].toString(),
                    color = Color.White,
                    fontSize = 18.sp
                )
            }
        }
        Text(
            text = ".",
            color = Color.White,
            fontSize = 18.sp
        )
        // The tens and units wheels have count 10, so each position equals the digit shown.
        FVerticalWheelPicker(
            count = 10,
            state = diameterSelectionState10,
            modifier = Modifier
                .weight(1f),
            itemSize = 40.dp,
            unfocusedCount = 2,
            focus = {},
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center // 将子内容放在中心
                ) {
                    Text(
                        text = it.toString(),
                        color = Color.White,
                        fontSize = 18.sp
                    )
                }
            }
        )
        FVerticalWheelPicker(
            count = 10,
            state = diameterSelectionState1,
            modifier = Modifier
                .weight(1f),
            itemSize = 40.dp,
            unfocusedCount = 2,
            focus = {},
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center // 将子内容放在中心
                ) {
                    Text(
                        text = it.toString(),
                        color = Color.White,
                        fontSize = 18.sp
                    )
                }
            }
        )
        Text(
            text = "mm",
            color = Color.White,
            fontSize = 18.sp
        )
        Spacer(modifier = Modifier.weight(0.5f))
        // The weight's hundreds wheel has 10 positions and no offset, so weight spans 0.00 to 9.99
        // g.
        FVerticalWheelPicker(
            count = 10,
            state = weightSelectionState100,
            modifier = Modifier
                .weight(1f),
            itemSize = 40.dp,
            unfocusedCount = 2,
            focus = {},
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center // 将子内容放在中心
                ) {
                    Text(
                        text = it.toString(),
                        color = Color.White,
                        fontSize = 18.sp
                    )
                }
            },
        )
        Text(
            text = ".",
            color = Color.White,
            fontSize = 18.sp
        )
        FVerticalWheelPicker(
            count = 10,
            state = weightSelectionState10,
            modifier = Modifier
                .weight(1f),
            itemSize = 40.dp,
            unfocusedCount = 2,
            focus = {},
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center // 将子内容放在中心
                ) {
                    Text(
                        text = it.toString(),
                        color = Color.White,
                        fontSize = 18.sp
                    )
                }
            },
        )
        FVerticalWheelPicker(
            count = 10,
            state = weightSelectionState1,
            modifier = Modifier
                .weight(1f),
            itemSize = 40.dp,
            unfocusedCount = 2,
            focus = {},
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center // 将子内容放在中心
                ) {
                    Text(
                        text = it.toString(),
                        color = Color.White,
                        fontSize = 18.sp
                    )
                }
            },
        )
        Text(
            text = "g",
            color = Color.White,
            fontSize = 18.sp
        )
        Spacer(modifier = Modifier.weight(0.5f))
    }

    // One collector per wheel. snapshotFlow emits once with the current index when collection
    // starts, then again whenever that index changes to a different value, so onBBChange also
    // fires on entry. Each emission rebuilds both values from all six states, so it does not
    // matter which wheel moved. The keys are remembered states, so recomposition does not restart
    // these collectors.
    LaunchedEffect(key1 = diameterSelectionState100) {
        snapshotFlow { diameterSelectionState100.currentIndex }.collect {
            BBWheelPickerSheetUpdate(
                diameter100 = diameterSelectionState100,
                diameter10 = diameterSelectionState10,
                diameter1 = diameterSelectionState1,
                weight100 = weightSelectionState100,
                weight10 = weightSelectionState10,
                weight1 = weightSelectionState1,
                onBBChange
            )
        }
    }
    LaunchedEffect(key1 = diameterSelectionState10) {
        snapshotFlow { diameterSelectionState10.currentIndex }.collect {
            BBWheelPickerSheetUpdate(
                diameter100 = diameterSelectionState100,
                diameter10 = diameterSelectionState10,
                diameter1 = diameterSelectionState1,
                weight100 = weightSelectionState100,
                weight10 = weightSelectionState10,
                weight1 = weightSelectionState1,
                onBBChange
            )
        }
    }
    LaunchedEffect(key1 = diameterSelectionState1) {
        snapshotFlow { diameterSelectionState1.currentIndex }.collect {
            BBWheelPickerSheetUpdate(
                diameter100 = diameterSelectionState100,
                diameter10 = diameterSelectionState10,
                diameter1 = diameterSelectionState1,
                weight100 = weightSelectionState100,
                weight10 = weightSelectionState10,
                weight1 = weightSelectionState1,
                onBBChange
            )
        }
    }
    LaunchedEffect(key1 = weightSelectionState100) {
        snapshotFlow { weightSelectionState100.currentIndex }.collect {
            BBWheelPickerSheetUpdate(
                diameter100 = diameterSelectionState100,
                diameter10 = diameterSelectionState10,
                diameter1 = diameterSelectionState1,
                weight100 = weightSelectionState100,
                weight10 = weightSelectionState10,
                weight1 = weightSelectionState1,
                onBBChange
            )
        }
    }
    LaunchedEffect(key1 = weightSelectionState10) {
        snapshotFlow { weightSelectionState10.currentIndex }.collect {
            BBWheelPickerSheetUpdate(
                diameter100 = diameterSelectionState100,
                diameter10 = diameterSelectionState10,
                diameter1 = diameterSelectionState1,
                weight100 = weightSelectionState100,
                weight10 = weightSelectionState10,
                weight1 = weightSelectionState1,
                onBBChange
            )
        }
    }
    LaunchedEffect(key1 = weightSelectionState1) {
        snapshotFlow { weightSelectionState1.currentIndex }.collect {
            BBWheelPickerSheetUpdate(
                diameter100 = diameterSelectionState100,
                diameter10 = diameterSelectionState10,
                diameter1 = diameterSelectionState1,
                weight100 = weightSelectionState100,
                weight10 = weightSelectionState10,
                weight1 = weightSelectionState1,
                onBBChange
            )
        }
    }
}

/**
 * Edits a single energy threshold as d.dd, labelled with the Joule string, using three digit
 * wheels. The float is scaled to hundredths for display. updateEnergyWarning rebuilds it on every
 * wheel change and passes it back as a float through onEnergyWarningChange.
 */
@Composable
fun EnergyWarningWheelPickerSheet(
    energyWarning: Float,
    onEnergyWarningChange: (Float) -> Unit,
) {
    val countSelectionState100 = rememberFWheelPickerState(
        initialSelectedItemIndex = 0
    )
    val countSelectionState10 = rememberFWheelPickerState(
        initialSelectedItemIndex = 0
    )
    val countSelectionState1 = rememberFWheelPickerState(
        initialSelectedItemIndex = 0
    )

    // 拆分几位
    fun splitDigits(number: Int): Triple<Int, Int, Int> {
        // Same digit split as in the diameter and weight sheet: 125 gives (1, 2, 5).
        val hundreds = number / 100
        val tens = (number % 100) / 10
        val units = number % 10
        return Triple(hundreds, tens, units)
    }

    // 1.25 becomes 125 and then (1, 2, 5), so the wheels move to indices 1, 2 and 5. No offset
    // applies here because the first wheel starts at 0.
    LaunchedEffect(energyWarning) {
        val (energyInt100, energyInt010, energyInt001) = splitDigits((energyWarning * 100).roundToInt())
        countSelectionState100.scrollToIndex(energyInt100)
        countSelectionState10.scrollToIndex(energyInt010)
        countSelectionState1.scrollToIndex(energyInt001)
    }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.weight(0.5f))
        // count 8 limits the leading digit to 0..7, so the editable range is 0.00 to 7.99. An
        // incoming value of 8.00 or more splits into a hundreds digit beyond this wheel's last
        // index.
        FVerticalWheelPicker(
            count = 8,
            state = countSelectionState100,
            modifier = Modifier
                .weight(1f),
            itemSize = 40.dp,
            unfocusedCount = 2,
            focus = {},
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center // 将子内容放在中心
                ) {
                    Text(
                        text = it.toString(),
                        color = Color.White,
                        fontSize = 18.sp
                    )
                }
            },
        )
        Text(
            text = ".",
            color = Color.White,
            fontSize = 18.sp
        )
        FVerticalWheelPicker(
            count = 10,
            state = countSelectionState10,
            modifier = Modifier
                .weight(1f),
            itemSize = 40.dp,
            unfocusedCount = 2,
            focus = {},
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center // 将子内容放在中心
                ) {
                    Text(
                        text = it.toString(),
                        color = Color.White,
                        fontSize = 18.sp
                    )
                }
            },
        )
        FVerticalWheelPicker(
            count = 10,
            state = countSelectionState1,
            modifier = Modifier
                .weight(1f),
            itemSize = 40.dp,
            unfocusedCount = 2,
            focus = {},
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center // 将子内容放在中心
                ) {
                    Text(
                        text = it.toString(),
                        color = Color.White,
                        fontSize = 18.sp
                    )
                }
            },
        )
        // The unit label uses the same R.string.Joule resource as the energy pair in
        // DialogUnitContent.
        Text(
            text = stringResource(R.string.Joule),
            color = Color.White,
            fontSize = 18.sp
        )
        Spacer(modifier = Modifier.weight(0.5f))
    }

    // Same pattern as the diameter and weight collectors: one emission when collection starts,
    // then one per index change, each rebuilding the whole value from all three wheels.
    LaunchedEffect(key1 = countSelectionState100) {
        snapshotFlow { countSelectionState100.currentIndex }.collect {
            updateEnergyWarning(
                hundreds = countSelectionState100,
                tens = countSelectionState10,
                ones = countSelectionState1,
                onEnergyWarningChange
            )
        }
    }
    LaunchedEffect(key1 = countSelectionState10) {
        snapshotFlow { countSelectionState10.currentIndex }.collect {
            updateEnergyWarning(
                hundreds = countSelectionState100,
                tens = countSelectionState10,
                ones = countSelectionState1,
                onEnergyWarningChange
            )
        }
    }
    LaunchedEffect(key1 = countSelectionState1) {
        snapshotFlow { countSelectionState1.currentIndex }.collect {
            updateEnergyWarning(
                hundreds = countSelectionState100,
                tens = countSelectionState10,
                ones = countSelectionState1,
                onEnergyWarningChange
            )
        }
    }
}

// Diameter is offset by 4 because its hundreds wheel starts at 4
internal fun BBWheelPickerSheetUpdate(
    diameter100: FWheelPickerState,
    diameter10: FWheelPickerState,
    diameter1: FWheelPickerState,
    weight100: FWheelPickerState,
    weight10: FWheelPickerState,
    weight1: FWheelPickerState,
    onBBChange: (Int, Int) -> Unit,
) {
    // Example: indices 2, 5 and 0 give (2 + 4) * 100 + 5 * 10 + 0 = 650, which is 6.50 mm in
    // hundredths. Indices are read when this is called, so a wheel that is still scrolling
    // contributes its current index.
    val bbDiameter =
        (diameter100.currentIndex + 4) * 100 + (diameter10.currentIndex) * 10 + (diameter1.currentIndex)
    // No offset for weight: indices (0, 2, 8) give 28, which is 0.28 g.
    val bbWeight =
        (weight100.currentIndex) * 100 + (weight10.currentIndex) * 10 + (weight1.currentIndex)
    // Both values are passed as scaled integers; any conversion back to millimetres or grams is
    // left to the callback.
    onBBChange(bbDiameter, bbWeight)
}

/**
 * Rebuilds the energy warning from three wheel positions and reports it as a float. Unlike
 * BBWheelPickerSheetUpdate, it divides by 100 itself.
 */
internal fun updateEnergyWarning(
    hundreds: FWheelPickerState,
    tens: FWheelPickerState,
    ones: FWheelPickerState,
    onEnergyWarningChange: (Float) -> Unit,
) {
    // Dividing by 100f rather than 100 keeps the fraction: indices (1, 2, 5) give 125 / 100f =
    // 1.25f, where integer division would give 1.
    val energyWarning =
        (hundreds.currentIndex * 100 + tens.currentIndex * 10 + ones.currentIndex) / 100f
    onEnergyWarningChange(energyWarning)
}
