/*
 * Pairs a MAC with a password. Equality and hashing use only mac, so two different passwords
 * match.
 */
package com.brivadex.fire.data.ble.bean

data class BlePwdBean(var mac: String, var pwd : String){
    override fun equals(other: Any?): Boolean {
        if (other !is BlePwdBean) return false
        return mac == other.mac
    }

    override fun hashCode(): Int {
        return mac.hashCode()
    }
}
