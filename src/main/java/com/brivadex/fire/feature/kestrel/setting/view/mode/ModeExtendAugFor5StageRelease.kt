/*
 * Release handler taking an Offset that does nothing and returns Unit for any position.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.ui.geometry.Offset

internal object ModeExtendAugFor5StageRelease : (Offset) -> Unit {

    override fun invoke(position: Offset) = Unit
}
