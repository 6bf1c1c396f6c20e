/*
 * Declares a single injection method that takes a StrickerHistoryDetailActivityNew and returns
 * nothing.
 */
package com.brivadex.fire.feature.stricker;

public interface StrickerHistoryDetailActivityNew_GeneratedInjector {
  void injectStrickerHistoryDetailActivityNew(StrickerHistoryDetailActivityNew strickerHistoryDetailActivityNew);
}
