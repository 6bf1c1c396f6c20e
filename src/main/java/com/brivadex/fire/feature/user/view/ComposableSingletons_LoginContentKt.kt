/*
 * Holds one shared composable that fills a RowScope content slot with the login string in white
 * 18sp text.
 */
package com.brivadex.fire.feature.user.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R

@Suppress("ObjectLiteralToLambda")
internal object ComposableSingletons_LoginContentKt {
  /**
   * Stored as a single val, so every use shares this one lambda.
   */
  val lambda1: @Composable RowScope.() -> Unit = {
    Text(text = stringResource( id = R.string.login), color = Color.White , fontSize = 18.sp)
  }
}
