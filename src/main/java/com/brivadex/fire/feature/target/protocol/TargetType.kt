/*
 * Names the target-type codes 1 to 6 that Protocol writes into the frame's target-type byte.
 * Source retention means the annotation only marks Int parameters in code.
 */
package com.brivadex.fire.feature.target.protocol

@Retention(AnnotationRetention.SOURCE)
annotation class TargetType {
    companion object {
        // 纸靶
        const val PAPER_TARGET = 1

        // 铁靶
        const val IRON_TARGET = 2

        // 人质
        const val HOSTAGE_TARGET = 3

        // 自由模式终点
        const val END_TARGET = 4

        // 项目模式普通目标
        const val NORMAL_TARGET = 5

        // 项目模式终点
        const val NORMAL_END_TARGET = 6
    }
}
