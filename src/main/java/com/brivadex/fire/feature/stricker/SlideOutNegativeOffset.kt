/*
 * Returns the full height, so exiting content moves down one full height.
 */
package com.brivadex.fire.feature.stricker

object SlideOutNegativeOffset: (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = fullHeight
}
