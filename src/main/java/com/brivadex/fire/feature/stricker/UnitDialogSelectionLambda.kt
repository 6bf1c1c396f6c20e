/*
 * Routes the unit dialog's choice to the view model and the activity's temporary group, based on
 * which unit was clicked.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.MutableState

/**
 * Applies the unit chosen in the unit dialog (0 = muzzle velocity, 1 = rate of fire, 2 = energy)
 * and closes the dialog.
 */
internal class UnitDialogSelectionLambda(
    private val activity: StrickerMainActivityNew,
    private val unitDialogClickIndex: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        when (unitDialogClickIndex.value) {
            0 -> {
                // Choice 0 maps to true and any other choice to false, for both view model and
                // group.
                activity.viewModel.updateUnitMuzzleVelocity(which == 0)
                activity.tmpStrickerGroup.muzzleVelocity.muzzleVelocityType = (which == 0)
            }
            1 -> {
                activity.viewModel.updateUnitROF(which == 0)
                activity.tmpStrickerGroup.rateOfFire.rateOfFireType = (which == 0)
            }
            2 -> {
                activity.viewModel.updateUnitEnergy(which == 0)
                activity.tmpStrickerGroup.kineticEnergy.kineticEnergyType = (which == 0)
            }
        }
        // Reset even when the index matched no branch, e.g. -1, where nothing was applied.
        unitDialogClickIndex.value = -1
    }
}
