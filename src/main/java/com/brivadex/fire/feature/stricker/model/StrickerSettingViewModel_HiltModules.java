/*
 * Registers StrickerSettingViewModel with Dagger multibindings. BindsModule puts the view model
 * into a ViewModel map under its fully qualified class name, and KeyModule adds that same name to
 * a string set. The two strings must stay identical, or the key set and the map would disagree.
 */
package com.brivadex.fire.feature.stricker.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StrickerSettingViewModel_HiltModules {
  private StrickerSettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.brivadex.fire.feature.stricker.model.StrickerSettingViewModel")
    public abstract ViewModel binds(StrickerSettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.brivadex.fire.feature.stricker.model.StrickerSettingViewModel";
    }
  }
}
