/*
 * Builds a SensorViewModel by resolving a BleDataSource from its provider and passing it straight
 * to the constructor. get() is the provider-driven path, and newInstance is the direct one for
 * callers holding a data source.
 */
package com.brivadex.fire.feature.kestrel.sensor.model;

import com.brivadex.fire.data.ble.BleDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorViewModel_Factory implements Factory<SensorViewModel> {
  private final Provider<BleDataSource> bleDataSourceProvider;

  public SensorViewModel_Factory(Provider<BleDataSource> bleDataSourceProvider) {
    this.bleDataSourceProvider = bleDataSourceProvider;
  }

  @Override
  public SensorViewModel get() {
    // The data source is fetched anew on each call rather than cached in this factory.
    return newInstance(bleDataSourceProvider.get());
  }

  public static SensorViewModel_Factory create(Provider<BleDataSource> bleDataSourceProvider) {
    return new SensorViewModel_Factory(bleDataSourceProvider);
  }

  public static SensorViewModel newInstance(BleDataSource bleDataSource) {
    return new SensorViewModel(bleDataSource);
  }
}
