/*
 * Creates AndroidBleDataSource objects for Dagger from three providers: a dispatcher, an I/O
 * dispatcher and a coroutine scope. The constructor, or create, stores the providers. Each call to
 * get pulls current values from them and passes them to newInstance, which runs the data source's
 * constructor. Nothing is cached here, so every get builds a new object.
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
public final class AndroidBleDataSource_Factory implements Factory<AndroidBleDataSource> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public AndroidBleDataSource_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AndroidBleDataSource get() {
    // Both dispatchers have the same type, so swapping the first two providers would still compile
    // but would hand the data source the wrong dispatcher.
    return newInstance(dispatcherProvider.get(), ioDispatcherProvider.get(), scopeProvider.get());
  }

  // Returns a new factory around the given providers; it is equivalent to calling the public
  // constructor.
  public static AndroidBleDataSource_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new AndroidBleDataSource_Factory(dispatcherProvider, ioDispatcherProvider, scopeProvider);
  }

  // Lets a caller that already holds the three values build the data source without any providers.
  public static AndroidBleDataSource newInstance(CoroutineDispatcher dispatcher,
      CoroutineDispatcher ioDispatcher, CoroutineScope scope) {
    return new AndroidBleDataSource(dispatcher, ioDispatcher, scope);
  }
}
