/*
 * Dagger factory that supplies the StrickerSettingViewModel key string from KeyModule. create
 * returns one shared instance kept in a holder class that is initialized on first use. provide
 * rejects a null result through checkNotNullFromProvides before returning it.
 */
package com.brivadex.fire.feature.stricker.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StrickerSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StrickerSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StrickerSettingViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final StrickerSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StrickerSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
