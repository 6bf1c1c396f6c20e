/*
 * Accumulates rate-of-fire samples into a running average, maximum and minimum, and formats them
 * as strings chosen by DataShowType. Samples arrive through updateData, and resetData clears both
 * the stats and the inherited sum and count.
 */
package com.brivadex.fire.feature.stricker.bean

import android.util.Log
import com.brivadex.fire.feature.stricker.DataShowType

data class RateOfFire(
    var rateOfFireAVG: Float = 0f,
    var rateOfFireMAX: Float = 0f,
    var rateOfFireMIN: Float = 0f,
    var rateOfFireType: Boolean = true,
) : UpdateData() {
    companion object {
        private const val TAG = "RateOfFire"
    }

    /**
     * Only positive samples reach the average. For example, samples 4 and 6 give an average of
     * 5.0, and a later 0 leaves it at 5.0.
     */
    override fun updateData(data: Float) {
        Log.d(TAG, "RateOfFire updateData: $data")
        if (data > 0) {
            sum += data
            count++
            rateOfFireAVG = (sum / count).toFloat()
        }
        // The maximum takes every sample. Because it starts at 0, negative samples never lower it.
        rateOfFireMAX = maxOf(rateOfFireMAX, data)
        // Non-positive samples leave the minimum unchanged
        rateOfFireMIN = if (data > 0) {
            // A minimum of 0 means none has been recorded yet, so the first positive sample is
            // taken as it is.
            if (rateOfFireMIN > 0) minOf(rateOfFireMIN, data) else data
        } else {
            rateOfFireMIN
        }
    }

    override fun resetData() {
        rateOfFireAVG = 0f
        rateOfFireMAX = 0f
        rateOfFireMIN = 0f
        sum = 0.0
        count = 0
    }

    fun getRPS(dataShowType: DataShowType): String {
        return when (dataShowType) {
            // A stat that rounds to "0.00" is shown as "--", so an empty stat reads as no data.
            DataShowType.AVG -> if (roundToTwoDecimalPlaces(rateOfFireAVG) != "0.00") roundToTwoDecimalPlaces(
                rateOfFireAVG
            ) else "--"

            DataShowType.MAX -> if (roundToTwoDecimalPlaces(rateOfFireMAX) != "0.00") roundToTwoDecimalPlaces(
                rateOfFireMAX
            ) else "--"

            DataShowType.MIN -> if (roundToTwoDecimalPlaces(rateOfFireMIN) != "0.00") roundToTwoDecimalPlaces(
                rateOfFireMIN
            ) else "--"
        }
    }

    /**
     * Each stat is scaled by 60. Unlike getRPS, zero is not replaced by "--" here.
     */
    fun getRPM(dataShowType: DataShowType): String {
        return when (dataShowType) {
            DataShowType.AVG -> roundToTwoDecimalPlaces(rateOfFireAVG * 60)
            DataShowType.MAX -> roundToTwoDecimalPlaces(rateOfFireMAX * 60)
            DataShowType.MIN -> roundToTwoDecimalPlaces(rateOfFireMIN * 60)
        }
    }
}
