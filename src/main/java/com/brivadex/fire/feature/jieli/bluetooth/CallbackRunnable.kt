package com.brivadex.fire.feature.jieli.bluetooth

internal class CallbackRunnable<T>(
    private val callbacks: MutableList<T>,
    private val impl: CallbackImpl<T>?
) : Runnable {
    override fun run() {
        // Does nothing when callbacks is empty or impl is null; each callback gets impl once, in
        // list order.
        if (callbacks.isNotEmpty() && impl != null) {
            // Iterate over a snapshot so callbacks may modify the original list
            val list: MutableList<T> = ArrayList<T>()
            list.addAll(callbacks)
            for (callback in list) {
                impl.onCallback(callback)
            }
        }
    }
}
