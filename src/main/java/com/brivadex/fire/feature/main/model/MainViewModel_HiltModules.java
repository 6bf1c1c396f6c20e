package com.brivadex.fire.feature.main.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Dagger modules for MainViewModel.
 */
public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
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
      // Must match the StringKey on BindsModule exactly, so the key set and the view model map use
      // the same name.
      return "com.brivadex.fire.feature.main.model.MainViewModel";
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
     * Binding by class name lets the map hand out MainViewModel as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @StringKey("com.brivadex.fire.feature.main.model.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }
}
