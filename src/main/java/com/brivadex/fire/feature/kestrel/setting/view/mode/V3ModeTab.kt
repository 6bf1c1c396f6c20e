package com.brivadex.fire.feature.kestrel.setting.view.mode

/**
 * 数据类用于表示 V3 模式的选项卡。
 *
 * @property imgRes 图像资源 ID。
 * @property title 选项卡的标题。
 */
internal data class V3ModeTab(val imgRes: Int, val title: String)
