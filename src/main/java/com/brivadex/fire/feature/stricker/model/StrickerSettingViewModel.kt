package com.brivadex.fire.feature.stricker.model

/**
 * Exactly 23 characters, the tag length limit on older Android versions.
 */
private const val TAG = "StrickerSettingViewMode"
