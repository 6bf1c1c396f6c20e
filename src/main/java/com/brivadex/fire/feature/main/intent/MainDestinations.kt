/*
 * Fixed tab order, Home then User, exposed to Java callers as mainTabRowScreenList.
 */
package com.brivadex.fire.feature.main.intent

internal val mainTabRowScreens = listOf(Home, User)

@JvmName("mainTabRowScreenList")
internal fun getMainTabRowScreens() = mainTabRowScreens
