/*
 * Holds the session settings (mode, timing, target type, player count and the target list) and
 * passes them as a Parcel. The Parcel constructor reads in the same order that writeToParcel
 * writes.
 */
package com.brivadex.fire.feature.target.bean

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 * @param startTime 开始累计打靶时间
 * @param playTime 射击时间
 * @param playerCount 选手数量
 * @param targets 码数或者靶位集合字符串
 */
data class ParameterSettings(
    val mode: Int = 1,
    val startTime: Int = 0,
    val playTime: Int = 0,
    val targetType: Int = 1,
    val playerCount: Int = 2,
    val targets: ArrayList<String> = arrayListOf()
) :
    Parcelable {
    /**
     * The five Ints are read positionally, so reordering the constructor properties requires the
     * same change here and in writeToParcel. createStringArrayList pairs with writeStringList, and
     * `!!` fails if a null list was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mode)
        parcel.writeInt(startTime)
        parcel.writeInt(playTime)
        parcel.writeInt(targetType)
        parcel.writeInt(playerCount)
        parcel.writeStringList(targets)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this named companion as the CREATOR that unparcels ParameterSettings
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<ParameterSettings> {
        override fun createFromParcel(parcel: Parcel): ParameterSettings {
            return ParameterSettings(parcel)
        }

        override fun newArray(size: Int): Array<ParameterSettings?> {
            return arrayOfNulls(size)
        }
    }
}
