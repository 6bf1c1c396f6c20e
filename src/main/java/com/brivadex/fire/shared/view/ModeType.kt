/*
 * Fire modes pairing display text with a command code; codes run 0x1 to 0x7 without gaps.
 */
package com.brivadex.fire.shared.view

enum class ModeType(val content: String, val command: Int) {
    SAFE("SAFE", 0x1),
    SEMI("SEMI", 0x2),
    AUTO("AUTO", 0x3),
    BURST("BURST", 0x4),
    AUG("AUG", 0x5),
    BINARY("BINARY", 0x6),
    SNIPER("SNIPER", 0x7),

}
