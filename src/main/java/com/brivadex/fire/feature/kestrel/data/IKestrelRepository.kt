/*
 * Declares suspend operations that return results through callbacks: online state, signal
 * strength, categorized device data and update-dialog handling.
 */
package com.brivadex.fire.feature.kestrel.data

interface IKestrelRepository {

    suspend fun listenDeviceOnline(isOnline: (Boolean) -> Unit)

    suspend fun fetchDeviceInfo(onRssi: (Int) -> Unit)

    /**
     * Each callback gets an Int paired with an untyped value, so callers must cast the second
     * argument themselves.
     */
    suspend fun listenDeviceData(
        onMainData: (Int, Any) -> Unit,
        onDashBoardData: (Int, Any) -> Unit,
        onSettingData: (Int, Any) -> Unit,
        onSensorData: (Int, Any) -> Unit
    )

    suspend fun checkIfShowUpdateDialog(deviceVersionCode: Int, onServerVersion: (Int, String?) -> Unit)

    suspend fun dismissUpdateDialog(ignoreVersionCode: Int, ignoreAddress: String)

}
