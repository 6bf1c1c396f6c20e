/*
 * Carries a user's profile fields and token. Every field is nullable with a null default, so any
 * subset can be given and the rest stay null.
 */
package com.brivadex.fire.feature.user.bean

data class UserInfo(
    val id: String? = null,
    val userMobile: String? = null,
    val userEmail: String? = null,
    val userType: Int? = null,
    val nickName: String? = null,
    val userPic: String? = null,
    val sex: Int? = null,
    val userToken: String? = null,
)
