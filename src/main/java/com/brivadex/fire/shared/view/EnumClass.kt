package com.brivadex.fire.shared.view

/**
 * Each key maps to a position in KestrelModeList, for example 5 maps to index 4 (AUG).
 */
internal val KestrelModeIndexMap = mapOf<Int, Int>(1 to 0, 2 to 1, 3 to 2, 4 to 3, 5 to 4, 6 to 5, 7 to 6)
/**
 * Key 5 is absent because KestrelSEModeList has no AUG entry, so 6 maps to index 4 (BINARY) and 7
 * maps to 5 (SNIPER).
 */
internal val KestrelSEModeIndexMap = mapOf<Int, Int>(1 to 0, 2 to 1, 3 to 2, 4 to 3, 6 to 4, 7 to 5)


internal val KestrelModeList: Array<ModeType> = arrayOf(
    ModeType.SAFE,
    ModeType.SEMI,
    ModeType.AUTO,
    ModeType.BURST,
    ModeType.AUG,
    ModeType.BINARY,
    ModeType.SNIPER
)

internal val KestrelSEModeList: Array<ModeType> = arrayOf(
    ModeType.SAFE,
    ModeType.SEMI,
    ModeType.AUTO,
    ModeType.BURST,
    ModeType.BINARY,
    ModeType.SNIPER
)

internal val NormalSelectorAngleForV2 = mapOf<Int, Float>(1 to -90f, 2 to 0f, 3 to 90f)
internal val NormalSelectorAngleForV3AK = mapOf<Int, Float>(1 to -25f, 2 to 25f, 3 to 0f)
internal val NormalSelectorAngleForV3G36 = mapOf<Int, Float>(1 to -10f, 2 to 29f, 3 to 70f)

internal val MagazineList: MutableList<String> = mutableListOf("30", "40", "50", "60", "70", "80", "90", "100")
