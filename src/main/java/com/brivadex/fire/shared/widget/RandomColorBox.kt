/*
 * Gives a composable Box a random background color that is picked once, then kept across
 * recomposition and saved-state restoration.
 */
package com.brivadex.fire.shared.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.random.Random

/**
 * Each channel is drawn from 0 to 254, and alpha stays opaque.
 */
fun randomColor() = Color(Random.nextInt(255), Random.nextInt(255), Random.nextInt(255))

@Composable
fun rememberRandomColor(): Color = rememberSaveable(
  saver = Saver(
    save = { it.toArgb() },
    restore = { Color(it) },
  ),
) { randomColor() }

@Composable
fun RandomColorBox(
  modifier: Modifier,
  content: @Composable BoxScope.() -> Unit,
) {
  Box(
    modifier
      .background(rememberRandomColor()),
    content = content,
  )
}
