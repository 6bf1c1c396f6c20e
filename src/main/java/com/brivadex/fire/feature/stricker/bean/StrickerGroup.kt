/*
 * Room entity for table stricker_group that summarises several StrickerItem readings. updateData
 * passes an item's muzzleVelocity0, rateOfFire0 and kineticEnergy0 to the embedded velocity, rate
 * and energy holders, and resetData clears all three. yearMonth and createTime are set at
 * construction, and initDate can set them again to the current time.
 */
package com.brivadex.fire.feature.stricker.bean

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.YearMonth

@Entity(
    tableName = "stricker_group"
)
data class StrickerGroup(
    @ColumnInfo(name = "yearMonth_id") var yearMonthId: Long = 0,
    @Embedded var bbParam: BBParam = BBParam(),
    @Embedded var muzzleVelocity: MuzzleVelocity = MuzzleVelocity(),
    @Embedded var rateOfFire: RateOfFire = RateOfFire(),
    @Embedded var kineticEnergy: KineticEnergy = KineticEnergy(),
) {
    /**
     * Room generates group_id on insert while id is 0, and StrickerItem rows point back to the
     * group through their own group_id column.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "group_id")
    var id: Long = 0
    var yearMonth: String = YearMonth.now().toString()
    var createTime: Long = System.currentTimeMillis()

    fun initDate() {
        this.yearMonth = YearMonth.now().toString()
        this.createTime = System.currentTimeMillis()
    }

    fun updateData(strickerItem: StrickerItem) {
        muzzleVelocity.updateData(strickerItem.muzzleVelocity0)
        rateOfFire.updateData(strickerItem.rateOfFire0)
        kineticEnergy.updateData(strickerItem.kineticEnergy0)
    }

    fun resetData() {
        muzzleVelocity.resetData()
        rateOfFire.resetData()
        kineticEnergy.resetData()
    }


}
