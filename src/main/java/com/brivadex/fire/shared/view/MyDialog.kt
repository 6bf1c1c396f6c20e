/*
 * Builds the app's modal Compose dialogs for renaming a device, naming quick settings, changing a
 * device password, showing tips and walking through calibration steps. Each public dialog puts a
 * Card with 21dp rounded corners, 8dp outer padding and 8dp elevation inside a platform Dialog,
 * and passes its callbacks on to a content composable. The dialogs that edit text create a
 * remembered MutableState<TextFieldValue> and a FocusRequester inside the Dialog. They also start
 * a LaunchedEffect(Unit) that runs once when the dialog appears and receives that text state.
 * Button rows come from OkCancelButtons or OkButtons, which draw plain clickable text boxes with
 * no ripple.
 */
package com.brivadex.fire.shared.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.brivadex.fire.R
import com.brivadex.fire.data.ble.bean.RedCalibrationResponseV3SE
import com.brivadex.fire.theme.MyColor

//zh - 蓝牙设备命名 dialog
@Composable
internal fun RenameDeviceDialogContent(
    focusRequester: FocusRequester,
    textState: MutableState<TextFieldValue>,
    onDismiss: () -> Unit,
    onOk: (text: String) -> Unit,
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .background(Color.White),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // The column lays its children out from the start edge, but this per-child align overrides
    // that, so only the title is centered.
    Text(
        text = stringResource(id = R.string.ble_name_set_title),
        modifier = Modifier
            .padding(16.dp)
            .align(alignment = Alignment.CenterHorizontally),
        color = MyColor.Blue0690,
        fontSize = 20.sp
    )
    Divider()
    // The field is bound both ways to textState: each keystroke writes the new value back, and the
    // OK handler below reads the final text from that same state. The focusRequester modifier is
    // what lets the effect started in RenameDeviceDialog reach this field.
    TextField(
        value = textState.value,
        onValueChange = { textState.value = it },
        modifier = Modifier
            .padding(21.dp)
            .fillMaxWidth()
            .focusRequester(focusRequester),
        textStyle = TextStyle(Color.Black, 15.sp),
        singleLine = true,
        label = { Text(text = "...") },
        placeholder = { },
        shape = RoundedCornerShape(50.dp),
        trailingIcon = {
            Image(
                imageVector = Icons.Filled.Clear,
                contentDescription = "",
                modifier = Modifier.clickable() {
                    // Replacing the whole TextFieldValue clears the text and also resets the
                    // selection, so the cursor returns to position 0.
                    textState.value = TextFieldValue((""))
                })
        },
        visualTransformation = VisualTransformation.None,
        colors = textFiledTextColorTransparentBlue()
    )

    Divider()
    // Cancel goes straight to onDismiss. OK checks the text first, so the caller's onOk never
    // receives an empty name.
    OkCancelButtons(
        cancelString = stringResource(id = R.string.Cancel),
        okString = stringResource(id = R.string.ok),
        onCancel = onDismiss,
        onOk = {
            if (textState.value.text.isEmpty()) {
                // For example, if the user taps the clear icon and then OK, the text is empty, so
                // this acts like Cancel. The check is isEmpty, not isBlank, so a name of a single
                // space still reaches onOk.
                onDismiss()
            } else {
                // Only the plain String is passed on; the selection and composition held in
                // TextFieldValue are dropped.
                onOk(textState.value.text)
            }
        })
}


