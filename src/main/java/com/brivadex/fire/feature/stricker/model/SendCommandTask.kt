/*
 * Wraps one byte command; invoking it suspends while the bytes go out through the view model's
 * bleDataSource.
 */
package com.brivadex.fire.feature.stricker.model

internal class SendCommandTask(
    private val model: StrickerSettingViewModel,
    private val data: ByteArray,
) {
    suspend operator fun invoke() {
        model.bleDataSource.sendCommand(data)
    }
}
