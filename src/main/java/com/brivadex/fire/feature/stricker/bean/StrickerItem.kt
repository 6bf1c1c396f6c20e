/*
 * Room entity for one measured shot in table stricker_item, holding each reading in two forms:
 * velocity in m/s and ft/s, rate per second and per minute, and energy plus that energy divided by
 * the BB's cross-section area. setData fills all six fields from a StrickerSpeed and a BBParam.
 * updateBBParamForEnergy recomputes only the two energy fields from the stored muzzleVelocity0, so
 * a new BB weight or diameter needs no fresh speed.
 */
package com.brivadex.fire.feature.stricker.bean

import android.util.Log
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.math.PI

@Entity(
    tableName = "stricker_item"
)
data class StrickerItem(
    @ColumnInfo(name = "group_id") var groupId: Long = 0,
    var muzzleVelocity0: Float = 0.0f,
    var muzzleVelocity1: Float = 0.0f,
    var rateOfFire0: Float = 0.0f,
    var rateOfFire1: Float = 0.0f,
    var kineticEnergy0: Float = 0.0f,
    var kineticEnergy1: Float = 0.0f,
) {
    @PrimaryKey(autoGenerate = true)
    var itemId: Long = 0


    fun setData(strickerSpeed: StrickerSpeed, bbParam: BBParam) {

        this.groupId = 1
        muzzleVelocity0 = roundToTwoDecimalPlaces(strickerSpeed.muzzleVelocity).toFloat()
        // 米/秒 换算为 英尺/秒
        muzzleVelocity1 =
            roundToTwoDecimalPlaces(
                (strickerSpeed.muzzleVelocity * 3.2808f).toFloat()
            ).toFloat()
        rateOfFire0 = roundToTwoDecimalPlaces(strickerSpeed.rof).toFloat()
        rateOfFire1 = roundToTwoDecimalPlaces(strickerSpeed.rof * 60).toFloat()
        // Energy is computed from the already rounded muzzleVelocity0, not the raw speed, so both
        // paths give identical results for the same BBParam.
        kineticEnergy0 =
            roundToTwoDecimalPlaces(caleEnergy(muzzleVelocity0, bbParam.bbWeight)).toFloat()
        kineticEnergy1 =
            roundToTwoDecimalPlaces(
                caleEnergyJoule(
                    caleEnergy(
                        muzzleVelocity0,
                        bbParam.bbWeight
                    ), bbParam.bbDiameter
                )
            ).toFloat()
    }


    fun updateBBParamForEnergy(bbParam: BBParam) {
        kineticEnergy0 =
            roundToTwoDecimalPlaces(caleEnergy(muzzleVelocity0, bbParam.bbWeight)).toFloat()
        kineticEnergy1 =
            roundToTwoDecimalPlaces(
                caleEnergyJoule(
                    caleEnergy(
                        muzzleVelocity0,
                        bbParam.bbWeight
                    ), bbParam.bbDiameter
                )
            ).toFloat()
    }

    private fun caleEnergyJoule(energyJoule: Float, diameter: Float): Float {
        // The radius is diameter / 20, for example 6 gives 0.3 and an area of π·0.09 ≈ 0.283, so
        // energy 1.0 becomes about 3.54.
        val radius = (diameter / 20).toDouble()
        val energy = energyJoule / (PI * radius * radius).toFloat()
        Log.d(
            "StrickerItem",
            "caleGetSpeed caleEnergyJoule: $energy,energyJoule:${energyJoule},diameter：${diameter}"
        )
        return energy
    }


    private fun caleEnergy(muzzleVelocity: Float, weight: Float): Float {
        // This is ½·v²·w with the weight divided by 1000, for example v = 100 and w = 0.2 gives
        // 100·100·0.2/1000/2 = 1.0.
        val energy = muzzleVelocity * muzzleVelocity * weight / 1000 / 2f
        Log.d("StrickerItem", "caleGetSpeed caleEnergy: $energy")
        return energy
    }


    fun showData(): String {
        return "muzzleVelocity0:${muzzleVelocity0},muzzleVelocity1:${muzzleVelocity1},rateOfFire0:${rateOfFire0},rateOfFire1:${rateOfFire1},kineticEnergy0:${kineticEnergy0},kineticEnergy1:$kineticEnergy1"
    }
}
