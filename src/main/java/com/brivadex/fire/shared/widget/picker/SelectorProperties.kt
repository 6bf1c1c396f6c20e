package com.brivadex.fire.shared.widget.picker

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * Interface exposed by the selector
 */
interface SelectorProperties {
    /**
     * Background of the selector
     */
    @Composable
    fun color(): State<Color>

    /**
     * Border of the selector
     */
    @Composable
    fun border(): State<BorderStroke>

    /**
     * Shape of the selector
     */
    @Composable
    fun shape(): State<Shape>

    /**
     * Enable or disable the selector
     */
    @Composable
    fun enabled(): State<Boolean>
}
