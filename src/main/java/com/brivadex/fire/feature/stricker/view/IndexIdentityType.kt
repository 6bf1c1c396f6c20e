/*
 * Returns the index unchanged as the content type: 5 gives 5.
 */
package com.brivadex.fire.feature.stricker.view

object IndexIdentityType : (Int) -> Int {
    override fun invoke(index: Int): Int {
        return index
    }
}