@Composable
fun RenameDeviceDialog(
    deviceName: String,
    onDismiss: () -> Unit,
    onOk: (newName: String) -> Unit,
) {
    // Back press and taps outside are both turned off, so the user has to leave through the Cancel
    // or OK button.
    Dialog(onDismissRequest = { onDismiss() }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {

        // The state is created inside the Dialog content and keyed on nothing, so deviceName is
        // read only the first time it composes; a later change to deviceName does not reset text
        // the user has typed.
        val textState = remember { mutableStateOf(TextFieldValue(deviceName)) }
        val focusRequester = remember { FocusRequester() }

        // The Unit key means the effect starts once each time the dialog is shown and is not
        // restarted on recomposition.
        LaunchedEffect(Unit) {
            renameDeviceFocusEffect(focusRequester, textState)
        }

        val shape = RoundedCornerShape(21.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = shape,
            elevation = 8.dp
        ) {
            // The same state and focusRequester created above are passed down, so the effect and
            // the text field work on the same objects.
            RenameDeviceDialogContent(focusRequester, textState, onDismiss, onOk)
        }
    }
}

@Composable
fun QuickSettingDialog(
    isAdd: Boolean,
    showCancel: Boolean,
    quickSettingName: String,
    onDismiss: () -> Unit,
    onOk: (newName: String) -> Unit,
    onDelete: () -> Unit
) {
    // Unlike the rename dialog, this one can be closed with back press or an outside tap, and both
    // routes call onDismiss.
    Dialog(onDismissRequest = { onDismiss() }, properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)) {
        val textState = remember { mutableStateOf(TextFieldValue(quickSettingName)) }
        val focusRequester = remember { FocusRequester() }

        LaunchedEffect(Unit) {
            // The trailing () invokes the object that QuickSettingDeviceDelayAction builds, inside
            // the effect's coroutine. That object receives only textState; the focusRequester goes
            // only to the content.
            QuickSettingDeviceDelayAction(textState)()
        }

        val shape = RoundedCornerShape(21.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = shape,
            elevation = 8.dp
        ) {
            // The lambda is invoked right after it is declared, so the content composes in the
            // same place a direct call would put it.
            val content: @Composable () -> Unit = {
                QuickSettingDialogContent(focusRequester, textState, isAdd, onDismiss, onOk, showCancel, onDelete).Content()
            }

            content()
        }
    }
}

@Composable
fun QuickSettingDialogFromDevice(
    quickSettingName: String,
    onDismiss: () -> Unit,
    onOk: (newName: String) -> Unit,
) {
    Dialog(onDismissRequest = { onDismiss() }, properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)) {
        val textState = remember { mutableStateOf(TextFieldValue(quickSettingName)) }
        val focusRequester = remember { FocusRequester() }

        LaunchedEffect(Unit) {
            QuickSettingDeviceDelayAction(textState)()
        }

        val shape = RoundedCornerShape(21.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = shape,
            elevation = 8.dp
        ) {
            val content: @Composable () -> Unit = {
                QuickSettingDialogFromDeviceContent(focusRequester, textState, onDismiss, onOk)()
            }

            content()
        }
    }
}

@Composable
fun ModifyDevicePasswordDialog(
    deviceMacAddress: String,
    onDismiss: () -> Unit,
    onExit: (newName: String, newPwd: String) -> Unit,
) {
    // Like the rename dialog, this one can only be closed with its own buttons, because back press
    // and outside taps are off.
    Dialog(onDismissRequest = { onDismiss() }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)){

        // Both fields start empty, so the device name is not prefilled. Each field has its own
        // state, and both are handed to the content together.
        val textDeviceNameState = remember { mutableStateOf(TextFieldValue()) }
        val textPasswordState = remember { mutableStateOf(TextFieldValue()) }
        val focusRequester = remember { FocusRequester() }

        LaunchedEffect(Unit) {
            // The effect receives only the name state and the focus requester; the password state
            // is not passed to it.
            modifyDevicePasswordFocusRequest(focusRequester, textDeviceNameState)
        }

        val shape = RoundedCornerShape(21.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = shape,
            elevation = 8.dp
        ) {
            // deviceMacAddress goes only to the content; this wrapper does not read it.
            ModifyDevicePasswordContent(focusRequester, textDeviceNameState, textPasswordState, onDismiss, deviceMacAddress, onExit)()
        }
    }
}

