package com.brivadex.fire.feature.stricker

object SlideInPositiveOffset: (Int) -> Int {
    /**
     * Enters from one full height below: height 80 gives offset 80.
     */
    override fun invoke(p1: Int): Int = p1
}
