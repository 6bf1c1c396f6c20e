/*
 * Contract each main tab implements: a route plus resource ids for its selected icon, normal icon
 * and label.
 */
package com.brivadex.fire.feature.main.intent

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal interface MainDestination {
    val route: String

    @get:DrawableRes
    val iconSelect: Int

    @get:DrawableRes
    val iconNormal: Int

    @get:StringRes
    val name: Int
}