@Composable
fun TipsDialog(title: String, content: String, onDismiss: () -> Unit, onExit: ()->Unit) {
    Dialog(onDismissRequest = { onDismiss() }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        val shape = RoundedCornerShape(21.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = shape,
            elevation = 8.dp
        ) {
            // Named arguments are used here, so the order of the callbacks cannot mix up Cancel
            // and Exit.
            tipsDialogContent(title = title, content = content, onDismiss = onDismiss, onExit = onExit)
        }
    }
}

@Composable
fun CalibrateDialog(
    title: String,
    tips1: String,
    @DrawableRes resInt: Int,
    tips2: String,
    isWaitingForResult: Boolean,
    onDismiss: () -> Unit,
    onOk: ()->Unit
) {
    // isWaitingForResult is only forwarded to the content; this wrapper shows the same Card
    // whatever its value.
    Dialog(onDismissRequest = { onDismiss() }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        val shape = RoundedCornerShape(21.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = shape,
            elevation = 8.dp
        ) {
            CalibrateDialogContent(title, tips1, resInt, tips2, isWaitingForResult, onDismiss, onOk)()
        }
    }
}

@Composable
fun CalibrateDialogV3SE(
    title: String,
    @DrawableRes resInt: Int,
    tips2: String,
    isWaitingForResult: Boolean,
    redCalibrationResponseV3SE: RedCalibrationResponseV3SE,
    onDismiss: () -> Unit,
    startCalibrate: () -> Unit,
    next: (index: Int) -> Unit
) {
    // Step hint for the current calibration stage reported by the device
    val tips1 = when (redCalibrationResponseV3SE.index) {
        // Index values 1 to 4 each select their own step hint. The else branch reuses index 1's
        // text, so an index of 0 or 5 shows the first step again.
        1 -> "1:\u5207\u6362\u5230SEMI\u6863\u4f4d\u7f6e"
        2 -> "2:\u5207\u6362\u5230AUTO\u6863\u4f4d\u7f6e"
        3 -> "3:\u5207\u6362\u5230SAFE\u6863\u4f4d\u7f6e"
        4 -> "4:\u518d\u6b21\u5207\u6362\u5230SEMI\u6863\u4f4d\u7f6e"
        else -> "1:\u5207\u6362\u5230SEMI\u6863\u4f4d\u7f6e"
    }

    // tips1 is computed outside the Dialog on each recomposition, so a new index in
    // redCalibrationResponseV3SE changes the hint while the dialog stays open.
    Dialog(onDismissRequest = { onDismiss() }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        val shape = RoundedCornerShape(21.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = shape,
            elevation = 8.dp
        ) {
            // The arguments are positional and in a different order from this function's
            // parameters: the response comes before isWaitingForResult, and startCalibrate and
            // next come before onDismiss. Any change to the content's signature has to keep this
            // order matched.
            CalibrateDialogV3SEContent(title, tips1, resInt, tips2, redCalibrationResponseV3SE, isWaitingForResult, startCalibrate, next, onDismiss)
        }
    }
}

@Composable
fun QuickSettingTipsDialog(title: String, tips1: String, @DrawableRes resInt: Int, onDismiss: () -> Unit, onOk: ()->Unit) {
    // onDismiss is used only for back press or an outside tap; the content receives only onOk.
    Dialog(onDismissRequest = { onDismiss() }, properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)) {
        val shape = RoundedCornerShape(21.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = shape,
            elevation = 8.dp
        ) {
            QuickSettingTipsDialogContent(title, tips1, resInt, onOk)()
        }
    }
}


@Composable
fun PreCockingTipsDialog(title: String, tips1: String, onDismiss: () -> Unit, onOk: ()->Unit) {
    // This dialog can also be dismissed with back press or an outside tap, and only onOk reaches
    // the content.
    Dialog(onDismissRequest = { onDismiss() }, properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)) {
        val shape = RoundedCornerShape(21.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = shape,
            elevation = 8.dp
        ) {
            preCockingTipsDialogContent(title, tips1, onOk)
        }
    }
}

