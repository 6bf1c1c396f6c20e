/*
 * Two display states for an item: normal or chosen.
 */
package com.brivadex.fire.feature.stricker

enum class ItemStatus{
    NORMAL,
    CHOSEN
}
