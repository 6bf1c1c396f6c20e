/*
 * Callable object that takes an offset; invoking it changes no state.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.ui.geometry.Offset

internal object ModeExtendAugFor100Stage1112 {
    operator fun invoke(offset: Offset) {
    }
}
