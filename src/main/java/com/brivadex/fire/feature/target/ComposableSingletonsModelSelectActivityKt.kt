/*
 * Holds one shared composable lambda that draws the start_game string as white 16sp text, for use
 * as the content slot of a row-based container such as a button.
 */
package com.brivadex.fire.feature.target

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R

internal object ComposableSingletonsModelSelectActivityKt {
  val `lambda-1`: @Composable RowScope.() -> Unit = { Text(
    text = stringResource(R.string.start_game),
    color = Color.White,
    fontSize = 16.sp
  ) }
}
