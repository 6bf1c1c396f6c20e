/*
 * Flips one group's chosen flag in the shared map, keyed by group id.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.brivadex.fire.feature.stricker.bean.StrickerGroup

class GroupChosenToggle(val groupChosenMap: SnapshotStateMap<Long, Boolean>) :
    (StrickerGroup) -> Unit {
    override fun invoke(strickerGroup: StrickerGroup) {
        // An absent id becomes true, so the first tap chooses the group; a present value is
        // negated.
        if (groupChosenMap.containsKey(strickerGroup.id)) {
            groupChosenMap.get(strickerGroup.id)?.let {
                groupChosenMap[strickerGroup.id] = !it
            }
        } else {
            groupChosenMap[strickerGroup.id] = true
        }
    }
}
