/*
 * Builds a SensorViewModel by taking a BleDataSource from its provider and passing it to the
 * module's shared INSTANCE. get() resolves the provider, and create() wraps one. The static
 * provideSensorViewModel accepts an already resolved data source.
 */
package com.brivadex.fire.feature.kestrel.di;

import com.brivadex.fire.data.ble.BleDataSource;
import com.brivadex.fire.feature.kestrel.sensor.model.SensorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KestrelModule_ProvideSensorViewModelFactory implements Factory<SensorViewModel> {
  private final Provider<BleDataSource> bleDataSourceProvider;

  public KestrelModule_ProvideSensorViewModelFactory(
      Provider<BleDataSource> bleDataSourceProvider) {
    this.bleDataSourceProvider = bleDataSourceProvider;
  }

  @Override
  public SensorViewModel get() {
    // The data source is resolved on each call rather than stored in the factory.
    return provideSensorViewModel(bleDataSourceProvider.get());
  }

  public static KestrelModule_ProvideSensorViewModelFactory create(
      Provider<BleDataSource> bleDataSourceProvider) {
    return new KestrelModule_ProvideSensorViewModelFactory(bleDataSourceProvider);
  }

  public static SensorViewModel provideSensorViewModel(BleDataSource bleDataSource) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(KestrelModule.INSTANCE.provideSensorViewModel(bleDataSource));
  }
}
