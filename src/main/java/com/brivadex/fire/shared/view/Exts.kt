/*
 * Extension helpers let an activity subscribe to LiveEventBus events under several keys, check
 * Android 12, Bluetooth and location status, and open the location settings screen.
 */
package com.brivadex.fire.shared.view

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * One wrapper observer is shared by every tag, so events from any listed key reach the same
 * callback, bound to this activity's lifecycle.
 */
inline fun <reified EVENT> ComponentActivity.observeEvent(vararg tag:String, noinline observer: (EVENT) -> Unit) {
    val tempObserver = Observer<EVENT> {
        event -> observer(event)
    }
    for(i in tag) {
        LiveEventBus.get(i, EVENT::class.java).observe(this, tempObserver)
    }
}

/**
 * True on API 31 (Android 12) or newer.
 */
fun AppCompatActivity.isAndroid12() : Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}

fun AppCompatActivity.isOpenBluetooth() : Boolean {
    val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    // A device with no Bluetooth adapter yields null here, reported as off.
    val bleAdapter = bluetoothManager.adapter ?: return false
    return bleAdapter.isEnabled
}

fun AppCompatActivity.isLocServiceEnable(context: Context) : Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    // Either the GPS or the network provider being on counts as enabled.
    return gps || network
}

fun AppCompatActivity.goToOpenGps(ctx : Context) {
    ctx.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}
