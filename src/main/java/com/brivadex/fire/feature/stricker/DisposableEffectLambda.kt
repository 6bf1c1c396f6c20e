/*
 * Effect body for a DisposableEffect: attaches a battery-on-resume observer to the lifecycle and
 * returns a result that detaches it.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

internal class DisposableEffectLambda(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: StrickerMainActivityNew
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = ResumeBatteryObserver(activity)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Dispose removes this exact observer instance, pairing each add with one removal.
        return OnDisposeResult(lifecycleOwner, observer)
    }
}
