package com.brivadex.fire.shared

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs the block given to onLifeResume each time the observed lifecycle reaches ON_RESUME.
 */
class ComposeLifecycleObserver : LifecycleEventObserver {
    private var onResume: (() -> Unit)? = null

    fun onLifeResume(block: () -> Unit) {
        onResume = block
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) onResume?.invoke()
    }
}
