package com.brivadex.fire.feature.stricker

import androidx.lifecycle.Observer

/**
 * Observer that forwards every emitted value to [observer]. 可复用的Observer
 */
internal class EventObserver(
    private val observer: (Any?) -> Unit
) : Observer<Any?> {

    /**
     * Null events are forwarded too, so the wrapped lambda must accept null.
     */
    override fun onChanged(event: Any?) {
        observer(event)
    }
}
