/*
 * Keys list rows by position: index 3 yields key 3.
 */
package com.brivadex.fire.feature.stricker.view

object IndexIdentityKey : (Int) -> Int {
    override fun invoke(index: Int): Int {
        return index
    }
}
