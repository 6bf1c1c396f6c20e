/*
 * Forwards the boolean it receives, unchanged, to the view model's active braking update.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import com.brivadex.fire.feature.kestrel.setting.model.SettingViewModel

internal class ActiveBrakingHandler(
    private val viewModel: SettingViewModel,
) : Function1<Boolean, Unit> {
    override operator fun invoke(it: Boolean) {
        viewModel.updateActiveBraking(it)
    }
}
