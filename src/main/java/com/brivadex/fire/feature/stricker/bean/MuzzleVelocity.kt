/*
 * Accumulates muzzle velocity readings in metres per second into a running average, maximum and
 * minimum, formatted as m/s or ft/s. Each reading feeds the inherited sum and count, and resetData
 * zeroes those along with the three values.
 */
package com.brivadex.fire.feature.stricker.bean

import android.util.Log
import com.brivadex.fire.feature.stricker.DataShowType
import kotlin.math.max
import kotlin.math.min

data class MuzzleVelocity constructor(
    var muzzleVelocityAVG: Float = 0.0f, //平均初速
    var muzzleVelocityMAX: Float = 0.0f, //最大初速
    var muzzleVelocityMIN: Float = 0.0f, //最小初速
    var muzzleVelocityType: Boolean = true //初速类型
) :
    UpdateData() {
    companion object {
        private const val TAG: String = "MuzzleVelocity"
    }

    override fun updateData(data: Float) {
        sum += data
        count++

        muzzleVelocityAVG = (sum / count.toFloat()).toFloat()
        muzzleVelocityMAX = max(muzzleVelocityMAX, data)
        // With the minimum still 0 after a reset, the first reading lands in the else branch and
        // becomes the minimum.
        if (data > 0f && muzzleVelocityMIN > 0f) {
            muzzleVelocityMIN = min(muzzleVelocityMIN, data)
        } else {
            muzzleVelocityMIN = data
        }
        Log.d(TAG, "updateData: muzzleVelocityMIN:" + muzzleVelocityMIN)
    }

    override fun resetData() {
        muzzleVelocityAVG = 0.0f
        muzzleVelocityMAX = 0.0f
        muzzleVelocityMIN = 0.0f
        sum = 0.0
        count = 0
    }

    fun getMPerS(dataShowType: DataShowType): String {
        return when (dataShowType) {
            DataShowType.AVG -> roundToTwoDecimalPlaces(muzzleVelocityAVG)
            DataShowType.MAX -> roundToTwoDecimalPlaces(muzzleVelocityMAX)
            DataShowType.MIN -> roundToTwoDecimalPlaces(muzzleVelocityMIN)
        }
    }

    fun getFtPerS(dataShowType: DataShowType): String {
        return when (dataShowType) {
            // There are 3.2808 feet per metre, so 100 m/s shows as 328.08 ft/s.
            DataShowType.AVG -> roundToTwoDecimalPlaces(muzzleVelocityAVG * 3.2808f)
            DataShowType.MAX -> roundToTwoDecimalPlaces(muzzleVelocityMAX * 3.2808f)
            DataShowType.MIN -> roundToTwoDecimalPlaces(muzzleVelocityMIN * 3.2808f)
        }
    }
}
