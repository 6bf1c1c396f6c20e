/*
 * Sets up process-wide services once, in onCreate. It publishes itself as a static reference and
 * adds a log adapter. It then hooks activity lifecycle callbacks and crash collection, listens for
 * Bluetooth adapter state changes, and initialises sound and the BLE manager.
 */
package com.brivadex.fire

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import com.brivadex.fire.feature.base.appctx.appCtx
import com.clj.fastble.BleManager
import com.brivadex.fire.feature.target.util.SoundPoolHelper
import com.brivadex.fire.shared.util.ActivityHelp
import com.brivadex.fire.shared.util.CrashCollectHandler
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import dagger.hilt.android.HiltAndroidApp

/**
 * The application: Hilt's root, and the set-up that no other class starts.
 */
@HiltAndroidApp(Application::class)
class ESHOOTERApplication : Hilt_ESHOOTERApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        appCtx = this
        Logger.addLogAdapter(AndroidLogAdapter())
        registerActivityLifecycleCallbacks(ActivityHelp)
        CrashCollectHandler.instance.init(this)
        registerReceiver(BluetoothStateReceiver(), IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        SoundPoolHelper.init()
        BleManager.getInstance().init(this)
    }

    companion object {
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException, and
         * only this class can assign it.
         */
        lateinit var instance: ESHOOTERApplication
            private set
    }
}
