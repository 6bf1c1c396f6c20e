/*
 * Empties the shared chosen-state map; groups then read as unchosen until re-registered.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.snapshots.SnapshotStateMap

class ClearGroups(val groupChosenMap: SnapshotStateMap<Long, Boolean>) : () -> Unit {
    override fun invoke() {
        groupChosenMap.clear()
    }
}
