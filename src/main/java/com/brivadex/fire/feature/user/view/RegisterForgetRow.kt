/*
 * Compose row with two blue, clickable text labels: "register" on the left edge and "forgot
 * password" on the right. A tap does not navigate. It hands UserIntentType.Register or
 * UserIntentType.ForgetPass to the caller's go2Other lambda, which decides what happens next.
 */
package com.brivadex.fire.feature.user.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.feature.user.intent.UserIntentType

@Composable
fun RegisterForgetRow(go2Other: (type: UserIntentType) -> Unit) {
    // SpaceBetween pushes the two labels to opposite ends; the row's 16dp horizontal padding keeps
    // them off the screen edges.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(R.string.register),
            modifier = Modifier
                .padding(6.dp)
                .clickable { go2Other(UserIntentType.Register) },
            color = colorResource(id = R.color.btn_blue),
            fontSize = 15.sp
        )
        Text(
            text = stringResource(R.string.forgot_password),
            modifier = Modifier
                .padding(6.dp)
                .clickable { go2Other(UserIntentType.ForgetPass) },
            color = colorResource(id = R.color.btn_blue),
            fontSize = 15.sp
        )
    }
}
