/*
 * Lists fourteen language codes matching OTANoteBean's property names in the same order.
 */
@file:JvmName("OTAKt")

package com.brivadex.fire.feature.ota.bean

val noteLanguageList = arrayOf(
    "en",
    "ja",
    "ko",
    "de",
    "fr",
    "th",
    "pt",
    "es",
    "pl",
    "cs",
    "hu",
    "tw",
    "zh",
    "it",
)
