/*
 * Yields a null content type for every index, after reading items[index].
 */
package com.brivadex.fire.feature.stricker.view

class ItemContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return items[index]?.let { null }
    }
}
