/*
 * Creates TargetViewModel through its no-argument constructor. Because the factory holds no state,
 * create returns one shared factory kept in a holder class that is initialized on first use.
 */
package com.brivadex.fire.feature.target.model;

import dagger.internal.Factory;

public final class TargetViewModel_Factory implements Factory<TargetViewModel> {
  @Override
  public TargetViewModel get() {
    return newInstance();
  }

  public static TargetViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TargetViewModel newInstance() {
    return new TargetViewModel();
  }

  private static final class InstanceHolder {
    private static final TargetViewModel_Factory INSTANCE = new TargetViewModel_Factory();
  }
}
