/*
 * Builds a SettingViewModel by resolving a BleDataSource from its provider and handing it to the
 * module's shared INSTANCE. get() is the provider-driven path, and create() wraps a provider. The
 * static provideSettingViewModel accepts a data source the caller already holds.
 */
package com.brivadex.fire.feature.kestrel.di;

import com.brivadex.fire.data.ble.BleDataSource;
import com.brivadex.fire.feature.kestrel.setting.model.SettingViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KestrelModule_ProvideSettingViewModelFactory implements Factory<SettingViewModel> {
  private final Provider<BleDataSource> bleDataSourceProvider;

  public KestrelModule_ProvideSettingViewModelFactory(
      Provider<BleDataSource> bleDataSourceProvider) {
    this.bleDataSourceProvider = bleDataSourceProvider;
  }

  @Override
  public SettingViewModel get() {
    // The provider is called on every get(), so the factory keeps no resolved data source of its
    // own.
    return provideSettingViewModel(bleDataSourceProvider.get());
  }

  public static KestrelModule_ProvideSettingViewModelFactory create(
      Provider<BleDataSource> bleDataSourceProvider) {
    return new KestrelModule_ProvideSettingViewModelFactory(bleDataSourceProvider);
  }

  public static SettingViewModel provideSettingViewModel(BleDataSource bleDataSource) {
    // Throws NullPointerException if the module method ever returns null.
    return Preconditions.checkNotNullFromProvides(KestrelModule.INSTANCE.provideSettingViewModel(bleDataSource));
  }
}
