/*
 * Forwards each message to a Handler.Callback held only weakly. Once the callback is collected,
 * messages are silently dropped.
 */
package com.brivadex.fire

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * A null looper throws a NullPointerException here, despite the nullable parameter type.
 */
open class WeakHandler(looper: Looper?, cb: Handler.Callback?) : Handler(looper!!) {
    private var activityWeakReference: WeakReference<Callback?> = WeakReference(cb)

    fun setCallback(cb: Handler.Callback?) {
        activityWeakReference = WeakReference(cb)
    }

    override fun handleMessage(msg: Message) {
        activityWeakReference.get()?.handleMessage(msg)
    }
}
