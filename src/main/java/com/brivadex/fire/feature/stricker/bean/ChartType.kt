/*
 * Enumerates the two chart renderings, bar or line, for ChartBean.
 */
package com.brivadex.fire.feature.stricker.bean

enum class ChartType {
    BAR,
    LINE,
}
