/*
 * Creates JetpackBleDataSource objects for Dagger from three providers: two coroutine dispatchers
 * and a scope. The providers are stored once through the constructor or create. After that, each
 * call to get reads all three values and forwards them to newInstance, which calls the data source
 * constructor. The factory keeps no instance of its own, so repeated get calls yield separate
 * objects.
 */
package com.brivadex.fire.data.ble;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "deprecation",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class JetpackBleDataSource_Factory implements Factory<JetpackBleDataSource> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public JetpackBleDataSource_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public JetpackBleDataSource get() {
    // The argument order must match the constructor. Both dispatchers are the same type, so the
    // compiler would not catch a swap of the main and I/O dispatcher providers.
    return newInstance(dispatcherProvider.get(), ioDispatcherProvider.get(), scopeProvider.get());
  }

  // Returns a new factory wrapping the given providers, just as the public constructor does.
  public static JetpackBleDataSource_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new JetpackBleDataSource_Factory(dispatcherProvider, ioDispatcherProvider, scopeProvider);
  }

  // Bypasses the providers entirely for callers that already have a dispatcher, an I/O dispatcher
  // and a scope in hand.
  public static JetpackBleDataSource newInstance(CoroutineDispatcher dispatcher,
      CoroutineDispatcher ioDispatcher, CoroutineScope scope) {
    return new JetpackBleDataSource(dispatcher, ioDispatcher, scope);
  }
}
