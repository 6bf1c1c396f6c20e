/*
 * Immutable value pairing a StrickerItem with an integer index.
 */
package com.brivadex.fire.feature.stricker.bean

data class  TmpStrickerItem(
    val index:Int,
    val strickerItem: StrickerItem
)
