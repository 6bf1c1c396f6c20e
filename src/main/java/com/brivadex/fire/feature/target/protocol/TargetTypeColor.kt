/*
 * Names the colour codes 1 to 7 written into the frame's rgb byte. Protocol defaults that byte to
 * 0xff when no colour is given.
 */
package com.brivadex.fire.feature.target.protocol

@Retention(AnnotationRetention.SOURCE)
annotation class TargetTypeColor {
    companion object {
        // 绿色
        const val GREEN_TARGET = 1

        // 蓝色
        const val BLUE_TARGET = 2

        const val ORANGE_TARGET = 3

        // 紫色
        const val PURPLE_TARGET = 4

        // 亮粉色
        const val YOUNG_TARGET = 5

        // 红色
        const val RED_TARGET = 6

        // 黄色
        const val YELLOW_TARGET = 7
    }
}
