package com.brivadex.fire.feature.stricker.view

/**
 * Ignores its argument and always returns null, whatever the item is.
 */
object TmpDataShowContentNumDefaultKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
