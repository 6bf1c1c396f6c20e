/*
 * Fills the userIntent field of an existing MainActivity, which Dagger cannot construct itself.
 * The provider is held from create(), and injectMembers pulls one UserIntent from it per call.
 */
package com.brivadex.fire.feature.main.view;

import com.brivadex.fire.feature.user.intent.UserIntent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UserIntent> userIntentProvider;

  public MainActivity_MembersInjector(Provider<UserIntent> userIntentProvider) {
    this.userIntentProvider = userIntentProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<UserIntent> userIntentProvider) {
    return new MainActivity_MembersInjector(userIntentProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Provider.get() runs on each injection, so separate activities may get separate objects.
    injectUserIntent(instance, userIntentProvider.get());
  }

  public static void injectUserIntent(MainActivity instance, UserIntent userIntent) {
    // Writes the field directly, which requires it to be non-private and reachable from this
    // package.
    instance.userIntent = userIntent;
  }
}
