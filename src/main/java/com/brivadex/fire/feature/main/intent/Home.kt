/*
 * Defines the home tab: its navigation route, the icon for the selected and unselected states, and
 * its label string resource.
 */
package com.brivadex.fire.feature.main.intent

import com.brivadex.fire.R

internal object Home : MainDestination {
    override val route: String = "home"
    override val iconSelect: Int = R.drawable.ic_tab_home_selected
    override val iconNormal: Int = R.drawable.ic_tab_home_normal
    override val name: Int = R.string.tab_home
}
