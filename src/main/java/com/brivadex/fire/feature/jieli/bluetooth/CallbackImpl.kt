/*
 * Single-method contract that is handed one callback of type T at a time.
 */
package com.brivadex.fire.feature.jieli.bluetooth

internal interface CallbackImpl<T> {
    fun onCallback(callback: T)
}
