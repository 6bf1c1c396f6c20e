/*
 * Carries one hit report and passes it between Android components as a Parcel. The secondary
 * constructor reads the fields back in the same order writeToParcel writes them. The getters
 * targetData and hitTime derive values from the stored fields.
 */
package com.brivadex.fire.feature.target.bean

import android.os.Parcel
import android.os.Parcelable

data class HitResult(
    var isFirst: Boolean,
    var hitNumber: Int = 0,
    var hexString: String = "",
    var hitScore: Int = 0,
    var targetEnd: Boolean = false,
    var mac: String = "",
    var startTime: Long = 0,
    var endTime: Long = 0
) : Parcelable {
    /**
     * Reads must follow the write order in writeToParcel exactly. Each Boolean travels as an Int,
     * and any nonzero value reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isFirst) 1 else 0)
        parcel.writeInt(hitNumber)
        parcel.writeString(hexString)
        parcel.writeInt(hitScore)
        parcel.writeInt(if (targetEnd) 1 else 0)
        parcel.writeString(mac)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    val targetData: TargetData get() {
        return TargetData(hexString = hexString)
    }

    val hitTime: Long get() {
        // Gives 0 instead of a negative duration when the times are out of order. For example,
        // start 200 and end 500 gives 300, while start 500 and end 200 gives 0.
        return if(startTime > endTime) 0 else (endTime - startTime)
    }

    companion object CREATOR : Parcelable.Creator<HitResult> {
        override fun createFromParcel(parcel: Parcel): HitResult {
            return HitResult(parcel)
        }

        override fun newArray(size: Int): Array<HitResult?> {
            return arrayOfNulls(size)
        }
    }
}
