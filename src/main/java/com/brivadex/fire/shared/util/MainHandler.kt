package com.brivadex.fire.shared.util

import android.os.Handler
import android.os.Looper

/** One shared Handler on the main looper. */
object MainHandler {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun getInstance(): Handler = handler
}
