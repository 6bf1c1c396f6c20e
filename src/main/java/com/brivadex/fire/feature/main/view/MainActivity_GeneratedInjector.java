/*
 * Declares the hook through which Dagger fills a MainActivity's injected fields.
 */
package com.brivadex.fire.feature.main.view;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
