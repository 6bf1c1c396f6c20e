/*
 * Shows the password dialog title, which switches from the new-password hint to the check hint
 * while errorState is true; reading the state here makes the title recompose whenever the flag
 * changes.
 */
package com.brivadex.fire.shared.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R

@Composable
fun ModifyDevicePasswordTitle(errorState: MutableState<Boolean>) {
    Text(
        text = if (errorState.value) stringResource(id = R.string.pwd_check_hint) else stringResource(R.string.new_password_hint),
        fontSize = 15.sp
    )
}
