/*
 * Cancel handler with no arguments. It sets the shared touch state to CANCEL, overwriting whatever
 * DOWN or UP an earlier callback left.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.runtime.MutableState
import com.brivadex.fire.shared.view.TouchState

internal class SlideViewForFirstCancel(
    private val touchState: MutableState<TouchState>,
) : () -> Unit {

    override fun invoke() {
        touchState.value = TouchState.CANCEL
    }
}
