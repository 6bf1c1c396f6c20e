/*
 * Lookup tables that translate between flame modes, device byte codes and Compose colors.
 * FlameModeValueMap and ValueFlameModeMap are inverse maps between modes and their protocol codes,
 * so a code added to one must be added to the other. The numbered StrickerBasicColor constants
 * feed both rainbow maps, which turn codes 0–8 into colors and back. StrickerRainbowBean reads
 * frame bytes through totalRainbowColorMap.
 */
package com.brivadex.fire.feature.stricker.bean

import androidx.compose.ui.graphics.Color

/**
 * Single color, rainbow and dynamic rainbow use codes 0x0A, 0x08 and 0x09, while the eight basic
 * modes take 0x00–0x07 in order.
 */
val FlameModeValueMap = mapOf(
    FlameMode.SingleColor to 0x0A,// 单色
    FlameMode.Rainbow to 0x08,// 七彩
    FlameMode.DynamicRainbow to 0x09,// 幻彩
    FlameMode.BASIC_1 to 0x00,
    FlameMode.BASIC_2 to 0x01,
    FlameMode.BASIC_3 to 0x02,
    FlameMode.BASIC_4 to 0x03,
    FlameMode.BASIC_5 to 0x04,
    FlameMode.BASIC_6 to 0x05,
    FlameMode.BASIC_7 to 0x06,
    FlameMode.BASIC_8 to 0x07,
)

/**
 * Reverse of FlameModeValueMap, so a byte outside 0x00–0x0A has no entry and the lookup returns
 * null.
 */
val ValueFlameModeMap = mapOf(
    0x0A to FlameMode.SingleColor,
    0x08 to FlameMode.Rainbow,
    0x09 to FlameMode.DynamicRainbow,
    0x00 to FlameMode.BASIC_1,
    0x01 to FlameMode.BASIC_2,
    0x02 to FlameMode.BASIC_3,
    0x03 to FlameMode.BASIC_4,
    0x04 to FlameMode.BASIC_5,
    0x05 to FlameMode.BASIC_6,
    0x06 to FlameMode.BASIC_7,
    0x07 to FlameMode.BASIC_8,
)

/**
 * Eight colors in the same slot order as StrickerBasicColors, but slots 1, 4, 6 and 7 hold
 * different values.
 */
val StrickerBasicColorsFromDevice = arrayListOf(
    Color(0xFFFF0000),
    Color(0xFFFF1F00),
    Color(0xFFFFFF00),
    Color(0xFF00FF00),
    Color(0xFF007F54),
    Color(0xFF0000FF),
    Color(0xFF7F007F),
    Color(0xFFB69CA9)
)

/**
 * Holds StrickerBasicColor1 through StrickerBasicColor8 in order, so index i is the color for
 * rainbow code i+1.
 */
val StrickerBasicColors = arrayListOf(
    Color(0xFFFF0000),
    Color(0xFFFF7F00),
    Color(0xFFFFFF00),
    Color(0xFF00FF00),
    Color(0xFF00FFFF),
    Color(0xFF0000FF),
    Color(0xFFFF00FF),
    Color(0xFFFFFFFF)
)

/**
 * Same as StrickerBasicColors with the final white entry dropped, leaving seven colors.
 */
val StrickerBasicColorsNoWhite = arrayListOf(
    Color(0xFFFF0000),
    Color(0xFFFF7F00),
    Color(0xFFFFFF00),
    Color(0xFF00FF00),
    Color(0xFF00FFFF),
    Color(0xFF0000FF),
    Color(0xFFFF00FF)
)

/**
 * Fully transparent color for code 0. All nine constants differ, so each is a distinct key in
 * totalRainbowCommandTMap.
 */
val StrickerBasicColor0 = Color(0x00000000)
val StrickerBasicColor1 = Color(0xFFFF0000)
val StrickerBasicColor2 = Color(0xFFFF7F00)
val StrickerBasicColor3 = Color(0xFFFFFF00)
val StrickerBasicColor4 = Color(0xFF00FF00)
val StrickerBasicColor5 = Color(0xFF00FFFF)
val StrickerBasicColor6 = Color(0xFF0000FF)
val StrickerBasicColor7 = Color(0xFFFF00FF)
val StrickerBasicColor8 = Color(0xFFFFFFFF)

/**
 * StrickerRainbowBean falls back to StrickerBasicColor1 when a byte has no entry here.
 */
val totalRainbowColorMap = mapOf(
    0x00 to StrickerBasicColor0,
    0x01 to StrickerBasicColor1,
    0x02 to StrickerBasicColor2,
    0x03 to StrickerBasicColor3,
    0x04 to StrickerBasicColor4,
    0x05 to StrickerBasicColor5,
    0x06 to StrickerBasicColor6,
    0x07 to StrickerBasicColor7,
    0x08 to StrickerBasicColor8
)

/**
 * Inverse of totalRainbowColorMap. A Color that is not one of these nine exact values, such as
 * slot 1 of StrickerBasicColorsFromDevice, gives null.
 */
val totalRainbowCommandTMap = mapOf(
    StrickerBasicColor0 to 0,
    StrickerBasicColor1 to 1,
    StrickerBasicColor2 to 2,
    StrickerBasicColor3 to 3,
    StrickerBasicColor4 to 4,
    StrickerBasicColor5 to 5,
    StrickerBasicColor6 to 6,
    StrickerBasicColor7 to 7,
    StrickerBasicColor8 to 8
)
