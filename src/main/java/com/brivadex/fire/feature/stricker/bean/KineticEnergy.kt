/*
 * Accumulates kinetic energy readings into a running average, maximum and minimum, and formats
 * them as joules or joules per square centimetre. Readings add to the inherited sum and count, and
 * resetData clears everything so averages don't span sessions.
 */
package com.brivadex.fire.feature.stricker.bean

import android.util.Log
import com.brivadex.fire.feature.stricker.DataShowType
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

data class KineticEnergy constructor(
    var kineticEnergyAVG: Float = 0.0f,//平均动能
    var kineticEnergyMAX: Float = 0.0f,//最大动能
    var kineticEnergyMIN: Float = 0.0f,//最小动能
    var kineticEnergyType: Boolean = true//动能类型
) :
    UpdateData() {
    companion object {
        private const val TAG = "KineticEnergy"
    }

    override fun updateData(data: Float) {
        Log.d(TAG, "${TAG} updateData: " + data)

        // The average is recomputed from the inherited sum and count: readings 1.0 and 2.0 give
        // 3.0 / 2 = 1.5.
        sum += data
        count++

        kineticEnergyAVG = (sum / count.toFloat()).toFloat()
        kineticEnergyMAX = max(kineticEnergyMAX, data)
        // 非正值不影响最小动能
        if (data > 0f) {
            // A minimum of 0 marks that no positive reading has come yet, so the first positive
            // one becomes the minimum.
            if (kineticEnergyMIN > 0f) {
                kineticEnergyMIN = min(kineticEnergyMIN, data)
            } else {
                kineticEnergyMIN = data
            }
        }
    }

    override fun resetData() {
        kineticEnergyAVG = 0.0f
        kineticEnergyMAX = 0.0f
        kineticEnergyMIN = 0.0f
        sum = 0.0
        count = 0
    }

    fun getJoule(dataShowType: DataShowType): String {
        return when (dataShowType) {
            DataShowType.AVG -> roundToTwoDecimalPlaces(kineticEnergyAVG)
            DataShowType.MAX -> roundToTwoDecimalPlaces(kineticEnergyMAX)
            DataShowType.MIN -> roundToTwoDecimalPlaces(kineticEnergyMIN)
        }
    }

    fun getJPerCM(dataShowType: DataShowType, diameter: Float): String {
        return when (dataShowType) {
            // Diameter in mm divided by 20 is the radius in cm: 6 mm gives π·0.3² ≈ 0.283 cm², so
            // 1 J shows as about 3.54.
            DataShowType.AVG -> roundToTwoDecimalPlaces((kineticEnergyAVG / (PI * (diameter / 20.0f).toDouble().pow(2))).toFloat())
            DataShowType.MAX -> roundToTwoDecimalPlaces((kineticEnergyMAX / (PI * (diameter / 20.0f).toDouble().pow(2))).toFloat())
            DataShowType.MIN -> roundToTwoDecimalPlaces((kineticEnergyMIN / (PI * (diameter / 20.0f).toDouble().pow(2))).toFloat())
        }
    }
}
