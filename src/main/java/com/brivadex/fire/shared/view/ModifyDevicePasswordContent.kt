/*
 * Renders the body of a dialog that changes a device password: a title, an old-password field, a
 * new-password field and OK/Cancel buttons. The caller owns the two text states, the focus
 * requester and the callbacks, so field contents live outside this composable. Three remembered
 * booleans inside the column track whether the old field was edited and which field shows an
 * error. Each keystroke goes through an onValueChange handler that caps the length and sets an
 * error flag. OK checks both fields again before passing the pair to onExit and resetting
 * everything.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.theme.MyColor

/**
 * An instance is built once with its states and callbacks and is then called like a composable
 * through invoke. deviceMacAddress is the key looked up in DEVICE_MAC_ADDRESS_OLD_PASSWORD_MAP for
 * the expected old password. onExit receives the old and new text, in that order, only after both
 * checks pass.
 */
class ModifyDevicePasswordContent(
        private val focusRequester: FocusRequester,
        private val oldPassTextState: MutableState<TextFieldValue>,
        private val newPassTextState: MutableState<TextFieldValue>,
        private val onDismiss: () -> Unit,
        private val deviceMacAddress: String,
        private val onExit: (String, String) -> Unit,
) {

    // Named accessors for the dialog's remembered flag states
    companion object {
        /**
         * All three properties read and write the value of whichever MutableState they are called
         * on. The names only make call sites such as oldPassError.oldPassError say which flag is
         * meant, and nothing stops one being used on another state.
         */
        private var MutableState<Boolean>.oldPassChanged: Boolean
            get() = value
            set(value) {
                this.value = value
            }
        private var MutableState<Boolean>.oldPassError: Boolean
            get() = value
            set(value) {
                this.value = value
            }
        private var MutableState<Boolean>.newPassError: Boolean
            get() = value
            set(value) {
                this.value = value
            }
    }

    /**
     * The flags below are remembered per call site, so they reset if this composable leaves the
     * composition. The caller-owned text states do not reset.
     */
    @Composable
    operator fun invoke() {
        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
        ) {
            // This becomes true on the first edit of the old field and stays true until a
            // successful OK. It shrinks the old field's label.
            val oldPassChanged = remember {
                mutableStateOf(
                        false
                )
            }
            val oldPassError = remember {
                mutableStateOf(
                        false
                )
            }
            val newPassError = remember {
                mutableStateOf(
                        false
                )
            }

            Text(
                    text = stringResource(id = R.string.reset_password),
                    modifier = Modifier
                            .padding(16.dp)
                            .align(Alignment.CenterHorizontally),
                    color = MyColor.blue0690,
                    fontSize = 20.sp,
            )

            Divider()

            // Input longer than MAX_LENGTH_OLD_PASS is refused by keeping the previous value. At
            // exactly that length the text is compared, ignoring case, with the stored password
            // for deviceMacAddress, and a mismatch flags an error. Shorter text clears the error,
            // so the check only reports once the field is full. If the maximum were 6, typing the
            // sixth digit would trigger the comparison and deleting one would clear it.
            TextField(value = oldPassTextState.value,
                    onValueChange = {
                        oldPassChanged.oldPassChanged = true
                        oldPassTextState.value = if (it.text.length > ValidatorConst.MAX_LENGTH_OLD_PASS) oldPassTextState.value else it
                        if (it.text.length == ValidatorConst.MAX_LENGTH_OLD_PASS) {
                            oldPassError.oldPassError = !DEVICE_MAC_ADDRESS_OLD_PASSWORD_MAP[deviceMacAddress].equals(
                                    it.text,
                                    ignoreCase = true
                            )
                        } else if (it.text.length > ValidatorConst.MAX_LENGTH_OLD_PASS) {
                            oldPassTextState.value = oldPassTextState.value
                        } else {
                            oldPassError.oldPassError = false
                        }
                    },
                    modifier = Modifier
                            .padding(start = 21.dp, top = 21.dp, end = 21.dp, bottom = 10.dp)
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                    readOnly = false,
                    textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = 15.sp,
                    ),
                    label = {
                        Text(
                                text = stringResource(R.string.old_password),
                                fontSize = if (oldPassError.oldPassError || oldPassChanged.oldPassChanged) 12.sp else 15.sp
                        )
                    },
                    placeholder = { Text(text = stringResource(id = R.string.hint_input_old_password)) },
                    singleLine = true,
                    maxLines = 1,
                    trailingIcon = {
                        Row(
                                modifier = Modifier.fillMaxHeight(),
                                verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Clearing only empties the text. The error and changed flags keep
                            // their values until the next keystroke or OK.
                            IconButton(onClick = { oldPassTextState.value = oldPassTextState.value.copy(text = "") }) {
                                Icon(
                                        imageVector = Icons.Filled.Clear,
                                        contentDescription = "Delete"
                                )
                            }
                        }
                    },
                    isError = oldPassError.oldPassError,
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                    visualTransformation = PasswordVisualTransformation(),
                    shape = RoundedCornerShape(50.dp),
                    colors = textFiledTextColorTransparentBlue(),
            )

            // The length is taken from the raw input before any trimming, so the error flag
            // reflects what was typed rather than what is stored.
            TextField(value = newPassTextState.value,
                    onValueChange = {
                        val length = it.text.length
                        newPassTextState.value = when {
                            // Below the required length, trim removes only leading and trailing
                            // characters that are not digits, so a non-digit between digits stays.
                            // For example, " 12a" becomes "12" and "1a2" is kept.
                            length < ValidatorConst.MAX_LENGTH_NEW_PASS ->
                                it.copy(text = it.text.trim { char ->
                                    char !in '0' .. '9' || char == ' '
                                })
                            // Longer input keeps the previous value. The check below uses the
                            // rejected length, so the error flag is set.
                            length > ValidatorConst.MAX_LENGTH_NEW_PASS ->
                                newPassTextState.value
                            else ->
                                it
                        }
                        when {
                            // Any length other than the exact requirement, including zero, flags
                            // the field. Unlike the old field, the flag is on while short input is
                            // being typed.
                            length != ValidatorConst.MAX_LENGTH_NEW_PASS ->
                                newPassError.newPassError = true
                            length == ValidatorConst.MAX_LENGTH_NEW_PASS ->
                                newPassError.newPassError = false
                        }
                    },
                    modifier = Modifier
                            .padding(start = 21.dp, top = 10.dp, end = 21.dp, bottom = 21.dp)
                            .fillMaxWidth(),
                    readOnly = false,
                    textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = 15.sp,
                    ),
                    label = {
                        Text(
                                text = stringResource(R.string.new_password),
                                fontSize = if (newPassError.newPassError) 12.sp else 15.sp
                        )
                    },
                    placeholder = {
                        Text(text = stringResource(id = R.string.hint_input_new_password))
                    },
                    singleLine = true,
                    maxLines = 1,
                    trailingIcon = {
                        Row(
                                modifier = Modifier.fillMaxHeight(),
                                verticalAlignment = Alignment.CenterVertically
                        ) {
                            // As with the old field, clearing leaves newPassError as it was.
                            IconButton(onClick = {
                                newPassTextState.value =
                                        newPassTextState.value.copy(
                                                text = ""
                                        )
                            }) {
                                Icon(
                                        imageVector = Icons.Filled.Clear,
                                        contentDescription = "Delete"
                                )
                            }
                        }
                    },
                    isError = newPassError.newPassError,
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                    visualTransformation = PasswordVisualTransformation(),
                    shape = RoundedCornerShape(50.dp),
                    colors = textFiledTextColorTransparentBlue(),
            )

            Divider()

            // OK goes on only when the old password matches at full length and the new password
            // has the required length; otherwise the failing field is flagged.
            OkCancelButtons(cancelString = stringResource(id = R.string.Cancel),
                    okString = stringResource(id = R.string.ok),
                    onCancel = { onDismiss() },
                    onOk = {
                        val oldPassText = oldPassTextState.value.text
                        val oldPassMatches = oldPassText.length == ValidatorConst.MAX_LENGTH_OLD_PASS &&
                                DEVICE_MAC_ADDRESS_OLD_PASSWORD_MAP[deviceMacAddress].equals(
                                        oldPassText,
                                        ignoreCase = true
                                )
                        if (!oldPassMatches) {
                            // The checks run in order, so a press flags only the first failing
                            // field. The other field keeps its current flag.
                            oldPassError.oldPassError = true
                        } else if (newPassTextState.value.text.length != ValidatorConst.MAX_LENGTH_NEW_PASS) {
                            newPassError.newPassError = true
                        } else {
                            // onExit gets the values read here before the fields are cleared
                            // below. onDismiss runs before the reset.
                            onExit(oldPassText, newPassTextState.value.text)
                            onDismiss()
                            // Clearing the caller-owned states and all three flags means the same
                            // instance opens clean next time, since the caller keeps the states.
                            oldPassTextState.value = oldPassTextState.value.copy(text = "")
                            newPassTextState.value = newPassTextState.value.copy(text = "")
                            oldPassChanged.oldPassChanged = false
                            oldPassError.oldPassError = false
                            newPassError.newPassError = false
                        }
                    },)
        }
    }

}
