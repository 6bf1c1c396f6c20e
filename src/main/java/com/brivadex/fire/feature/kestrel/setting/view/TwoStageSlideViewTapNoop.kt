/*
 * Stateless singleton offset callback that performs no action when invoked.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.ui.geometry.Offset

internal object TwoStageSlideViewTapNoop : (Offset) -> Unit {
    override fun invoke(offset: Offset) = Unit
}
