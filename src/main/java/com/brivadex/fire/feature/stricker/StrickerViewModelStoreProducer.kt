/*
 * Hands out the activity's view-model store, so view models obtained through it are kept per
 * activity.
 */
package com.brivadex.fire.feature.stricker

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StrickerViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
