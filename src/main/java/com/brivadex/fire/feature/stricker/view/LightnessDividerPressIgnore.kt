/*
 * A press callback that does nothing with the offset it receives.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.ui.geometry.Offset

internal object LightnessDividerPressIgnore : (Offset) -> Unit {
    override fun invoke(offset: Offset) {}
}
