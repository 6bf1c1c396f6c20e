/*
 * Names event keys as String constants; each value equals its constant name except
 * scanResultTargetData, whose value is "targetData".
 */
package com.brivadex.fire.data.constant

object EventKey {
    const val reloadUserInfo = "reloadUserInfo"
    const val disconnect = "disconnect"

    const val refreshUserInfo = "refreshUserInfo"

    const val scanResultNew1 = "scanResultNew1"
    const val scanResult = "scanResult"
    const val scanResultTargetData = "targetData"
    const val logout = "logout"
}
