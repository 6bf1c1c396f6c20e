/*
 * Suspend callback that writes each received index into the shared MutableState, overwriting any
 * earlier value.
 */
package com.brivadex.fire.shared.widget.picker

import androidx.compose.runtime.MutableState

private class FirstVisibleIndexAction(private val firstVisibleItemIndex: MutableState<Int>) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) {
        firstVisibleItemIndex.value = index
    }
}
