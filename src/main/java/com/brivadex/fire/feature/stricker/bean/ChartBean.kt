/*
 * Groups a chart's category, type, title and StrickerItem data list.
 */
package com.brivadex.fire.feature.stricker.bean

data class ChartBean(
    val chartCategory: ChartCategory, //图表类别
    var chartType: ChartType, //图表类型
    var title: String, //图表标题
    var strickerItems: List<StrickerItem> //数据
)
