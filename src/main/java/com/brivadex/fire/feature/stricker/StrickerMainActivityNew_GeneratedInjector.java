/*
 * Declares a single injection method that takes a StrickerMainActivityNew and returns nothing.
 */
package com.brivadex.fire.feature.stricker;

public interface StrickerMainActivityNew_GeneratedInjector {
  void injectStrickerMainActivityNew(StrickerMainActivityNew strickerMainActivityNew);
}
