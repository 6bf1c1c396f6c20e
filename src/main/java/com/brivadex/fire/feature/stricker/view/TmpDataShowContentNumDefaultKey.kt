/*
 * Ignores its argument and returns null as every item's key.
 */
package com.brivadex.fire.feature.stricker.view

object TmpDataShowContentNumDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
