/*
 * Gathers String key constants, each value equal to its constant name; targetData has the same
 * string as EventKey.scanResultTargetData, so the two keys match.
 */
package com.brivadex.fire.data.constant

object ExtraKey {
    const val gameMode = "gameMode"
    const val targetData = "targetData"
    const val selectedTargets = "selectedTargets"
    const val result = "result"
    const val preview = "preview"
    const val parameterSettings = "parameterSettings"
    const val player = "player"
    const val isCallback = "isCallback"
    const val canToggleSleep = "canToggleSleep"
    const val startReadyTime = "startReadyTime"
    const val hitResult = "hitResult"
    const val showInfinity = "showInfinity"
    const val sendStopMsg = "sendStopMsg"
}
