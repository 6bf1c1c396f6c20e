/*
 * Declares the hook through which Dagger fills a DeviceListActivity's injected fields.
 */
package com.brivadex.fire.feature.search;

public interface DeviceListActivity_GeneratedInjector {
  void injectDeviceListActivity(DeviceListActivity deviceListActivity);
}
