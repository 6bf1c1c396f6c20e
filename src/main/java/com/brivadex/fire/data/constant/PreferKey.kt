/*
 * String key constants; token equals the top-level TOKEN, both "token".
 */
package com.brivadex.fire.data.constant

object PreferKey {
    const val token = "token"
    const val language = "language"
    const val user = "user"
    const val firstOpen = "firstOpen"
}
