/*
 * Registers KestrelViewModel with dependency injection. BindsModule contributes it to a map of
 * ViewModel keyed by its fully qualified class name, and KeyModule contributes that same name to a
 * set of strings.
 */
package com.brivadex.fire.feature.kestrel.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class KestrelViewModel_HiltModules {
  private KestrelViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.brivadex.fire.feature.kestrel.model.KestrelViewModel")
    public abstract ViewModel binds(KestrelViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This string must stay identical to the StringKey on BindsModule.binds, or the two entries
      // no longer match.
      return "com.brivadex.fire.feature.kestrel.model.KestrelViewModel";
    }
  }
}
