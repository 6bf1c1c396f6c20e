/*
 * Returns contentType of the item at a position; out-of-range indices throw.
 */
package com.brivadex.fire.feature.stricker.view

class TmpDataShowContentNumContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
