/*
 * Holds a MAC and a version code. Being a plain data class, both fields decide equality.
 */
package com.brivadex.fire.data.ble.bean

data class BleVersionIgnoreBean(val mac: String, val code: Int)
