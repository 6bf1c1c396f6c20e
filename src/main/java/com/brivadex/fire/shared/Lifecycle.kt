/*
 * Provides a Compose helper that keeps a ComposeLifecycleObserver registered on the current
 * lifecycle owner while the caller is in composition.
 */
package com.brivadex.fire.shared

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner

@Composable
fun rememberLifecycle(): ComposeLifecycleObserver {
    val observer = ComposeLifecycleObserver()
    val lifecycleOwner = LocalLifecycleOwner.current
    // The constant key runs the effect only once, registering the first composition's observer,
    // the same instance remember keeps and returns.
    DisposableEffect(key1 = "lifecycle") {
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    val context = LocalContext.current
    return remember(context) { observer }
}
