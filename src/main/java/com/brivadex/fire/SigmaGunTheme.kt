/*
 * Holds the app's Compose styling. SigmaGunTheme wraps content in a Material theme built from the
 * app's colours and shapes, and SplashScreen draws a centred banner image above the app's name.
 */
package com.brivadex.fire

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.brivadex.fire.theme.MyColor
import com.brivadex.fire.theme.Shapes

/** The app's Compose theme: dark colours on the app's background, the app's shapes. */
@Composable
fun SigmaGunTheme(content: @Composable () -> Unit) {
    // Primary comes from MyColor.Blue0690, while background and surface share MyColor.Color26, so
    // Material surfaces match the screen background.
    MaterialTheme(
        colors = darkColors(primary = MyColor.Blue0690, background = MyColor.Color26, surface = MyColor.Color26),
        shapes = Shapes,
        content = content,
    )
}

/** The splash: the banner and the app's name on the app's background. */
@Composable
fun SplashScreen() {
    Column(
        modifier = Modifier.fillMaxSize().background(MyColor.Color26),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With contentDescription null, accessibility services skip the banner and read only the
        // name below it.
        Image(painter = painterResource(R.drawable.ic_banner), contentDescription = null)
        Text(text = stringResource(R.string.app_name), color = Color.White)
    }
}
