/*
 * Marks every group already in the map as chosen; ids never registered stay absent.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.snapshots.SnapshotStateMap

class SelectAllGroups(val groupChosenMap: SnapshotStateMap<Long, Boolean>) : () -> Unit {
    override fun invoke() {
        groupChosenMap.entries.forEach {
            groupChosenMap[it.key] = true
        }
    }
}
