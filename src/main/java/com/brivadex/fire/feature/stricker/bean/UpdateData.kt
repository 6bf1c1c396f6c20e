package com.brivadex.fire.feature.stricker.bean

abstract class UpdateData {

    /**
     * Running totals for subclasses; this base class never changes them itself.
     */
    var sum = 0.0
    var count = 0

    abstract fun updateData(data: Float)

    abstract fun resetData():Unit
}
