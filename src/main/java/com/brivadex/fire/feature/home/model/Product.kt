/*
 * Describes one home tile (its intent type plus name and icon resource ids) and doubles as an
 * IUiIntent.
 */
package com.brivadex.fire.feature.home.model

import com.brivadex.fire.shared.intent.IUiIntent

data class Product(
    val type:HomeIntentType,
    val name:Int,
    val icon:Int
) : IUiIntent
