/*
 * Holds the current and total BB counts as an immutable pair.
 */
package com.brivadex.fire.feature.stricker.bean

data class BeanBBCounter(
    val currentBB: Int, //当前弹丸数量
    val totalBB: Int //总弹丸数量
)
