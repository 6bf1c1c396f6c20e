package com.brivadex.fire.feature.search.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Dagger modules for DeviceListViewModel.
 */
public final class DeviceListViewModel_HiltModules {
  private DeviceListViewModel_HiltModules() {
  }

  /**
   * Contributes the view model's class name to a set of keys.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey on BindsModule character for character, or the key and the map
      // entry will not line up.
      return "com.brivadex.fire.feature.search.model.DeviceListViewModel";
    }
  }

  /**
   * Binds the view model into a map keyed by its class name.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keyed by the fully qualified class name, so renaming or moving the class means updating both
     * strings together.
     */
    @Binds
    @IntoMap
    @StringKey("com.brivadex.fire.feature.search.model.DeviceListViewModel")
    public abstract ViewModel binds(DeviceListViewModel vm);
  }
}
