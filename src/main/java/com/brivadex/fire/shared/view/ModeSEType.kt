/*
 * Fire modes with display text and command code; same as ModeType minus AUG (0x5).
 */
package com.brivadex.fire.shared.view

enum class ModeSEType(val content: String, val command: Int) {
    SAFE("SAFE", 0x1),
    SEMI("SEMI", 0x2),
    AUTO("AUTO", 0x3),
    BURST("BURST", 0x4),
    BINARY("BINARY", 0x6),
    SNIPER("SNIPER", 0x7),

}
