/*
 * Lifecycle observer that asks the view model for the device battery each time the owner resumes.
 */
package com.brivadex.fire.feature.stricker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ResumeBatteryObserver(
    private val activity: StrickerMainActivityNew
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Other lifecycle events are ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            activity.viewModel.requestDeviceBattery()
        }
    }
}
