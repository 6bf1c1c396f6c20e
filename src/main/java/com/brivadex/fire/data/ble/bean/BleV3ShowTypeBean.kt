/*
 * Pairs a MAC with a default flag. Equality and hashing use only mac, so the flag never affects
 * matching.
 */
package com.brivadex.fire.data.ble.bean

data class BleV3ShowTypeBean(var mac: String, var default : Boolean){
    override fun equals(other: Any?): Boolean {
        if (other !is BleV3ShowTypeBean) return false
        return mac == other.mac
    }

    override fun hashCode(): Int {
        return mac.hashCode()
    }
}
