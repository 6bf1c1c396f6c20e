/*
 * Builds DeviceListViewModel instances from a BleDataSource. create() stores the provider, and
 * each get() pulls a source from it and passes it to the constructor. newInstance takes an already
 * built source and skips the provider.
 */
package com.brivadex.fire.feature.search.model;

import com.brivadex.fire.data.ble.BleDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceListViewModel_Factory implements Factory<DeviceListViewModel> {
  private final Provider<BleDataSource> bleDataSourceProvider;

  public DeviceListViewModel_Factory(Provider<BleDataSource> bleDataSourceProvider) {
    this.bleDataSourceProvider = bleDataSourceProvider;
  }

  @Override
  public DeviceListViewModel get() {
    // Queries the provider on every call, so sharing depends on its scope.
    return newInstance(bleDataSourceProvider.get());
  }

  public static DeviceListViewModel_Factory create(Provider<BleDataSource> bleDataSourceProvider) {
    return new DeviceListViewModel_Factory(bleDataSourceProvider);
  }

  public static DeviceListViewModel newInstance(BleDataSource bleDataSource) {
    return new DeviceListViewModel(bleDataSource);
  }
}
