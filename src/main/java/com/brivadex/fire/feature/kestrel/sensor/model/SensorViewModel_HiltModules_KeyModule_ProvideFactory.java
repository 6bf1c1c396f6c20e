/*
 * Supplies SensorViewModel's key string through a stateless factory shared by all callers.
 */
package com.brivadex.fire.feature.kestrel.sensor.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SensorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SensorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized by the JVM once, on first access, so every create() returns
    // the same object.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(SensorViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SensorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SensorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
