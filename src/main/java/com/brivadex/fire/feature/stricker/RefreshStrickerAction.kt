/*
 * Starts a stricker refresh in the given scope without waiting, so repeated calls launch separate,
 * possibly overlapping refreshes that share one refreshing flag.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshStrickerAction(
    private val refreshScope: CoroutineScope,
    private val activity: StrickerSettingActivityNew,
    private val refreshing: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        refreshScope.launch {
            refreshStricker(activity, refreshing)
        }
    }
}
