/*
 * Gear types, each carrying an integer type code; codes are not in declaration order.
 */
package com.brivadex.fire.shared.view

enum class GearType(val type: Int) {
    Gear18(0x01),
    Gear9(0x04),
    Gear13(0x03),
}
