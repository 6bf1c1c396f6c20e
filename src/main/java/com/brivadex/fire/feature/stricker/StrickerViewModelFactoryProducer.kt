/*
 * Hands out the activity's default view-model factory through a zero-argument function, so it fits
 * wherever a factory producer is expected.
 */
package com.brivadex.fire.feature.stricker

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class StrickerViewModelFactoryProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
