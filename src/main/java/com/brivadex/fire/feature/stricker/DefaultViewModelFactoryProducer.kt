/*
 * Supplies the activity's default ViewModel factory, reading the activity property again on every
 * call.
 */
package com.brivadex.fire.feature.stricker

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory?> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
