/*
 * Builds a MainViewModel from a BleDataSource and a HomeViewModel. Dagger supplies the two
 * providers once through create(), and each get() asks both providers for fresh values before
 * calling the constructor. newInstance lets callers pass ready-made dependencies without going
 * through providers.
 */
package com.brivadex.fire.feature.main.model;

import com.brivadex.fire.data.ble.BleDataSource;
import com.brivadex.fire.feature.home.model.HomeViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<BleDataSource> bleDataSourceProvider;

  private final Provider<HomeViewModel> homeViewModelProvider;

  public MainViewModel_Factory(Provider<BleDataSource> bleDataSourceProvider,
      Provider<HomeViewModel> homeViewModelProvider) {
    this.bleDataSourceProvider = bleDataSourceProvider;
    this.homeViewModelProvider = homeViewModelProvider;
  }

  @Override
  public MainViewModel get() {
    // Java evaluates arguments left to right, so the BLE source is fetched before the home view
    // model.
    return newInstance(bleDataSourceProvider.get(), homeViewModelProvider.get());
  }

  public static MainViewModel_Factory create(Provider<BleDataSource> bleDataSourceProvider,
      Provider<HomeViewModel> homeViewModelProvider) {
    return new MainViewModel_Factory(bleDataSourceProvider, homeViewModelProvider);
  }

  /**
   * Takes the dependencies as given, with no provider lookup and no null check.
   */
  public static MainViewModel newInstance(BleDataSource bleDataSource,
      HomeViewModel homeViewModel) {
    return new MainViewModel(bleDataSource, homeViewModel);
  }
}
