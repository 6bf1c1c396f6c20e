/*
 * Supplies the HomeViewModel that MainModule's provider method returns, through a single shared
 * factory, and rejects a null result from that method.
 */
package com.brivadex.fire.feature.main.di;

import com.brivadex.fire.feature.home.model.HomeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideHomeViewModelFactory implements Factory<HomeViewModel> {
  @Override
  public HomeViewModel get() {
    // Calls the module method again on every get(), so any reuse of the instance is up to the
    // module.
    return provideHomeViewModel();
  }

  public static MainModule_ProvideHomeViewModelFactory create() {
    // The holder class is only initialized on first access, so the one instance is created lazily.
    return InstanceHolder.INSTANCE;
  }

  public static HomeViewModel provideHomeViewModel() {
    return Preconditions.checkNotNullFromProvides(MainModule.INSTANCE.provideHomeViewModel());
  }

  private static final class InstanceHolder {
    private static final MainModule_ProvideHomeViewModelFactory INSTANCE = new MainModule_ProvideHomeViewModelFactory();
  }
}
