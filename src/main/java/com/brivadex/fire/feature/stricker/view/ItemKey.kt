/*
 * The row key comes from the supplied function applied to index and items[index].
 */
package com.brivadex.fire.feature.stricker.view

class ItemKey(private val key: (Int, Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
