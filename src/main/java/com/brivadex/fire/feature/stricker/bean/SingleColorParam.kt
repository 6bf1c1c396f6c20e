package com.brivadex.fire.feature.stricker.bean

import androidx.compose.ui.graphics.Color

//单色模拟灯时传的参数
data class SingleColorParam(
    val colorMode: FlameMode = FlameMode.SingleColor,
    val color: Color = StrickerBasicColors[0],
    val sendCmd: Boolean = false
)
