/*
 * Declares one injection method that takes the application instance; SingletonC implements it, so
 * the application is injected from the root component.
 */
package com.brivadex.fire;

public interface ESHOOTERApplication_GeneratedInjector {
  void injectESHOOTERApplication(ESHOOTERApplication eSHOOTERApplication);
}
