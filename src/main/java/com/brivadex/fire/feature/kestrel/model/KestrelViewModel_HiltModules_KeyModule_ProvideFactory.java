/*
 * Supplies KestrelViewModel's key string through a stateless factory that every caller shares.
 */
package com.brivadex.fire.feature.kestrel.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KestrelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static KestrelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes InstanceHolder once, on first access, so each create() call returns the
    // same factory.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the module ever returns null.
    return Preconditions.checkNotNullFromProvides(KestrelViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final KestrelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KestrelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
