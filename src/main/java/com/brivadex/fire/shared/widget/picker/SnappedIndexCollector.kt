/*
 * On every emitted value, computes the snapped item index from the snapper layout, logs it with
 * the list's first visible index and offset, and stores what onScrollFinished returns for that
 * index in flingIndex.
 */
package com.brivadex.fire.shared.widget.picker

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import dev.chrisbanes.snapper.LazyListSnapperLayoutInfo
import kotlinx.coroutines.flow.FlowCollector

internal class SnappedIndexCollector(
    private val snapperLayoutInfo: LazyListSnapperLayoutInfo,
    private val lazyListState: LazyListState,
    private val onScrollFinished: (Int) -> Int?,
    private val startIndex: Int,
    private val flingIndex: MutableState<Int?>,
) : FlowCollector<Boolean> {
    /**
     * The Boolean itself is ignored. A null snapped index falls back to startIndex, and a null
     * from onScrollFinished sets flingIndex to null.
     */
    override suspend fun emit(value: Boolean) {
        Log.d(
            "WheelPicker",
            "LaunchedEffect calculateSnappedItemIndex: ${
                calculateSnappedItemIndex(
                    snapperLayoutInfo
                )
            },firstVisibleItemScrollOffset:${lazyListState.firstVisibleItemScrollOffset},firstVisibleItemIndex:${lazyListState.firstVisibleItemIndex}"
        )
        // Stores the index returned by onScrollFinished as the fling index once scrolling settles.
        flingIndex.value =
            onScrollFinished(
                calculateSnappedItemIndex(snapperLayoutInfo) ?: startIndex
            )
    }
}
