/*
 * Holds three non-null agreement URL strings, distinguished only by their suffixes.
 */
package com.brivadex.fire.feature.user.bean

data class Agreement(
    val agreementUrl: String,
    val agreementUrlCt: String,
    val agreementUrlEn: String
)
