/*
 * Builds StrickerSettingViewModel instances for Dagger from three providers: a Kestrel repository,
 * a BLE data source and a coroutine dispatcher. create wraps the providers, and each get call
 * takes one value from each provider in that fixed order and passes them to newInstance, which
 * calls the constructor directly.
 */
package com.brivadex.fire.feature.stricker.model;

import com.brivadex.fire.data.ble.BleDataSource;
import com.brivadex.fire.feature.kestrel.data.IKestrelRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class StrickerSettingViewModel_Factory implements Factory<StrickerSettingViewModel> {
  private final Provider<IKestrelRepository> kestrelRepositoryProvider;

  private final Provider<BleDataSource> bleDataSourceProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public StrickerSettingViewModel_Factory(Provider<IKestrelRepository> kestrelRepositoryProvider,
      Provider<BleDataSource> bleDataSourceProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.kestrelRepositoryProvider = kestrelRepositoryProvider;
    this.bleDataSourceProvider = bleDataSourceProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public StrickerSettingViewModel get() {
    // Providers are queried on every call rather than in the constructor, so whether view models
    // share dependency objects depends on the providers.
    return newInstance(kestrelRepositoryProvider.get(), bleDataSourceProvider.get(), defaultDispatcherProvider.get());
  }

  public static StrickerSettingViewModel_Factory create(
      Provider<IKestrelRepository> kestrelRepositoryProvider,
      Provider<BleDataSource> bleDataSourceProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new StrickerSettingViewModel_Factory(kestrelRepositoryProvider, bleDataSourceProvider, defaultDispatcherProvider);
  }

  /**
   * Static so that callers already holding the three dependencies can build the view model without
   * a factory instance.
   */
  public static StrickerSettingViewModel newInstance(IKestrelRepository kestrelRepository,
      BleDataSource bleDataSource, CoroutineDispatcher defaultDispatcher) {
    return new StrickerSettingViewModel(kestrelRepository, bleDataSource, defaultDispatcher);
  }
}
