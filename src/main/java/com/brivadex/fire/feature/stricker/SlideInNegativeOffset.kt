/*
 * Negates the full height, so entering content starts one height above.
 */
package com.brivadex.fire.feature.stricker

object SlideInNegativeOffset: (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = -fullHeight
}