@Composable
internal fun OkCancelButtons(cancelString: String, okString: String, onCancel: ()->Unit, onOk: ()->Unit) {
    // Each Box uses weight(1F), so Cancel and OK split the row equally around the 1dp divider;
    // inside a Row the weight decides the width, not fillMaxWidth.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Passing indication = null with a remembered interaction source removes the ripple, so a
        // tap gives no visual feedback.
        val interactionSourceOfCancelBtn = remember { MutableInteractionSource() }
        Box(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(8.dp)
                .weight(1F)
                .clickable(
                    interactionSource = interactionSourceOfCancelBtn,
                    indication = null,
                    onClick = { onCancel.invoke() }
                )
        ) {
            Text(
                text = cancelString,
                Modifier.align(Alignment.Center),
                color = Color.Black,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }

        // The vertical separator uses onSurface at 12 percent alpha, the same tint Material's
        // Divider uses by default, so it matches the horizontal dividers above it.
        Spacer(
            Modifier
                .height(52.dp)
                .width(1.dp)
                .background(color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f))
        )

        val interactionSourceOfOkBtn = remember { MutableInteractionSource() }
        Box(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(8.dp)
                .weight(1F)
                .clickable(
                    interactionSource = interactionSourceOfOkBtn,
                    indication = null,
                    onClick = { onOk.invoke() }
                )
        ) {
            // OK is drawn in the accent blue and Cancel in black, so the two buttons look
            // different even though neither shows a ripple.
            Text(
                text = okString,
                Modifier.align(Alignment.Center),
                color = MyColor.blue0690,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * With only one weighted child, the OK button takes the whole row width.
 */
@Composable
internal fun OkButtons(okString: String, onOk: ()->Unit) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val interactionSourceOfOkBtn = remember { MutableInteractionSource() }
        Box(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(8.dp)
                .weight(1F)
                .clickable(
                    interactionSource = interactionSourceOfOkBtn,
                    indication = null,
                    onClick = { onOk.invoke() }
                )
        ) {
            Text(
                text = okString,
                Modifier.align(Alignment.Center),
                color = MyColor.blue0690,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * This has no click handler; it only shows the text in the button row's place and size, 52dp high
 * with 8dp padding.
 */
@Composable
internal fun CalibratingButton() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(8.dp)
    ) {
        Text(
            text = stringResource(R.string.calibrationing),
            Modifier.align(Alignment.Center),
            color = Color.Black,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The Column centers its children, so the title is centered, while the body text keeps
 * TextAlign.Start within its own bounds.
 */
@Composable
private fun tipsDialogContent(title: String, content: String, onDismiss: () -> Unit, onExit: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title, modifier = Modifier.padding(16.dp), color = MyColor.blue0690, fontSize = 20.sp)
        Divider()
        Text(text = content, modifier = Modifier.padding(16.dp), fontSize = 14.sp, textAlign = TextAlign.Start)
        Divider()
        // The callbacks are passed by position: the third argument is Cancel and the fourth is OK,
        // each wrapped in a class that simply forwards the call.
        OkCancelButtons(
            stringResource(id = R.string.Cancel),
            stringResource(id = R.string.ok),
            TipsDialogDismissAction(onDismiss),
            TipsDialogExitAction(onExit)
        )
    }
}

/**
 * Works like tipsDialogContent but has a single OK button and no cancel path; closing any other
 * way is left to the Dialog's own dismiss handling.
 */
@Composable
private fun preCockingTipsDialogContent(title: String, tips1: String, onOk: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title, modifier = Modifier.padding(16.dp), color = MyColor.blue0690, fontSize = 20.sp)
        Divider()
        Text(text = tips1, modifier = Modifier.padding(16.dp), fontSize = 14.sp, textAlign = TextAlign.Start)
        Divider()
        // onOk is wrapped in PreCockingTipsOkAction before it is handed to the button, so a tap
        // calls that object rather than onOk directly.
        OkButtons(stringResource(id = R.string.ok), PreCockingTipsOkAction(onOk))
    }
}
