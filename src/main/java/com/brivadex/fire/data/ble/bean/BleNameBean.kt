/*
 * Pairs a MAC with a name. Equality and hashing use only mac, so the name is ignored.
 */
package com.brivadex.fire.data.ble.bean

data class BleNameBean(var mac: String, var name : String){
    override fun equals(other: Any?): Boolean {
        if (other !is BleNameBean) return false
        return mac == other.mac
    }

    override fun hashCode(): Int {
        return mac.hashCode()
    }
}
