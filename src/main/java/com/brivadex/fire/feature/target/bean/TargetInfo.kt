/*
 * Holds one target's mac, type and group, and lets it pass between Android components as a
 * Parcelable. The parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.brivadex.fire.feature.target.bean

import android.os.Parcel
import android.os.Parcelable

data class TargetInfo(
    val mac: String,
    var targetType: Int = 2,// 靶子类型
    var group: Int = 0// 每个靶子属于哪个组，默认为 0
) : Parcelable {
    /**
     * A String equal to mac counts as equal, so callers can match with a bare mac; any other
     * object is equal only to this same instance.
     */
    override fun equals(other: Any?): Boolean {
        // 如果使用的时候直接传入的是 mac
        if (other == mac) return true
        return super.equals(other)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * Write order (mac, targetType, group) must stay in step with the reads in the parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mac)
        parcel.writeInt(targetType)
        parcel.writeInt(group)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TargetInfo> {
        override fun createFromParcel(parcel: Parcel): TargetInfo {
            return TargetInfo(parcel)
        }

        override fun newArray(size: Int): Array<TargetInfo?> {
            return arrayOfNulls(size)
        }
    }
}
