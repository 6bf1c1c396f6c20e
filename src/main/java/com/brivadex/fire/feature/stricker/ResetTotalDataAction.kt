/*
 * Callback that runs the activity's total-data reset inside a coroutine in the activity's
 * lifecycle scope.
 */
package com.brivadex.fire.feature.stricker

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ResetTotalDataAction(
    private val activity: StrickerMainActivityNew
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch { activity.resetViewModelTotalData() }
    }
}
