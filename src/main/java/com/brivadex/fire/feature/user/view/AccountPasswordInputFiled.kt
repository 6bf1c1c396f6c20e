/*
 * Draws a single-line text field with rounded ends that works as either a password input or an
 * account input, depending on isPassword. That one flag picks the masking, the label and
 * placeholder text, and the leading icon. The field keeps no text state of its own. The caller
 * passes in text and gets every edit back through onValueChange, including an empty string when
 * the trailing clear icon is tapped.
 */
package com.brivadex.fire.feature.user.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountPasswordInputFiled(isPassword: Boolean, text: String, onValueChange: (newText: String)-> Unit) {
    // The padding comes after fillMaxWidth, so it insets the drawn field by 20dp on each side
    // within the full width instead of adding to it.
    val modifier = Modifier
        .height(55.dp)
        .fillMaxWidth()
        .padding(horizontal = 20.dp)
    // A 50dp radius against a 55dp height makes both ends fully round rather than just softening
    // the corners.
    val shape = RoundedCornerShape(50.dp)
    val textStyle = TextStyle(
        color = Color.Black,
        fontSize = 15.sp
    )
    val fontSize = 15.sp
    // Masking only changes how characters are drawn, so onValueChange still receives the plain
    // typed text.
    val visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None
    // Every indicator color is transparent, so no underline appears in any state. Only the focused
    // label takes the btn_blue color, while text and cursor stay black.
    val colors = TextFieldDefaults.colors(
        focusedTextColor = Color.Black,
        unfocusedTextColor = Color.Black,
        disabledTextColor = Color.Black,
        cursorColor = Color.Black,
        focusedLabelColor = colorResource(id = R.color.btn_blue),
        focusedIndicatorColor = Color.Transparent ,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        errorIndicatorColor = Color.Transparent
    )
    // The field shows a new character only after the caller updates text. Label and placeholder
    // use the same string, chosen by the same flag as the icon.
    TextField(value = text, onValueChange = {
        onValueChange(it)
    }, modifier = modifier, textStyle = textStyle, label = {
        Text(
            text = stringResource(
                id = if (isPassword) R.string.hint_input_password
                else R.string.hint_input_account2
            ), fontSize = fontSize
        )
    }, placeholder = {
        Text(
            text = stringResource(
                id = if (isPassword) R.string.hint_input_password
                else R.string.hint_input_account2
            ), fontSize = fontSize
        )
    }, leadingIcon = {
        Image(
            painter = painterResource(
                id = if (isPassword) R.drawable.ic_pwd
                else R.drawable.ic_mobile
            ), contentDescription =  ""
        )
    }, trailingIcon = {
        Image(imageVector = Icons.Filled.Clear,
            contentDescription =  "", modifier = Modifier.clickable {
                // Clearing goes through the same callback as typing, so the caller needs no
                // separate reset path. Tapping it on an already empty field still sends "".
                onValueChange("")
            }
            )
    }, shape = shape, visualTransformation = visualTransformation, colors = colors, singleLine = true)
}
