/*
 * Draws a fixed-height toolbar row with a back icon on the left, a title group in the middle and a
 * signal image on the right. The title depends on firmwareVersion. A positive value shows the
 * version label, the number itself and, when showNewVersionTips is set, a small red dot. Zero or
 * less shows the statistics label. Taps reach the caller only through onBackClick.
 */
package com.brivadex.fire.feature.kestrel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.theme.MyColor

@Composable
fun KestrelToolBar(
    modifier: Modifier,
    signalRes: Int,
    firmwareVersion: Int,
    showNewVersionTips: Boolean,
    onBackClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(MyColor.color23),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // Padding comes before clickable in the chain, so only the 24 dp icon is tappable and the
        // 17 dp gap is not.
        Image(
            painter = painterResource(R.drawable.ic_back_white),
            contentDescription = "",
            modifier = Modifier.padding(start = 17.dp)
                .size(24.dp)
                .clickable { onBackClick() },
            contentScale = ContentScale.Inside,
        )
        // This spacer and its twin after the title split the leftover width equally around the
        // title group.
        Spacer(modifier = Modifier.weight(1f))
        // For example, firmwareVersion 3 gives the version label followed by "3", while 0 or a
        // negative value gives the statistics label with no number.
        val text = if (firmwareVersion > 0) stringResource(R.string.version) else stringResource(R.string.statistics)
        Text(
            text = text,
            modifier = Modifier.padding(5.dp),
            color = Color.White,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        if (firmwareVersion > 0) {
            Text(
                text = firmwareVersion.toString(),
                modifier = Modifier.padding(5.dp),
                color = Color.White,
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )
            // The dot sits inside the version check, so showNewVersionTips does nothing when
            // firmwareVersion is 0 or less.
            if (showNewVersionTips) {
                Spacer(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(Color.Red)
                )
            }
        }
        Spacer(modifier = Modifier.weight(1f))
        // signalRes must be a drawable resource id, and FillBounds stretches it to the 32 dp box.
        Image(
            painter = painterResource(signalRes),
            contentDescription = "",
            modifier = Modifier.padding(end = 18.dp)
                .size(32.dp),
            contentScale = ContentScale.FillBounds,
        )
    }
}
