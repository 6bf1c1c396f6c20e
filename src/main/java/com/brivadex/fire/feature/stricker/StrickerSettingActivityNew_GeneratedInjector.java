/*
 * Declares a single injection method that takes a StrickerSettingActivityNew and returns nothing.
 */
package com.brivadex.fire.feature.stricker;

public interface StrickerSettingActivityNew_GeneratedInjector {
  void injectStrickerSettingActivityNew(StrickerSettingActivityNew strickerSettingActivityNew);
}
