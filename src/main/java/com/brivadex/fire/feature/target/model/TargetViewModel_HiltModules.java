/*
 * Registers TargetViewModel with Dagger multibindings. BindsModule maps the view model under its
 * fully qualified class name, and KeyModule adds that same name to a string set. Both strings must
 * match exactly for the key set and the map to line up.
 */
package com.brivadex.fire.feature.target.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TargetViewModel_HiltModules {
  private TargetViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.brivadex.fire.feature.target.model.TargetViewModel")
    public abstract ViewModel binds(TargetViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.brivadex.fire.feature.target.model.TargetViewModel";
    }
  }
}
