/*
 * Negates the full height, so exiting content moves up one full height.
 */
package com.brivadex.fire.feature.stricker

object SlideOutPositiveOffset: (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = -fullHeight
}
