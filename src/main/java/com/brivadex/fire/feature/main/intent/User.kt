/*
 * Defines the user tab: its navigation route, the icon for the selected and unselected states, and
 * its label string resource.
 */
package com.brivadex.fire.feature.main.intent

import com.brivadex.fire.R

internal object User : MainDestination {
    override val route: String = "user"
    override val iconSelect: Int = R.drawable.ic_tab_user_selected
    override val iconNormal: Int = R.drawable.ic_tab_user_normal
    override val name: Int = R.string.tab_user
}
