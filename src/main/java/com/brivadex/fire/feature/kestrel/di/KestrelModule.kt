/*
 * Supplies the dashboard, sensor and setting view models to Hilt's ViewModelComponent, building
 * each by passing the injected BleDataSource to its constructor; whether they share one
 * BleDataSource depends on that type's own binding.
 */
package com.brivadex.fire.feature.kestrel.di

import com.brivadex.fire.data.ble.BleDataSource
import com.brivadex.fire.feature.kestrel.dashboard.model.DashBoardViewModel
import com.brivadex.fire.feature.kestrel.sensor.model.SensorViewModel
import com.brivadex.fire.feature.kestrel.setting.model.SettingViewModel
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object KestrelModule {

    /**
     * Unscoped, so each request for this type within a ViewModelComponent reruns the provider and
     * gets a new instance.
     */
    @Provides
    fun provideDashBoardViewModel(
        bleDataSource: BleDataSource,
    ): DashBoardViewModel {
        return DashBoardViewModel(
            bleDataSource
        )
    }

    @Provides
    fun provideSensorViewModel(
        bleDataSource: BleDataSource,
    ): SensorViewModel {
        return SensorViewModel(
            bleDataSource
        )
    }

    @Provides
    fun provideSettingViewModel(
        bleDataSource: BleDataSource,
    ): SettingViewModel {
        return SettingViewModel(
            bleDataSource
        )
    }
}
