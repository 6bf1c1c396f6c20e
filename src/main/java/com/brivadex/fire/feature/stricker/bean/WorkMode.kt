/*
 * Enumerates four work modes; declaration order sets each ordinal and the order of values().
 */
package com.brivadex.fire.feature.stricker.bean

enum class WorkMode {
    TracerWithFlame,

    Flame,

    Tracer,

    DragLight
}
