/*
 * Immutable holder for one integer count; change it through copy().
 */
package com.brivadex.fire.feature.kestrel.model

data class CounterModel(
    val count:Int
)
