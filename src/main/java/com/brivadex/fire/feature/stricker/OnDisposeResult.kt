/*
 * Effect disposal handle that unregisters the given observer from the given owner's lifecycle.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class OnDisposeResult(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        // Must be the same owner and instance that were registered.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
