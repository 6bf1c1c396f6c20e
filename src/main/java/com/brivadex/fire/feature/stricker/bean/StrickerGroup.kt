package com.brivadex.fire.feature.stricker.bean

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.YearMonth

@Entity(
    tableName = "StrickerGroup"
)
data class StrickerGroup(
    var yearMonthId: Long = 0,
    var bbParam: BBParam = BBParam(),
    var muzzleVelocity: MuzzleVelocity = MuzzleVelocity(),
    var rateOfFire: RateOfFire = RateOfFire(),
    var kineticEnergy: KineticEnergy = KineticEnergy(),
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var yearMonth: String = YearMonth.now().toString()
    var createTime: Long = System.currentTimeMillis()

    /**
     * Restamps with the current month and time, because the defaults are only set when the object
     * is built.
     */
    fun initDate() {
        this.yearMonth = YearMonth.now().toString()
        this.createTime = System.currentTimeMillis()
    }

    /**
     * Only the first-unit readings (m/s, per second and joules) feed the group statistics.
     */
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
