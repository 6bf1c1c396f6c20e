/*
 * BLE service, write-characteristic and notification-characteristic UUIDs for two device kinds,
 * ACS and STRICKER, each built from a 16-bit short ID on the standard Bluetooth base UUID.
 */
package com.brivadex.fire.feature.jieli.bluetooth

import java.util.UUID

/**
 * These are top-level var properties, so other code can reassign them while the app runs.
 */
var BLE_UUID_SERVICE_ACS: UUID = UUID.fromString("0000cad0-0000-1000-8000-00805f9b34fb")
var BLE_UUID_WRITE_ACS: UUID = UUID.fromString("0000cad2-0000-1000-8000-00805f9b34fb")
var BLE_UUID_NOTIFICATION_ACS: UUID = UUID.fromString("0000cad3-0000-1000-8000-00805f9b34fb")

var BLE_UUID_SERVICE_STRICKER: UUID = UUID.fromString("0000ae3a-0000-1000-8000-00805f9b34fb")
var BLE_UUID_WRITE_STRICKER: UUID = UUID.fromString("0000ae3b-0000-1000-8000-00805f9b34fb")
var BLE_UUID_NOTIFICATION_STRICKER: UUID = UUID.fromString("0000ae3c-0000-1000-8000-00805f9b34fb")
