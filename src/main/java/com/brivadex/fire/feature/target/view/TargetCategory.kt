/*
 * Holds one target's settings (the infinity flag, a mutable sleep mode, mac and fixHeader).
 */
package com.brivadex.fire.feature.target.view

data class TargetCategory(
    /**
     * 是否有无限生命
     */
    val haveInfinity: Boolean = true,
    var targetSleepType: TargetSleepType = TargetSleepType.NO_SLEEP,
    val mac: String,
    val fixHeader: String
) {
    // 仅按 mac 判断是否为同一个靶子
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TargetCategory) {
            return false
        }
        return mac == other.mac
    }

    /**
     * Hashes mac alone so that hashCode agrees with equals, and changing targetSleepType leaves a
     * target's place in sets and map keys unchanged.
     */
    override fun hashCode(): Int {
        return mac.hashCode()
    }
}
