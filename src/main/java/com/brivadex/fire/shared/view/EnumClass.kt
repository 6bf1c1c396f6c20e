package com.brivadex.fire.shared.view

/**
 * Each key maps to a position in kestrelModeList, for example 5 maps to index 4 (AUG).
 */
internal val kestrelModeIndexMap = mapOf<Int, Int>(1 to 0, 2 to 1, 3 to 2, 4 to 3, 5 to 4, 6 to 5, 7 to 6)
/**
 * Key 5 is absent because kestrelSEModeList has no AUG entry, so 6 maps to index 4 (BINARY) and 7
 * maps to 5 (SNIPER).
 */
internal val kestrelSEModeIndexMap = mapOf<Int, Int>(1 to 0, 2 to 1, 3 to 2, 4 to 3, 6 to 4, 7 to 5)


internal val kestrelModeList: Array<ModeType> = arrayOf(
    ModeType.SAFE,
    ModeType.SEMI,
    ModeType.AUTO,
    ModeType.BURST,
    ModeType.AUG,
    ModeType.BINARY,
    ModeType.SNIPER
)

internal val kestrelSEModeList: Array<ModeType> = arrayOf(
    ModeType.SAFE,
    ModeType.SEMI,
    ModeType.AUTO,
    ModeType.BURST,
    ModeType.BINARY,
    ModeType.SNIPER
)

internal val normalSelectorAngleForV2 = mapOf<Int, Float>(1 to -90f, 2 to 0f, 3 to 90f)
internal val normalSelectorAngleForV3AK = mapOf<Int, Float>(1 to -25f, 2 to 25f, 3 to 0f)
internal val normalSelectorAngleForV3G36 = mapOf<Int, Float>(1 to -10f, 2 to 29f, 3 to 70f)

internal val magazineList: MutableList<String> = mutableListOf("30", "40", "50", "60", "70", "80", "90", "100")
