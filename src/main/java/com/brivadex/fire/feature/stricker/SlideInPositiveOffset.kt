/*
 * Returns the full height, so entering content starts one height below.
 */
package com.brivadex.fire.feature.stricker

object SlideInPositiveOffset: (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = fullHeight
}
