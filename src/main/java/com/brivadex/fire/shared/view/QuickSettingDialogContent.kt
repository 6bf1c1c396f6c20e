/*
 * Builds the quick-settings dialog body: a centred title, a single-line text field bound to the
 * caller's shared state, and a button row whose layout depends on the mode flags. Typing writes
 * straight into textState and the clear icon resets it, so the caller sees every edit through the
 * same MutableState it passed in. isAdd takes priority over showCancel: add mode offers
 * Cancel/Save, edit mode with showCancel offers Delete/Save, and otherwise only Save appears.
 * Every Save path dismisses on empty text and otherwise hands the text to onOk. The focusRequester
 * is only attached here, and nothing in this code requests focus.
 */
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

/**
 * textState and focusRequester belong to the caller, so recreating this object with the same state
 * keeps the typed text.
 */
data class QuickSettingDialogContent(
    val focusRequester: FocusRequester,
    val textState: MutableState<TextFieldValue>,
    val isAdd: Boolean,
    val onDismiss: () -> Unit,
    val onOk: (String) -> Unit,
    val showCancel: Boolean,
    val onDelete: () -> Unit
) {

    @Composable
    fun Content() {
        Column(
            Modifier
                .fillMaxWidth()
                .background(Color.White),
            Arrangement.Top,
            Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.quick_settings),
                fontSize = 20.sp,
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.CenterHorizontally),
                color = MyColor.blue0690
            )
            Divider()
            // Storing the whole TextFieldValue keeps the cursor and selection in step with the
            // user's edits, not just the text.
            TextField(value = textState.value, onValueChange = {
                textState.value = it
            },
                modifier = Modifier
                    .padding(21.dp)
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                textStyle = TextStyle(color = Color.Black, fontSize = 15.sp),
                label = {},
                placeholder = {},
                trailingIcon = {
                    Image(imageVector = Icons.Filled.Clear, contentDescription = "",
                        modifier = Modifier.clickable {
                            // A fresh TextFieldValue("") also resets the selection, so the cursor
                            // returns to offset 0.
                            textState.value = TextFieldValue("")
                        }
                    )
                },

                visualTransformation = VisualTransformation.None,
                singleLine = true,
                shape = RoundedCornerShape(50.dp),
                colors = textFiledTextColorTransparentBlue()
            )
            Divider()

            // Empty text dismisses the dialog, otherwise the text is confirmed
            if (isAdd) {
                // Cancel only calls onDismiss and leaves whatever is in textState untouched.
                OkCancelButtons(
                    cancelString = stringResource(id = R.string.Cancel),
                    okString = stringResource(id = R.string.save),
                    { onDismiss() }
                ) {
                    // Example: with text "" Save calls onDismiss, and with "abc" it calls
                    // onOk("abc"). Whitespace-only text is not empty, so it still reaches onOk.
                    if (textState.value.text.isEmpty()) {
                        onDismiss()
                    } else {
                        onOk(textState.value.text)
                    }
                }
            } else if (showCancel) {
                // In this mode the left button calls onDelete instead of dismissing.
                OkCancelButtons(
                    cancelString = stringResource(id = R.string.quick_settings_delete),
                    okString = stringResource(id = R.string.save),
                    { onDelete() }
                ) {
                    if (textState.value.text.isEmpty()) {
                        onDismiss()
                    } else {
                        onOk(textState.value.text)
                    }
                }
            } else {
                // With neither isAdd nor showCancel set, this row offers only Save, so there is no
                // cancel button here.
                OkButtons(okString = stringResource(id = R.string.save)) {
                    if (textState.value.text.isEmpty()) {
                        onDismiss()
                    } else {
                        onOk(textState.value.text)
                    }
                }
            }

        }
    }

}
