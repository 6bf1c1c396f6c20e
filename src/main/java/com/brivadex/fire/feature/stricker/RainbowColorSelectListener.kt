/*
 * Applies a colour picked in the rainbow dialog and sends it to the device over BLE. The shared
 * isDynamicDialog state picks the dynamic or static colour map and command. The map is copied, the
 * chosen colour is written at the selected slot, and every colour is converted to its command
 * value. After a send, dialogClickIndex is reset to -1.
 */
package com.brivadex.fire.feature.stricker

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.feature.stricker.bean.totalRainbowColorMap
import com.brivadex.fire.feature.stricker.bean.totalRainbowCommandTMap

class RainbowColorSelectListener(
    private val activity: StrickerSettingActivityNew,
    private val dialogClickIndex: MutableState<Int>,
    private val isDynamicDialog: MutableState<Boolean>
) : Function2<Int, Int, Unit> {
    override fun invoke(selectedIndex: Int, originClickIndex: Int) {
        // A -1 in either index means no slot is active, and returning here also skips the reset at
        // the end.
        if (originClickIndex == -1) {
            return
        }
        if (dialogClickIndex.value == -1) {
            return
        }
        // 根据当前对话框类型判断是否更新动态颜色
        if (isDynamicDialog.value) {
            // 动态灯模式，更新动态彩虹颜色数组
            var clickIndex = originClickIndex
            // Index 8 is remapped so that the lookup key clickIndex + 1 becomes 0 instead of 9.
            if (clickIndex == 8) {
                clickIndex = -1
            }
            // The view model's map is copied into a new insertion-ordered map, so an overwritten
            // slot keeps its position; an index with no colour changes nothing.
            val newRainbowMap = mutableMapOf<Int, Color?>().apply {
                putAll(activity.viewModel.dynamicRainbowColorMap)
                totalRainbowColorMap[clickIndex + 1]?.let { this[selectedIndex] = it }
            }.values.map { color -> totalRainbowCommandTMap[color]!! }.toMutableList()

            // Non-zero codes move to the front and zeros pad the list to eight, so [3, 0, 5]
            // becomes [3, 5, 0, 0, 0, 0, 0, 0]; more than eight codes get no padding.
            val tempMap = mutableListOf<Int>()
            for (value in newRainbowMap) {
                if (value != 0) {
                    tempMap.add(value)
                }
            }
            val size = tempMap.size
            for (i in 0 until 8 - size) {
                tempMap.add(0)
            }

            // 发送动态彩虹灯设置指令
            Log.d("StrickerSettingActivity", "===write=== 设置动态彩虹")

            activity.sendBleCommand(
                CodeHelper.get().setDynamicRainbowColor(
                    tempMap.toIntArray(),
                    activity.viewModel.dynamicRainbowColorTime
                )
            )
        } else {
            // 静态灯模式，更新静态彩虹颜色数组
            val newRainbowMap = mutableMapOf<Int, Color?>().apply {
                // Unlike the dynamic path, there is no remapping or compaction, and codes are sent
                // in slot order.
                putAll(activity.viewModel.staticRainbowColorMap)
                totalRainbowColorMap[originClickIndex + 1]?.let { this[selectedIndex] = it }
            }.values.map { color -> totalRainbowCommandTMap[color]!! }.toIntArray()

            // 发送静态彩虹灯设置指令
            Log.d("StrickerSettingActivity", "===write=== 设置静态彩虹")
            activity.sendBleCommand(
                CodeHelper.get().setRainbowColor(
                    newRainbowMap,
                    activity.viewModel.rainbowColorTime
                )
            )
        }
        // 重置对话框点击索引
        dialogClickIndex.value = -1
    }
}
