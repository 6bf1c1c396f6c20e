/*
 * Builds a DashBoardViewModel by taking a BleDataSource from its provider and passing it to the
 * module's shared INSTANCE. get() is the injected path and create() wraps a provider. The static
 * provideDashBoardViewModel serves callers that already hold a data source.
 */
package com.brivadex.fire.feature.kestrel.di;

import com.brivadex.fire.data.ble.BleDataSource;
import com.brivadex.fire.feature.kestrel.dashboard.model.DashBoardViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KestrelModule_ProvideDashBoardViewModelFactory implements Factory<DashBoardViewModel> {
  private final Provider<BleDataSource> bleDataSourceProvider;

  public KestrelModule_ProvideDashBoardViewModelFactory(
      Provider<BleDataSource> bleDataSourceProvider) {
    this.bleDataSourceProvider = bleDataSourceProvider;
  }

  @Override
  public DashBoardViewModel get() {
    // The provider is queried again on every call, and nothing is cached in this factory.
    return provideDashBoardViewModel(bleDataSourceProvider.get());
  }

  public static KestrelModule_ProvideDashBoardViewModelFactory create(
      Provider<BleDataSource> bleDataSourceProvider) {
    return new KestrelModule_ProvideDashBoardViewModelFactory(bleDataSourceProvider);
  }

  public static DashBoardViewModel provideDashBoardViewModel(BleDataSource bleDataSource) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(KestrelModule.INSTANCE.provideDashBoardViewModel(bleDataSource));
  }
}
