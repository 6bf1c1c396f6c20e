/*
 * Shows one hint line for the old-password field, and the two shared error flags decide which text
 * it shows.
 */
package com.brivadex.fire.shared.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.brivadex.fire.R

@Composable
fun ModifyDevicePasswordHint(
    oldPassErrorRex: MutableState<Boolean>,
    oldPassErrorCheck: MutableState<Boolean>
) {
    // The format flag takes priority over the check flag. The default hint appears only when both
    // flags are false.
    Text(
        text = if (oldPassErrorRex.value) stringResource(id = R.string.pwd_check_hint) else if (
            oldPassErrorCheck.value
        ) stringResource(id = R.string.update_pwd_fail_hint) else stringResource(id = R.string.old_password_hint),
        fontSize = 15.sp
    )
}
