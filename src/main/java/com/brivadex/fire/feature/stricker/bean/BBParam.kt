package com.brivadex.fire.feature.stricker.bean

/**
 * Defaults describe a 6 mm, 0.25 g projectile; callers may overwrite either.
 */
data class BBParam constructor(
    var bbDiameter: Float = 6.0f, //弹丸直径 单位: mm
    var bbWeight: Float = 0.25f //弹丸重量 单位: g
)
