/*
 * Renders the user screen as a scrolling column with a title, an account card, four tappable rows
 * and a red sign-out button. The screen keeps no state of its own. Each tap is handed back to the
 * caller: three rows pass a UserIntentType to go2Other, and the log-off row and the button call
 * their own lambdas. ClickItem draws every row the same way, with a label on the left, an optional
 * value on the right and then either an arrow or a gap of the same width.
 */
package com.brivadex.fire.feature.user.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivadex.fire.R
import com.brivadex.fire.feature.user.bean.UserInfo
import com.brivadex.fire.feature.user.intent.UserIntentType
import com.brivadex.fire.shared.view.Title

/**
 * Only reads userInfo. Navigation and account actions are all left to the caller through the three
 * lambdas.
 */
@Composable
fun UserInfoContent(
    userInfo: UserInfo,
    onLogoutClick: () -> Unit,
    onLogOffClick: () -> Unit,
    go2Other: (UserIntentType) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Title(
            title = stringResource(R.string.user)
        )
        AccountCard(
            userInfo = userInfo
        )
        Spacer(modifier = Modifier.height(20.dp))
        // When nickName is null, the row shows the info string as its value, so the label and the
        // value read the same text. The email row below does the same for a null userEmail.
        ClickItem(
            title = stringResource(R.string.info),
            content = userInfo.nickName ?: stringResource(R.string.info)
        ) {
            go2Other(UserIntentType.Info)
        }
        Spacer(modifier = Modifier.height(18.dp))
        ClickItem(
            title = stringResource(R.string.email),
            content = userInfo.userEmail ?: stringResource(R.string.email)
        ) {
            go2Other(UserIntentType.Email)
        }
        Spacer(modifier = Modifier.height(18.dp))
        // Passes an empty value, so this row shows only its label and the arrow.
        ClickItem(
            title = stringResource(R.string.reset_password),
            content = ""
        ) {
            go2Other(UserIntentType.ResetPass)
        }
        Spacer(modifier = Modifier.height(18.dp))
        // With showIcon false, ClickItem draws a 16dp spacer instead of the arrow. This keeps the
        // row's right edge in line with the rows above.
        ClickItem(
            title = stringResource(R.string.log_off),
            content = "",
            showIcon = false
        ) {
            onLogOffClick()
        }
        Spacer(modifier = Modifier.weight(1f))

        // The button calls onLogoutClick, while the log-off row above calls onLogOffClick. The two
        // are separate callbacks, and the caller decides what each one does.
        Button(
            onClick = { onLogoutClick() },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 20.dp),
            shape = RoundedCornerShape(50.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id = R.color.btn_red)
            )
        ) {
            Text(
                text = stringResource(id = R.string.sign_out),
                color = Color.White,
                fontSize = 20.sp
            )
        }
        Spacer(modifier = Modifier.height(18.dp))
    }
}

/**
 * Draws one 70dp rounded row. The whole row is a single tap target that calls onClick.
 */
@Composable
private fun ClickItem(
    title: String,
    content: String = "",
    showIcon: Boolean = true,
    onClick: () -> Unit
) {
    // clip is applied before background, so the 15dp rounded corners shape both the fill and the
    // click ripple.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(15.dp))
            .background(
                color = colorResource(id = R.color.bg26)
            )
            .height(70.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .clickable {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(text = title, color = Color.White, fontSize = 16.sp)
        // This weighted spacer takes all the free width, which pushes the value and the icon to
        // the row's right end.
        Spacer(modifier = Modifier.weight(1f))
        Text(text = content, color = Color.White, fontSize = 16.sp)
        if (showIcon) {
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = "avatar",
                modifier = Modifier
                    .clip(CircleShape)
                    .size(16.dp),
            )
        } else {
            // Uses the same 16dp size as the arrow, so rows with and without an icon end at the
            // same point.
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}
