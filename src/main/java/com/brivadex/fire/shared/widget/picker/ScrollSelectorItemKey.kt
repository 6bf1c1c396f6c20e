/*
 * Returns the string at a list index for use as a lazy-list item key.
 */
package com.brivadex.fire.shared.widget.picker

internal class ScrollSelectorItemKey(
    private val items: List<String>,
) : (Int) -> String {
    override fun invoke(index: Int): String = items[index]
}
