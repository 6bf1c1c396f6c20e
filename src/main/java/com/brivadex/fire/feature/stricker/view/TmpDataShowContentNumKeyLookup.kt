/*
 * Applies key to the item at a position; out-of-range indices throw.
 */
package com.brivadex.fire.feature.stricker.view

class TmpDataShowContentNumKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
