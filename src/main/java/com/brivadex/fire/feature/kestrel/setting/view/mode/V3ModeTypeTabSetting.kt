package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable

/**
 * Ignores the tab positions and emits nothing, so passing it draws no content.
 */
internal val lambda_1: @Composable (List<TabPosition>) -> Unit = @Composable {}
