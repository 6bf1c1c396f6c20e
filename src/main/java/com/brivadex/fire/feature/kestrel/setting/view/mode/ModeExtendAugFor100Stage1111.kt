/*
 * Records where a press lands by writing its offset into the pressOffset state shared with whoever
 * created this handler.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ModeExtendAugFor100Stage1111(
    private val pressOffset: MutableState<Offset>
) {
    suspend operator fun invoke(scope: PressGestureScope, offset: Offset) {
        pressOffset.value = offset
    }
}
