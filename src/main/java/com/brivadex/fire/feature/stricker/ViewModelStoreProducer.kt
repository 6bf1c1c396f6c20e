/*
 * Supplies the activity's ViewModelStore, so that view models are held in that activity's store.
 */
package com.brivadex.fire.feature.stricker

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore?> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
