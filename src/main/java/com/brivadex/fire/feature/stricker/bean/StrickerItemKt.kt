/*
 * Formats with Locale.US so the decimal separator is always a dot and StrickerItem can parse
 * results back with toFloat. getEnergyWarningStringJCM divides a numeric energy string by the same
 * diameter/20 circle area as caleEnergyJoule.
 */
@file:JvmName("StrickerItemKt")

package com.brivadex.fire.feature.stricker.bean

import java.util.Locale

private const val TAG = "StrickerItem"


// 格式化为保留一位小数的字符串
fun roundToOneDecimalPlaces(value: Float): String {
    return String.format(Locale.US, "%.1f", value)
}
// 格式化为保留两位小数的字符串
fun roundToTwoDecimalPlaces(value: Float): String {
    return String.format(Locale.US, "%.2f", value)
}


fun getEnergyWarningStringJCM(bbParam: BBParam, energyWarningString: String): String {
    return roundToTwoDecimalPlaces(
        (energyWarningString.toFloat() / (bbParam.bbDiameter / 20 * Math.PI * (bbParam.bbDiameter / 20))).toFloat()
    )
}
