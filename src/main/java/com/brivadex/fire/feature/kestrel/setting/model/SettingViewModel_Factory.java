/*
 * Builds a SettingViewModel by resolving a BleDataSource from its provider and passing it to the
 * constructor. get() is the injected path, while newInstance serves callers that already hold a
 * data source.
 */
package com.brivadex.fire.feature.kestrel.setting.model;

import com.brivadex.fire.data.ble.BleDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingViewModel_Factory implements Factory<SettingViewModel> {
  private final Provider<BleDataSource> bleDataSourceProvider;

  public SettingViewModel_Factory(Provider<BleDataSource> bleDataSourceProvider) {
    this.bleDataSourceProvider = bleDataSourceProvider;
  }

  @Override
  public SettingViewModel get() {
    // Each call asks the provider again instead of reusing a data source stored in the factory.
    return newInstance(bleDataSourceProvider.get());
  }

  public static SettingViewModel_Factory create(Provider<BleDataSource> bleDataSourceProvider) {
    return new SettingViewModel_Factory(bleDataSourceProvider);
  }

  public static SettingViewModel newInstance(BleDataSource bleDataSource) {
    return new SettingViewModel(bleDataSource);
  }
}
