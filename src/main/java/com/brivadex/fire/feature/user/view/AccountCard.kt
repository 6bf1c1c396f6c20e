/*
 * Shows a full-width, clickable account row: a 50 dp circular avatar, an 8 dp gap, then a white
 * label. The avatar is loaded from the user's picture when one is set and otherwise comes from the
 * bundled default drawable. The label is the nickname, or a login prompt when there is no
 * nickname.
 */
package com.brivadex.fire.feature.user.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.brivadex.fire.R
import com.brivadex.fire.feature.user.bean.UserInfo

/**
 * Renders the card from the given UserInfo; onClick defaults to a no-op, so the card stays
 * clickable but does nothing unless a handler is passed.
 */
@Composable
fun AccountCard(userInfo: UserInfo, onClick: () -> Unit = {}) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                // The click area is the whole Box, which fills the parent's width, so taps
                // anywhere across the row reach onClick, not only taps on the avatar or text.
                onClick()
            },
        contentAlignment = Alignment.TopStart

    ) {
        Row(
            modifier = Modifier.background(Color.Transparent),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A non-null userPic is handed to Coil as the request data; a null one skips the
            // network request entirely and draws the default drawable directly.
            if (userInfo.userPic != null) {
                val context = LocalContext.current
                val imageRequest = ImageRequest.Builder(context)
                    .data(userInfo.userPic)
                    .crossfade(true)
                    .build()
                // The default avatar also serves as the placeholder, so the circle shows it until
                // the image arrives and then crossfades. Crop scaling fills the 50 dp circle
                // without letterboxing.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(50.dp),
                    placeholder = painterResource(R.drawable.ic_default_avatar),
                    contentScale = ContentScale.Crop
                )
            } else
                Image(
                    painter = painterResource(R.drawable.ic_default_avatar),
                    contentDescription = "avatar",
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(50.dp)
                )
            // This gap sits between the avatar and the label in both branches, since the avatar
            // branches above always draw something.
            Spacer(modifier = Modifier.width(8.dp))
            // The row background is transparent, so the white text is only readable against
            // whatever is drawn behind the card.
            if (userInfo.nickName != null) {
                Text(
                    text = userInfo.nickName,
                    fontSize = 16.sp,
                    style = TextStyle(color = Color.White)
                )
            } else {
                // This runs when nickName is null and shows the login prompt from string resources
                // in the same size and colour as a nickname.
                Text(
                    text = stringResource(R.string.click_to_login),
                    fontSize = 16.sp,
                    style = TextStyle(color = Color.White)
                )
            }
        }
    }
}
