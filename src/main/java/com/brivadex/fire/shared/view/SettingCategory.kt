package com.brivadex.fire.shared.view

/**
 * @Description 设置项
 */
data class SettingCategory(
    val categoryIcon: Int,
    val title: String
)
