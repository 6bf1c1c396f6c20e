/*
 * Holds one non-null note string per language code, one property for each of the fourteen codes in
 * noteLanguageList.
 */
package com.brivadex.fire.feature.ota.bean

data class OTANoteBean(
    val en: String,
    val ja: String,
    val ko: String,
    val de: String,
    val fr: String,
    val th: String,
    val pt: String,
    val es: String,
    val pl: String,
    val cs: String,
    val hu: String,
    val tw: String,
    val zh: String,
    val it: String,
)
