package com.brivadex.fire.shared.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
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
    Text(
        text = stringResource(id = R.string.ble_name_set_title),
        modifier = Modifier
            .padding(16.dp)
            .align(alignment = Alignment.CenterHorizontally),
        color = MyColor.Blue0690,
        fontSize = 20.sp
    )
    Divider()
    // The text lives in the caller's MutableState, so the caller can prefill it and read it back.
    // The focusRequester is attached here so the caller can request focus on this field.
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
                    // Replacing the whole TextFieldValue clears the text and also moves the cursor
                    // and selection back to the start. It writes to the caller's state, so the
                    // caller sees the cleared value.
                    textState.value = TextFieldValue((""))
                })
        },
        visualTransformation = VisualTransformation.None,
        colors = textFiledTextColorTransparentBlue()
    )

    Divider()
    OkCancelButtons(
        textLeft = stringResource(id = R.string.Cancel),
        textRight = stringResource(id = R.string.ok),
        onClickLeft = onDismiss,
        onClickRight = {
            if (textState.value.text.isEmpty()) {
                // An empty name never reaches onOk, so OK then acts like Cancel. Only the exact
                // empty string counts; whitespace-only text is still passed to onOk.
                onDismiss()
            } else {
                // Only the plain text is passed on, without cursor or selection.
                onOk(textState.value.text)
            }
        })
}
