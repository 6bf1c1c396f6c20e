/*
 * A dialog body for editing one quick-setting text value. It shows a title, a single-line field
 * and a save button. The caller owns the FocusRequester and the MutableState, so the entered text
 * lives outside this class and the caller can preset it or read it back. Each edit in the field
 * writes into that shared state, and the clear icon resets it. Saving runs onDismiss first and
 * then hands the current text to onOk.
 */
package com.brivadex.fire.shared.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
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

import com.brivadex.fire.theme.MyColor
import com.brivadex.fire.R

/**
 * Holds no UI state of its own, so a new instance built with the same textState shows the same
 * text.
 */
class QuickSettingDialogFromDeviceContent(
    private val focusRequester: FocusRequester,
    private val textState: MutableState<TextFieldValue>,
    private val onDismiss: () -> Unit,
    private val onOk: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            Text(
                text = stringResource(id = R.string.quick_settings),
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.CenterHorizontally),
                color = MyColor.blue0690,
                fontSize = 20.sp
            )

            Divider()

            // The FocusRequester is attached here, so calls such as requestFocus on it only take
            // effect once this field has been composed.
            TextField(
                modifier = Modifier
                    .padding(21.dp)
                    .fillMaxWidth()
                    .focusRequester(focusRequester),

                value = textState.value,
                onValueChange = { textState.value = it },
                label = { Text(text = stringResource(id = R.string.quick_settings)) },
                placeholder = { Text(text = stringResource(id = R.string.quick_settings)) },
                visualTransformation = VisualTransformation.None,
                singleLine = true,
                //形状
                shape = RoundedCornerShape(50.dp),
                //设置背景颜色
                colors = textFiledTextColorTransparentBlue(),
                // clear btn
                trailingIcon = {
                    AnimatedVisibility(
                        visible = textState.value.text.isNotEmpty(),
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        // Replacing the value with an empty TextFieldValue also puts the cursor at
                        // 0, and the icon hides again.
                        IconButton(onClick = { textState.value = TextFieldValue("") }) {
                            Icon(imageVector = Icons.Filled.Close, contentDescription = "Close")
                        }
                    }
                },
                textStyle = TextStyle(
                    color = Color.Black,
                    fontSize = 15.sp
                )
            )

            Divider()

            // onDismiss runs before onOk. The text passed on is read from textState at click time,
            // so it holds the last edit.
            OkButtons(
                okString = stringResource(id = R.string.save),
                onOk = {
                    onDismiss()
                    onOk(textState.value.text)
                }
            )
        }
    }
}
