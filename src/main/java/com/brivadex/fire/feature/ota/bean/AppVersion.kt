/*
 * Holds one app release's version string, numeric version number, download URL and type.
 */
package com.brivadex.fire.feature.ota.bean

data class AppVersion(
    val appVersion: String,
    val versionNum: Float,
    val downloadUrl: String,
    val versionType: String
)
