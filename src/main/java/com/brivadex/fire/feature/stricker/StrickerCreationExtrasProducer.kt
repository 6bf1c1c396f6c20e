package com.brivadex.fire.feature.stricker

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class StrickerCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    /**
     * The producer's result is non-null by type, so only a null producer triggers the fallback.
     */
    override fun invoke(): CreationExtras {
        // Fall back to the activity's default extras when no producer is given or it yields none
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
