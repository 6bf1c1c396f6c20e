/*
 * Immutable value holding two integer light readings, light1 and light2, with structural equality.
 */
package com.brivadex.fire.feature.stricker.bean

data class StrickerTestBean(
    val light1:Int,
    val light2:Int
)
