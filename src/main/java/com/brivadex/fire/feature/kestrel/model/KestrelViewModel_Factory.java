/*
 * Creates a KestrelViewModel from six dependencies: a repository, a BLE data source, an I/O
 * coroutine dispatcher, and the dashboard, setting and sensor view models. Each dependency is held
 * as a provider and resolved only when get() runs. The resolved values then pass through
 * newInstance to the constructor. create() builds the factory from providers, while newInstance
 * serves callers that already hold every resolved value.
 */
package com.brivadex.fire.feature.kestrel.model;

import com.brivadex.fire.data.ble.BleDataSource;
import com.brivadex.fire.feature.kestrel.dashboard.model.DashBoardViewModel;
import com.brivadex.fire.feature.kestrel.data.IKestrelRepository;
import com.brivadex.fire.feature.kestrel.sensor.model.SensorViewModel;
import com.brivadex.fire.feature.kestrel.setting.model.SettingViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class KestrelViewModel_Factory implements Factory<KestrelViewModel> {
  /**
   * There is one provider per constructor parameter, and none of them is resolved while the
   * factory is being built.
   */
  private final Provider<IKestrelRepository> kestrelRepositoryProvider;

  private final Provider<BleDataSource> bleDataSourceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<DashBoardViewModel> dashBoardViewModelProvider;

  private final Provider<SettingViewModel> settingViewModelProvider;

  private final Provider<SensorViewModel> sensorViewModelProvider;

  /**
   * Only stores the six providers without calling them, so constructing the factory creates no
   * dependencies.
   */
  public KestrelViewModel_Factory(Provider<IKestrelRepository> kestrelRepositoryProvider,
      Provider<BleDataSource> bleDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DashBoardViewModel> dashBoardViewModelProvider,
      Provider<SettingViewModel> settingViewModelProvider,
      Provider<SensorViewModel> sensorViewModelProvider) {
    this.kestrelRepositoryProvider = kestrelRepositoryProvider;
    this.bleDataSourceProvider = bleDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.dashBoardViewModelProvider = dashBoardViewModelProvider;
    this.settingViewModelProvider = settingViewModelProvider;
    this.sensorViewModelProvider = sensorViewModelProvider;
  }

  @Override
  public KestrelViewModel get() {
    // The providers are resolved left to right in constructor order on every call. If any of them
    // fails, the failure propagates before the view model is constructed, and a later provider is
    // never reached.
    return newInstance(kestrelRepositoryProvider.get(), bleDataSourceProvider.get(), ioDispatcherProvider.get(), dashBoardViewModelProvider.get(), settingViewModelProvider.get(), sensorViewModelProvider.get());
  }

  public static KestrelViewModel_Factory create(
      Provider<IKestrelRepository> kestrelRepositoryProvider,
      Provider<BleDataSource> bleDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DashBoardViewModel> dashBoardViewModelProvider,
      Provider<SettingViewModel> settingViewModelProvider,
      Provider<SensorViewModel> sensorViewModelProvider) {
    return new KestrelViewModel_Factory(kestrelRepositoryProvider, bleDataSourceProvider, ioDispatcherProvider, dashBoardViewModelProvider, settingViewModelProvider, sensorViewModelProvider);
  }

  /**
   * The parameter order mirrors the KestrelViewModel constructor. A change to that constructor's
   * signature has to be matched here, in get(), in create() and in the constructor of this factory
   * together.
   */
  public static KestrelViewModel newInstance(IKestrelRepository kestrelRepository,
      BleDataSource bleDataSource, CoroutineDispatcher ioDispatcher,
      DashBoardViewModel dashBoardViewModel, SettingViewModel settingViewModel,
      SensorViewModel sensorViewModel) {
    return new KestrelViewModel(kestrelRepository, bleDataSource, ioDispatcher, dashBoardViewModel, settingViewModel, sensorViewModel);
  }
}
