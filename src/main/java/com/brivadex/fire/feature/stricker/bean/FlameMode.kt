/*
 * Enumerates eleven flame modes, eight of them numbered BASIC_1 to BASIC_8.
 */
package com.brivadex.fire.feature.stricker.bean

enum class FlameMode {
    SingleColor,
    Rainbow,
    DynamicRainbow,
    BASIC_1,
    BASIC_2,
    BASIC_3,
    BASIC_4,
    BASIC_5,
    BASIC_6,
    BASIC_7,
    BASIC_8,
}
