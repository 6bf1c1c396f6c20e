/*
 * Abstract base that accumulates float samples through updateData and clears them through
 * resetData.
 */
package com.brivadex.fire.feature.stricker.bean

import androidx.room.Ignore

abstract class UpdateData {

    @Ignore
    var sum = 0.0
    @Ignore
    var count = 0

    abstract fun updateData(data: Float)

    abstract fun resetData():Unit
}
