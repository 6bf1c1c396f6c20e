/*
 * Supplies UserIntent objects through the no-argument constructor. create returns one shared
 * factory kept in a nested holder class, which the JVM initializes on first access.
 */
package com.brivadex.fire.feature.user.intent;

import dagger.internal.Factory;

public final class UserIntent_Factory implements Factory<UserIntent> {
  @Override
  public UserIntent get() {
    return newInstance();
  }

  public static UserIntent_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserIntent newInstance() {
    return new UserIntent();
  }

  private static final class InstanceHolder {
    private static final UserIntent_Factory INSTANCE = new UserIntent_Factory();
  }
}
