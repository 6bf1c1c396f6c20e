/*
 * Holds one OTA release's version string, numeric version, download URL and note.
 */
package com.brivadex.fire.feature.ota.bean

data class OTA(
    val otaVersion: String,
    val versionNum: Float,
    val downloadUrl: String,
    val note: String
)
