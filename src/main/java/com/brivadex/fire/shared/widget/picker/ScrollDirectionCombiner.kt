/*
 * Yields true only when the first flag is true and the second is false.
 */
package com.brivadex.fire.shared.widget.picker

internal class ScrollDirectionCombiner : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(isScrollToTop: Boolean, scrollToLeft: Boolean): Boolean {
        return isScrollToTop && !scrollToLeft
    }
}
