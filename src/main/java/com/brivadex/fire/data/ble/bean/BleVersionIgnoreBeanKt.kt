/*
 * Runs linear searches over ignore records. One finds the first record matching both mac and code,
 * and the other collects every index with a given mac.
 */
@file:JvmName("BleVersionIgnoreBeanKt")

package com.brivadex.fire.data.ble.bean

/**
 * Returns -1 when nothing matches, which includes an empty list.
 */
fun findIndexOfBleVersionIgnore(list: List<BleVersionIgnoreBean>, item: BleVersionIgnoreBean): Int {
    for (index in list.indices) {
        val bean = list[index]
        if (bean.mac == item.mac && bean.code == item.code) {
            return index
        }
    }
    return -1
}

/**
 * Indexes are added in ascending order, and an empty result means no record has that mac.
 */
fun findDeviceMacList(list: List<BleVersionIgnoreBean>, mac: String): List<Int> {
    val indexes = mutableListOf<Int>()
    for (index in list.indices) {
        val bean = list[index]
        if (bean.mac == mac) {
            indexes.add(index)
        }
    }
    return indexes
}
