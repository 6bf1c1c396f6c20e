/*
 * Draws a full-width, transparent bar 62dp high with a white 18sp title. When a click callback is
 * given, it also draws a back icon at the start edge that calls the callback when tapped.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R

@Composable
fun TopAppBar(
    title: String,
    onClick: (() -> Unit)? = null,
) {
    Box(
        modifier = Modifier.fillMaxWidth()
            .height(62.dp)
            .background(Color.Transparent)
    ) {
        // With a null onClick no icon is drawn, so the bar shows only the title.
        onClick?.let {
            // Padding comes after size, so the 16dp side insets are taken from the 60dp box,
            // leaving 28dp of width for the icon and for the clickable area.
            Image(
                modifier = Modifier.size(60.dp)
                    .padding(horizontal = 16.dp)
                    .align(Alignment.CenterStart)
                    .clickable { it() },
                painter = painterResource(R.drawable.ic_back_white),
                contentDescription = null,
                contentScale = ContentScale.Inside,
            )
        }


        // The title is aligned to the whole Box, so it stays centered whether or not the icon is
        // present.
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = title,
            color = Color.White,
            fontSize = 18.sp,
        )
    }
}
